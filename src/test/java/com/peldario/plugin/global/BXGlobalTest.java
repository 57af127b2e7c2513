/*
 * Drives the bxGlobal handler the way Unity does, with JSON commands passed to the game activity's
 * handlerNotifyUnified. Probe.unity() idles the main looper, which is when the posted work runs,
 * so each check follows a call to it. The toast test reads Robolectric's latest toast. The dialog
 * test leaves the alert once by each way out and then compares the callback types Unity received,
 * in order.
 */
package com.peldario.plugin.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.lanrodex.yzytx.BXAPActivity;
import com.peldario.sdk.Probe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BXGlobalTest {
    /**
     * Dialog parameters in the form the handler parses; continueName labels the positive button,
     * and the loop checks that label on every pass.
     */
    private static final String DIALOG = "{\"title\":\"T\",\"message\":\"M\",\"continueName\":\"OK\",\"cancelName\":\"No\"}";

    @Test
    public void toastShowsTheText() {
        Probe.startGame().get().handlerNotifyUnified(Probe.call("bxGlobal", "toast", "hello"));
        Probe.unity();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void alertDialogReportsEachWayOut() {
        BXAPActivity game = Probe.startGame().get();
        // The buttons to press are positive, negative, and then 0, which here means leaving by the
        // back key. Each pass opens a fresh dialog.
        for (int button : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, 0}) {
            game.handlerNotifyUnified(Probe.call("bxGlobal", "alertDialog", DIALOG));
            Probe.unity();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
            if (button == 0) {
                dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                assertFalse(dialog.isShowing());
            } else {
                dialog.getButton(button).performClick();
            }
        }
        // A parameter that is not JSON. The expected list below shows it adds a type 0 callback at
        // the end.
        game.handlerNotifyUnified(Probe.call("bxGlobal", "alertDialog", "not json"));
        String id = "Notify_Sdk.unifiedcallback({\"id\":\"22001\",\"type\":";
        // Expected types in order: 1 for the positive button, 2 for the negative one, 2 for back
        // (reported like cancel), and 0 for the unparsable parameter.
        assertEquals(Arrays.asList(id + "1})", id + "2})", id + "2})", id + "0})"), Probe.unity());
    }
}
