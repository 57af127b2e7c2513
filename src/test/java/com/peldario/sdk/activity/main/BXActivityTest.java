/*
 * Tests the game activity's bridge to Unity, with Probe registered as a plug-in and the
 * Unity-tagged log read as Unity's inbox. Commands given to handlerNotifyUnified are posted to the
 * main looper, so they run only when Probe.unity() idles it; that is also when posted dialogs and
 * callbacks appear. The tests check dispatch to known and unknown handlers, the device id sent on
 * game start, the exit dialog, vibration, and pay data that cannot be parsed.
 */
package com.peldario.sdk.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Vibrator;

import com.lanrodex.yzytx.BXAPActivity;
import com.peldario.sdk.Probe;
import com.peldario.sdk.core.device.BXDeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class BXActivityTest {
    @Test
    public void commandsRunOnTheMainThreadAndUnknownHandlersAreLogged() {
        BXAPActivity game = Probe.startGame().get();
        game.handlerNotifyUnified(Probe.call("probe", "echo", "hi"));
        game.handlerNotifyUnified(Probe.call("nobody", "echo", "hi"));
        // Right after the call, the echo has not run, because the command is posted, not run
        // inline. After idling it has run on the main thread, which is the true in echo:hi:true.
        assertFalse(Probe.calls.contains("echo:hi:true"));
        Probe.unity();
        assertTrue(Probe.calls.contains("echo:hi:true"));
        // The unknown handler "nobody" leaves a BXSDK log line starting with this text.
        assertTrue(ShadowLog.getLogsForTag("BXSDK").stream().anyMatch(l -> l.msg.startsWith("not sdkHandler definition")));
    }

    @Test
    public void gameStartFinishSendsTheDeviceId() {
        BXAPActivity game = Probe.startGame().get();
        game.gameStartFinish("");
        String id = new BXDeviceInfo(game).getDeviceinfo();
        // The device id is 32 uppercase hex characters. gameStartFinish sends it to Unity as
        // Notify_Sdk.ActivityInit(id), and that is the only message.
        assertTrue(id.matches("[0-9A-F]{32}"));
        assertEquals(Collections.singletonList("Notify_Sdk.ActivityInit(" + id + ")"), Probe.unity());
    }

    @Test
    public void exitDialogShowsOnceCancelAllowsAgainAndOkShutsDown() {
        BXAPActivity game = Probe.startGame().get();
        game.showExitlog();
        // A second call while the dialog is showing adds none. After cancel, a new call shows one,
        // for two in total.
        game.showExitlog();
        Probe.unity();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        game.showExitlog();
        Probe.unity();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // OK sends BXJoystick.StatisticsExit() to Unity, finishes the activity and reaches the
        // plug-ins' onDestroy.
        assertEquals(Collections.singletonList("BXJoystick.StatisticsExit()"), Probe.unity());
        assertTrue(game.isFinishing());
        assertTrue(Probe.calls.contains("onDestroy"));
    }

    @Test
    public void vibrateTakesTheSecondField() {
        Probe.startGame();
        Vibrator vibrator = (Vibrator) BXActivity.instance.getSystemService(Context.VIBRATOR_SERVICE);
        // A parameter with no second field after ';' does not vibrate; with x;300 it vibrates for
        // 300 ms.
        BXActivity.vibrateControllers("x");
        assertFalse(shadowOf(vibrator).isVibrating());
        BXActivity.vibrateControllers("x;300");
        assertEquals(300, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void payWithBadDataTellsUnity() {
        BXAPActivity game = Probe.startGame().get();
        // Pay data that cannot be parsed, sent through the probe handler, gets a 1002 type 0
        // callback carrying the error text as desc.
        game.handlerNotifyUnified(Probe.call("probe", "pay", "{bad"));
        assertEquals(Collections.singletonList(
                "Notify_Sdk.unifiedcallback({\"id\":\"1002\",\"type\":0,\"param\":{\"desc\":\"支付信息配置错误\"}})"), Probe.unity());
    }
}
