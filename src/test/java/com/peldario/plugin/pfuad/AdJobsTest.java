/*
 * Exercises the bxPfuAd_Ad ad commands against the local ad server, with Robolectric's paused main
 * looper standing in for time. Before each test, waitConfig polls until the configured app id is
 * visible; then the game activity is built and given time to settle. send wraps a method and its
 * parameter in the handler's JSON, then idles and settles. Results are read back through unity(),
 * which parses the Unity-tagged log, and through the view tree, searched recursively by find. The
 * helpers are static so AdFailingSlotsTest can reuse them.
 */
package com.peldario.plugin.pfuad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calvoria.ij.ad.view.AdNativeSplash;
import com.calvoria.ij.h.ADShow;
import com.lanrodex.yzytx.BXAPActivity;
import com.qq.e.ads.banner2.UnifiedBannerView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import adserver.AdServer;

/**
 * The ad jobs, driven as Unity drives them: commands through BXActivity.handlerNotifyUnified,
 * answers read from what Unity receives.
 */
@RunWith(RobolectricTestRunner.class)
public class AdJobsTest {
    /**
     * The app id that waitConfig expects once this class's configuration has reached ADShow.
     */
    static final String APP_ID = "1110452687";

    BXAPActivity game;

    @BeforeClass
    public static void server() throws Exception {
        AdServer.start();
    }

    @Before
    public void start() throws Exception {
        waitConfig(APP_ID);
        game = Robolectric.buildActivity(BXAPActivity.class).setup().get();
        // Lets the start-up work the activity posted run before any command is sent.
        idle(500);
        settle();
    }

    /** The configuration is fetched on a thread of its own: wait until it has arrived. */
    static void waitConfig(String appId) throws InterruptedException {
        // Polls at most 1000 times with 10 ms sleeps, about 10 s. If the id never matches, the
        // assert after the loop fails the test.
        for (int i = 0; i < 1000 && !appId.equals(ADShow.getInstance().getAppId(null, 3, "GroupIndex", 1)); i++) {
            Thread.sleep(10);
        }
        assertEquals(appId, ADShow.getInstance().getAppId(null, 3, "GroupIndex", 1));
    }

