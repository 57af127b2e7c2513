/*
 * Checks small library pieces inside a bare activity: the loading dialog's spin animation, device
 * helpers including notch detection under two screen sizes, and RUtils' look-ups of resources by
 * name.
 */
package com.peldario.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.lanrodex.slgrogue.NotchSupport;
import com.peldario.plugin.global.R;
import com.peldario.plugin.global.progresshud.LoadingDialog;
import com.peldario.sdk.core.device.BXDeviceInfo;
import com.peldario.sdk.core.tools.RUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {
    @Test
    public void loadingDialogAnimatesUntilCancelled() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();
        ImageView image = dialog.findViewById(R.id.dialog_img);
        Animation spin = image.getAnimation();
        // Showing the dialog starts the image's animation on its first frame. Cancelling hides the
        // dialog and cancels the animation, which sets its start time to Long.MIN_VALUE.
        assertEquals(Animation.START_ON_FIRST_FRAME, spin.getStartTime());
        dialog.cancel();
        assertFalse(dialog.isShowing());
        assertEquals(Long.MIN_VALUE, spin.getStartTime());
    }

    @Test
    public void deviceAndScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals("1.0", BXDeviceInfo.packageName(activity));
        // On the default screen, neither notch helper reports a notch.
        assertEquals(0, new NotchSupport().getNotchHeight(activity));
        assertFalse(BXDeviceInfo.IsLiuhai(activity));
        // After switching qualifiers to 360 by 780 dp, a newly built activity is reported by
        // IsLiuhai as having one.
        RuntimeEnvironment.setQualifiers("w360dp-h780dp");
        assertTrue(BXDeviceInfo.IsLiuhai(Robolectric.buildActivity(Activity.class).setup().get()));
    }

    @Test
    public void resourceLookUpsByName() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(R.layout.dialog_loading, RUtils.getResourcesLayout(activity, "dialog_loading"));
        assertEquals(R.id.dialog_img, RUtils.getResourcesId(activity, "dialog_img"));
        // An unknown string name yields 0. assertSame holds because both sides box 0 to the same
        // cached Integer.
        assertSame(0, RUtils.getResourcesString(activity, "no_such_string"));
    }
}
