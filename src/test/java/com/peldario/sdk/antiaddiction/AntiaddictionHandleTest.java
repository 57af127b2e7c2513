/*
 * Drives the bxAntiaddiction handler through GameRun and compares what Unity receives as parsed
 * JSON, so key order does not matter. Each test builds its own game activity. login sends
 * AuthLogin with a uid, a real-name flag and an age, and the handler's calls into the kit are read
 * from the AntiAddictionKit log tag. GameRun.unity() clears the log on each read, so every
 * comparison sees only the messages since the previous one.
 */
package com.peldario.sdk.antiaddiction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.lanrodex.yzytx.BXAPActivity;
import com.peldario.sdk.GameRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The kit keeps its users for the whole run, so each test logs in uids of its own. */
@RunWith(RobolectricTestRunner.class)
public class AntiaddictionHandleTest {
    private final ActivityController<BXAPActivity> controller = GameRun.start();
    private final BXAPActivity game = controller.get();

    private void send(String method, String param) {
        GameRun.send(game, "bxAntiaddiction", method, param);
    }

    private void login(String uid, boolean realName, int age) {
        // The flag and the age go in unquoted, for example
        // {"uid":"age-7","isRealName":true,"age":7}.
        send("AuthLogin", "{\"uid\":\"" + uid + "\",\"isRealName\":" + realName + ",\"age\":" + age + "}");
    }

    private static JsonElement auth(String userType) {
        // The expected answer to a login or Auth: 24001 type 1, with the user type as a string.
        return GameRun.json("{'id':'24001','type':1,'param':{'userType':'" + userType + "'}}");
    }

    private static JsonElement pay(int type) {
        return GameRun.json("{'id':'24002','type':" + type + "}");
    }

    @Test
    public void authLoginReportsTheTypeTheAgeGives() {
        for (int age : new int[] {7, 8, 15, 16, 17, 18}) {
            login("age-" + age, true, age);
        }
        login("age-unnamed", false, 30);
        login("age-8", true, 30);
        List<JsonElement> expected = new ArrayList<>();
        // Ages 7, 8, 15, 16, 17 and 18 give types 1, 2, 2, 3, 3 and 4. No real name gives 1
        // despite age 30. Logging age-8 in again with age 30 gives 4, so a repeat login takes the
        // new age.
        for (String type : new String[] {"1", "2", "2", "3", "3", "4", "1", "4"}) {
            expected.add(auth(type));
        }
        assertEquals(expected, GameRun.unity());
    }

    @Test
    public void authAnswersAKnownTypeAtOnceAndAsksTheKitForAnUnknownOne() {
        login("auth-known", true, 17);
        GameRun.unity();
        send("Auth", "auth-known");
        send("Auth", "auth-unknown");
        // A uid already logged in is answered at once with its type, 3. An unknown uid makes the
        // handler call login(uid, 0) and openRealName on the kit, and the answer is type 0.
        assertEquals(Arrays.asList("login(auth-unknown, 0)", "openRealName(auth-unknown)"), GameRun.log("AntiAddictionKit"));
        assertEquals(Arrays.asList(auth("3"), auth("0")), GameRun.unity());
    }

    @Test
    public void payLimitPassesOnlyForAnAdult() {
        login("pay-adult", true, 30);
        send("CheckPayLimit", "600");
        login("pay-minor", true, 12);
        send("CheckPayLimit", "600");
        send("CheckPayLimit", "six");
        // The adult (type 4) passes 600 with type 1. The minor (type 2) gets 0, and the
        // non-numeric amount "six" also gets 0.
        assertEquals(Arrays.asList(auth("4"), pay(1), auth("2"), pay(0), pay(0)), GameRun.unity());
    }

    @Test
    public void paymentsExitAndLifecycleReachTheKit() {
        login("calls", true, 20);
        send("CheckPayLimit", "30");
        send("paySuccess", "50");
        send("sdkExit", "");
        // Pausing and stopping must reach the kit's onStop. The log must also hold onResume from
        // start-up, paySuccess for both the checked 30 and the reported 50, and logout of the uid
        // on sdkExit.
        controller.pause().stop();
        assertTrue(GameRun.log("AntiAddictionKit").containsAll(Arrays.asList(
                "onResume()", "paySuccess(30)", "paySuccess(50)", "logout(calls)", "onStop()")));
    }
}