    static void idle(long ms) {
        // Advances the main looper's clock by ms and runs every message due in that span, delayed
        // ones included; no real time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * The parameter goes inside a JSON string, so its double quotes are escaped: {"id":"b1"}
     * becomes {\"id\":\"b1\"}. After the call, 300 ms of looper time plus settle let the command
     * and any fallback finish.
     */
    static void send(Activity game, String method, String param) {
        ((BXAPActivity) game).handlerNotifyUnified("{\"handlerName\":\"bxPfuAd_Ad\",\"methodName\":\"" + method
                + "\",\"methodParam\":\"" + param.replace("\"", "\\\"") + "\"}");
        idle(300);
        settle();
    }

    /** A banner falls back to its next slot through a thread of its own: let that land. */
    static void settle() {
        // Three rounds of a 20 ms real sleep followed by 200 ms of looper time: the sleep gives
        // the other thread a chance to post, and the idle runs what it posted.
        for (int i = 0; i < 3; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            idle(200);
        }
    }

    /** What Unity received, each message's JSON. */
    static List<JSONObject> unity() throws Exception {
        List<JSONObject> list = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            // Keeps the text between the first '(' and the last ')'. For
            // Notify_Sdk.unifiedcallback({...}), that is the JSON object alone.
            list.add(new JSONObject(item.msg.substring(item.msg.indexOf('(') + 1, item.msg.lastIndexOf(')'))));
        }
        return list;
    }

    /**
     * Walks the tree depth-first, adding each view that is an instance of type in tree order. It
     * returns the list it was given, so calls can be written inline.
     */
    static <T extends View> List<T> find(View root, Class<T> type, List<T> into) {
        if (type.isInstance(root)) into.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) find(((ViewGroup) root).getChildAt(i), type, into);
        }
        return into;
    }

    /** The container of the newest banner, or null. */
    FrameLayout banner() {
        List<UnifiedBannerView> views = find(game.getWindow().getDecorView(), UnifiedBannerView.class, new ArrayList<>());
        // The last match in tree order stands for the newest banner. Its parent is the container
        // whose gravity, visibility and attachment the banner test checks.
        return views.isEmpty() ? null : (FrameLayout) views.get(views.size() - 1).getParent();
    }

    @Test
    public void configurationIsFetchedAndEventsAndDeviceReported() throws Exception {
        // Waits at most 300 rounds, each a 10 ms real sleep plus 10 ms of looper time, for the
        // first Total post to reach the server.
        for (int i = 0; i < 300 && AdServer.posts("Total").isEmpty(); i++) {
            Thread.sleep(10);
            idle(10);
        }
        // The configuration request is a GET with PositionType=-1 and MediumCode=yzytx01, and the
        // first Device post carries the same MediumCode.
        assertTrue(AdServer.requests().toString().contains("GET /api/V3_Medium?PositionType=-1&MediumCode=yzytx01"));
        assertEquals("yzytx01", new JSONObject(AdServer.posts("Device").get(0)).getString("MediumCode"));
        assertFalse(AdServer.posts("Total").isEmpty());
    }

    @Test
    public void rewardVideoReportsOnCloseAndHoldsInterstitialsBack() throws Exception {
        send(game, "showRewardVideo", "");
        send(game, "showInsertionAd", "");
        // While the reward video is running, an interstitial request shows no dialog.
        assertNull(ShadowDialog.getLatestDialog());
        // Sixteen seconds of looper time let the video reach its close. The last Unity message is
        // then 23001 type 1, and an interstitial request afterwards does show.
        idle(16000);
        JSONObject result = unity().get(unity().size() - 1);
        assertEquals("23001", result.getString("id"));
        assertEquals(1, result.getInt("type"));
        send(game, "showInsertionAd", "");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void closableVideoOpensPlayerWithSkipAfter3sAndRewardsOnCompletion() throws Exception {
        send(game, "showVideoAd", "");
        Intent intent = shadowOf(game).getNextStartedActivity();
        // The command only records an intent for a player class in com.calvoria.ij.ad.view whose
        // name begins with AdVideo. Robolectric does not launch it, so the test builds that
        // activity itself from the intent.
        assertTrue(intent.getComponent().getClassName().startsWith("com.calvoria.ij.ad.view.AdVideo"));
        Activity player = (Activity) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        TextView skip = null;
        // Picks out the TextView carrying that label; if there are several, the last one wins.
        for (TextView t : find(player.getWindow().getDecorView(), TextView.class, new ArrayList<>())) {
            if ("跳过".contentEquals(t.getText())) skip = t;
        }
        idle(1000);
        // Hidden at 1 s and visible by 4 s, so the control appears somewhere in between.
        assertEquals(View.GONE, skip.getVisibility());
        idle(3000);
        assertEquals(View.VISIBLE, skip.getVisibility());
        // A further 60 s plays the video to its end: the player finishes and Unity gets type 1.
        idle(60000);
        assertTrue(player.isFinishing());
        JSONObject result = unity().get(unity().size() - 1);
        assertEquals("23001", result.getString("id"));
        assertEquals(1, result.getInt("type"));
    }

    @Test
    public void closableVideoSkippedBeforeItsRewardReportsFailureAndFreesInterstitials() throws Exception {
        send(game, "showVideoAd", "");
        Intent intent = shadowOf(game).getNextStartedActivity();
        Activity player = (Activity) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        // At 4 s the control is visible, so the click below lands. Unity gets type 0, and an
        // interstitial can show again afterwards.
        idle(4000);
        for (TextView t : find(player.getWindow().getDecorView(), TextView.class, new ArrayList<>())) {
            if ("跳过".contentEquals(t.getText())) t.performClick();
        }
        idle(100);
        JSONObject result = unity().get(unity().size() - 1);
        assertEquals("23001", result.getString("id"));
        assertEquals(0, result.getInt("type"));
        send(game, "showInsertionAd", "");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void interstitialShowsOnceAtATime() {
        send(game, "showInsertionAd", "");
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        send(game, "showInsertionAd", "");
        // A second request while the first dialog is showing opens no new dialog. A new one
        // appears only after dismiss plus 100 ms.
        assertSame(first, ShadowDialog.getLatestDialog());
        first.dismiss();
        idle(100);
        send(game, "showInsertionAd", "");
        assertNotSame(first, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void bannerIsCreatedShownHiddenAndRemoved() {
        // Location "1" gives TOP|CENTER_HORIZONTAL; the later copy with "0" gives
        // BOTTOM|CENTER_HORIZONTAL.
        String top = "{\"id\":\"b1\",\"location\":\"1\",\"width\":\"600\",\"heigh\":\"100\"}";
        send(game, "createBanner", top);
        FrameLayout banner = banner();
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        // The created container stays GONE until showBanner.
        assertEquals(View.GONE, banner.getVisibility());
        send(game, "createBanner", top);
        // Creating with the same parameters again reuses the same container.
        assertSame(banner, banner());
        send(game, "showBanner", "");
        assertEquals(View.VISIBLE, banner.getVisibility());
        send(game, "hideBanner", "");
        // hideBanner detaches the container from its parent rather than only hiding it; the next
        // createBanner yields a container at the bottom.
        assertNull(banner.getParent());
        send(game, "createBanner", top.replace("\"1\"", "\"0\""));
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner().getLayoutParams()).gravity);
        FrameLayout bottom = banner();
        send(game, "removeBanner", "");
        // removeBanner likewise detaches the newest container.
        assertNull(bottom.getParent());
    }

    @Test
    public void nativeAdShowsAtTheBottomAndHidingLoadsTheNext() {
        send(game, "showNativeAd", "");
        List<com.calvoria.ij.ad.view.AdNative2Image2Text> ads = find(game.getWindow().getDecorView(),
                com.calvoria.ij.ad.view.AdNative2Image2Text.class, new ArrayList<>());
        View ad = ads.get(0);
        ViewGroup container = (ViewGroup) ad.getParent();
        // The AdNative2Image2Text view sits in a visible container whose gravity is BOTTOM.
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);
        send(game, "hideNativeAd", "");
        assertEquals(View.GONE, container.getVisibility());
        // After hideNativeAd, the container is GONE and its first child is no longer the old ad
        // view, so a next ad has been put in its place.
        assertNotSame(ad, container.getChildAt(0));
    }

    @Test
    public void splashShowsOverTheGameAndOnLaunchWhenSwitchedOn() throws Exception {
        // With switch 0, the launch SplashActivity starts the game activity at once and finishes.
        send(game, "SetSplashActivityOn", "0");
        SplashActivity launch = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(BXAPActivity.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
        assertTrue(launch.isFinishing());

        // With switch 1, the splash shows one AdNativeSplash after 300 ms. It stays open until 6 s
        // of looper time finish it, and then it starts the game.
        send(game, "SetSplashActivityOn", "1");
        launch = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(300);
        assertEquals(1, find(launch.getWindow().getDecorView(), AdNativeSplash.class, new ArrayList<>()).size());
        assertFalse(launch.isFinishing());
        idle(6000);
        assertTrue(launch.isFinishing());
        assertEquals(BXAPActivity.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());

        // showSplashAd over a running game: that splash also finishes after 6 s, but it starts no
        // further activity.
        send(game, "showSplashAd", "");
        Intent intent = shadowOf(game).getNextStartedActivity();
        SplashActivity over = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        idle(6000);
        assertTrue(over.isFinishing());
        assertNull(shadowOf(over).getNextStartedActivity());
        // Resets the static custom_call_actvity flag to false, so the over-the-game launch does
        // not carry into later tests.
        SplashActivity.custom_call_actvity = false;
    }
}
