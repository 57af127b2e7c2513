/*
 * Robolectric tests of the ad view screens: the reward video activity's countdown, volume toggle
 * and skip, the paster view's delayed close button and layout on rotation, and the native splash's
 * five-second countdown. Each listener writes into events, so the assertions compare the exact
 * order of callbacks.
 */
package com.calvoria.ij.ad.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calvoria.ij.h.ADError;
import com.calvoria.ij.h.ADRewardListener;
import com.calvoria.ij.h.ADShow;
import com.calvoria.ij.h.ADSplashListener;
import com.calvoria.ij.util.RewardInfo;
import com.qq.e.ads.nativ.NativeMediaAD;
import com.qq.e.ads.nativ.NativeMediaADData;
import com.qq.e.comm.util.AdError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AdViewRulesTest {

    /**
     * Shared log of callback names and tick values, checked through its toString form.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Advances the main looper's clock by milliseconds, running every task due in that span.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A video ad (the stand-in's first ad of a batch is pattern type 2). */
    private NativeMediaADData videoAd(Activity activity) {
        final List<NativeMediaADData> loaded = new ArrayList<>();
        new NativeMediaAD(activity, "reward-1", new NativeMediaAD.NativeMediaADListener() {
            @Override public void onADLoaded(List<NativeMediaADData> ads) { loaded.addAll(ads); }
            @Override public void onNoAD(AdError error) { }
            @Override public void onADStatusChanged(NativeMediaADData ad) { }
            @Override public void onADError(NativeMediaADData ad, AdError error) { }
            @Override public void onADVideoLoaded(NativeMediaADData ad) { }
            @Override public void onADExposure(NativeMediaADData ad) { }
            @Override public void onADClicked(NativeMediaADData ad) { }
        }).loadAD(1);
        // idle(0) runs the already-posted load callback, so the list is filled before get(0).
        idle(0);
        return loaded.get(0);
    }

    private AdVideoActivity startVideo(Class<? extends AdVideoActivity> type) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RewardInfo info = new RewardInfo();
        info.data = videoAd(host);
        info.listener = new ADRewardListener() {
            @Override public void onSuccess() { events.add("success"); }
            @Override public void onError(ADError error) { events.add("error"); }
            @Override public void onReward() { events.add("reward"); }
            @Override public void onClose() { events.add("close"); }
        };
        // Stores the info under k_test, the same key the intent carries in its "key" extra.
        ADShow.getInstance().putRewardInfo("k_test", info);
        Intent intent = new Intent(host, type).putExtra("key", "k_test");
        // setup drives the activity through create, start and resume; idle(0) then runs whatever
        // those steps posted.
        AdVideoActivity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle(0);
        return activity;
    }

    @Test
    public void landscapeVideoCountsDownAndTogglesVolume() {
        AdVideoActivity activity = startVideo(AdVideoLandscapeActivity.class);
        assertTrue(activity.pasterView instanceof AdNative3I);
        idle(3000);
        // the cover stays off the playing video
        assertEquals(View.GONE, activity.pasterView.coverView.getVisibility());
        // After three seconds the text reads 12 with a trailing space, so the match must be exact.
        assertEquals("倒计时:12 ", activity.pasterView.countdownText.getText().toString());

        // Drawable ids are resolved by name and compared with the id each background was created
        // from.
        int off = activity.getResources().getIdentifier("gdt_ic_volume_off", "drawable", activity.getPackageName());
        int on = activity.getResources().getIdentifier("gdt_ic_volume_on", "drawable", activity.getPackageName());
        // While volumeOn is true the button shows the off drawable; each click flips both the flag
        // and the icon.
        assertEquals(off, shadowOf(activity.volumeButton.getBackground()).getCreatedFromResId());

        activity.volumeButton.performClick();
        assertFalse(activity.volumeOn);
        assertEquals(on, shadowOf(activity.volumeButton.getBackground()).getCreatedFromResId());
        activity.volumeButton.performClick();
        assertTrue(activity.volumeOn);
        assertEquals(off, shadowOf(activity.volumeButton.getBackground()).getCreatedFromResId());
    }

    @Test
    public void skipClosesWithoutReward() {
        AdVideoActivity activity = startVideo(AdVideoActivity.class);
        idle(3000);
        assertEquals(View.VISIBLE, activity.skipView.getVisibility());
        activity.skipView.performClick();
        // Twenty more seconds let any late callback land; only close arrives, with neither reward
        // nor success.
        idle(20000);
        assertEquals("[close]", events.toString());
        assertTrue(activity.isFinishing());
        // Playback has stopped as the activity finishes.
        assertFalse(activity.videoPlayer.isPlaying());
    }

    @Test
    public void pasterCloseButtonShowsAfterItsDelay() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AdNative2I2T view = new AdNative2I2T(host);
        host.setContentView(view);
        // The delay is in seconds: the button is hidden at 2.9 s and shown at exactly 3 s.
        view.setDelayShowClosed(3);
        idle(2900);
        assertEquals(View.GONE, view.closeButton.getVisibility());
        idle(100);
        assertEquals(View.VISIBLE, view.closeButton.getVisibility());

        // portrait first, then a turn to landscape: the video fills the frame
        view.setMediaViewLayoutParams(Configuration.ORIENTATION_PORTRAIT);
        view.setMediaViewLayoutParams(Configuration.ORIENTATION_LANDSCAPE);
        // Heights are checked after the second call, so the landscape layout must replace the
        // portrait one.
        assertEquals(FrameLayout.LayoutParams.MATCH_PARENT, view.mediaView.getLayoutParams().height);
        assertEquals(FrameLayout.LayoutParams.MATCH_PARENT, view.imageView.getLayoutParams().height);
    }

    @Test
    public void splashCountsDownFiveSecondsOrEndsOnSkip() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TextView skip = new TextView(host);
        AdNativeSplash splash = newSplash(host, skip);
        splash.show();
        idle(4900);
        // One tick per second starting from 5000 ms; at 4.9 s the skip label shows 1.
        assertEquals("[5000, 4000, 3000, 2000, 1000]", events.toString());
        assertEquals("跳过 1", skip.getText().toString());
        idle(100);
        // At 5 s the splash dismisses itself and hides.
        assertEquals("[5000, 4000, 3000, 2000, 1000, dismissed]", events.toString());
        assertEquals(View.GONE, splash.getVisibility());

        events.clear();
        // A fresh splash reuses the same skip view; events was cleared first, so only its
        // callbacks count.
        splash = newSplash(host, skip);
        splash.show();
        idle(1000);
        skip.performClick();
        idle(10000);
        // Skipping after the 4000 tick dismisses at once, and the ten idle seconds show that no
        // tick follows.
        assertEquals("[5000, 4000, dismissed]", events.toString());
    }

    private AdNativeSplash newSplash(Activity host, TextView skip) {
        AdNativeSplash splash = new AdNativeSplash(host);
        splash.setSkipView(skip);
        // The listener is assigned as a field, not through a setter, and records ticks as strings.
        splash.dismissListener = new ADSplashListener() {
            @Override public void onSuccess() { }
            @Override public void onError(ADError error) { }
            @Override public void onDismissed() { events.add("dismissed"); }
            @Override public void onTick(long millisUntilFinished) { events.add("" + millisUntilFinished); }
            @Override public void onClicked() { }
        };
        // Setting the splash as content attaches it to the host's view tree before show is called.
        host.setContentView(splash);
        return splash;
    }
}
