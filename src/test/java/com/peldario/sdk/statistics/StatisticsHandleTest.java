/*
 * Checks that the game's statistics bridge drives the UMeng SDK with exactly the values it is
 * given. The test boots the game, checks the SDK calls made at start-up, and clears the log. It
 * then sends "bxStatistics" messages as Unity would and checks the calls logged since the clear,
 * in order.
 */
package com.peldario.sdk.statistics;

import static org.junit.Assert.assertEquals;

import com.lanrodex.yzytx.BXAPActivity;
import com.peldario.sdk.GameRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StatisticsHandleTest {
    @Test
    public void callsReachUMengWithTheirValues() {
        // Starting the game already logs the UMeng set-up calls, so the first assertion sees them
        // without any message being sent.
        ActivityController<BXAPActivity> controller = GameRun.start();
        BXAPActivity game = controller.get();
        String activity = BXAPActivity.class.getName();
        assertEquals(Arrays.asList("UMConfigure.setLogEnabled(true)",
                "UMConfigure.init(5f3c1a2b7d8e9f0a1b2c3d4e, bx_test, 1, null)",
                "MobclickAgent.setPageCollectionMode(AUTO)", "UMGameAgent.init(" + activity + ")",
                "UMGameAgent.onResume(" + activity + ")"), GameRun.log("UMeng"));
        // Clearing here makes the second assertion see only the calls made by the messages below
        // and the pause.
        ShadowLog.clear();
        GameRun.send(game, "bxStatistics", "Event", "{\"eventID\":\"shop\",\"param\":{\"item\":\"sword\"}}");
        GameRun.send(game, "bxStatistics", "startLevel", "level-1");
        GameRun.send(game, "bxStatistics", "finishLevel", "level-1");
        GameRun.send(game, "bxStatistics", "failLevel", "level-2");
        GameRun.send(game, "bxStatistics", "onProfileSignIn", "{\"provider\":\"wx\",\"id\":\"u1\"}");
        // An empty provider still signs in, but through the one-argument form with just the id, as
        // the expected "onProfileSignIn(u2)" shows.
        GameRun.send(game, "bxStatistics", "onProfileSignIn", "{\"provider\":\"\",\"id\":\"u2\"}");
        // An empty id must produce no call at all: the expected list has no third sign-in between
        // u2 and the sign-off.
        GameRun.send(game, "bxStatistics", "onProfileSignIn", "{\"provider\":\"wx\",\"id\":\"\"}");
        GameRun.send(game, "bxStatistics", "onProfileSignOff", "");
        // Pausing the activity must reach UMGameAgent.onPause, which is the last expected entry.
        controller.pause();
        assertEquals(Arrays.asList("MobclickAgent.onEventObject(shop, {item=sword})",
                "UMGameAgent.startLevel(level-1)", "UMGameAgent.finishLevel(level-1)", "UMGameAgent.failLevel(level-2)",
                "UMGameAgent.onProfileSignIn(wx, u1)", "UMGameAgent.onProfileSignIn(u2)",
                "UMGameAgent.onProfileSignOff()", "UMGameAgent.onPause(" + activity + ")"), GameRun.log("UMeng"));
    }
}
