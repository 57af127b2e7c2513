/*
 * Robolectric tests of ad rules: how a banner clamps its refresh seconds, and how reward ads walk
 * the ids in a dash-separated PositionCode, retry whole rounds on the main looper's clock and
 * report failure only at the end.
 */
package com.calvoria.banner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.calvoria.ij.ad.AdSlot;
import com.calvoria.ij.h.ADError;
import com.calvoria.ij.h.ADRewardListener;
import com.calvoria.ij.h.BannerPosition;
import com.calvoria.ij.h.ao.ABanner;
import com.qq.e.comm.util.AdError;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdRulesTest {
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * JUnit makes a new instance for each test method, so these counts start at zero in each test.
     */
    int loaded, errors;
    final ADRewardListener listener = new ADRewardListener() {
        @Override public void onSuccess() { loaded++; }
        @Override public void onError(ADError error) { errors++; }
        @Override public void onReward() { }
        @Override public void onClose() { }
    };

    static AdSlot slot(String code) throws Exception {
        return new AdSlot(new JSONObject().put("AdPlatform", 1).put("PositionCode", code).put("Proportion", 1));
    }

    /**
     * Advances the main looper's fake clock, running each task that falls due in that time.
     */
    static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void bannerRefreshIsClampedTo30To120WithZeroOff() throws Exception {
        BannerAd banner = new BannerAd(activity, BannerPosition.BOTTOM, 0, false, "GroupIndex", null, slot("b"));
        // refresh is private in ABanner, so each stored value is read by reflection.
        Field refresh = ABanner.class.getDeclaredField("refresh");
        refresh.setAccessible(true);
        // Each pair is requested and stored seconds: below 30 rises to 30, above 120 falls to 120,
        // and 0 stays 0.
        int[][] cases = {{10, 30}, {200, 120}, {0, 0}, {60, 60}};
        for (int[] c : cases) {
            banner.setRefresh(c[0]);
            assertEquals(c[1], refresh.getInt(banner));
        }
    }

    @Test
    public void rewardVideoFallsBackToTheNextIdThenGivesUpAfterThreeRounds() throws Exception {
        RewardVideoAd ad = new RewardVideoAd(activity, "GroupIndex", listener, slot("reward_a-reward_b"));
        ad.loadAd();
        // Drives the ad's own network listener directly, so no real load is needed.
        RewardVideoAd.RewardAdListener network = ad.new RewardAdListener();
        network.onError(new AdError(5004, "no ad"));
        assertEquals("reward_b", ad.placementId);
        network.onError(new AdError(5004, "no ad"));
        assertEquals("reward_a", ad.placementId);
        // Switching ids inside a round never reaches the game's listener.
        assertEquals(0, errors);

        ad = new RewardVideoAd(activity, "GroupIndex", listener, slot(""));
        ad.loadAd();
        // An empty code fails every load; the one error lands between 39 and 41 seconds, after the
        // third load.
        idle(39);
        assertEquals(0, errors);
        idle(2);
        assertEquals(1, errors);
        assertEquals(3, ad.loadCount);
    }

    @Test
    public void rewardRetryRoundStartsAgainAtTheFirstId() throws Exception {
        RewardVideoAd ad = new RewardVideoAd(activity, "GroupIndex", listener, slot("r_a-r_b"));
        System.setProperty("adnetwork.nofill", "r_a,r_b");
        try {
            ad.loadAd();
            idle(1);
            // the network has an ad for the first id again, and still none for the second
            System.setProperty("adnetwork.nofill", "r_b");
            idle(20);
        } finally {
            // System properties are JVM-wide, so this one must be cleared for later tests.
            System.clearProperty("adnetwork.nofill");
        }
        // Success on r_a shows the retry round restarted at the first id, not at r_b.
        assertEquals(1, loaded);
        assertEquals("r_a", ad.placementId);
    }

    @Test
    public void nativeRewardRetriesEvery20sAndReportsTheThirdFailure() throws Exception {
        NativeRewardAd ad = new NativeRewardAd(activity, "canclose", listener, slot(""));
        ad.loadAd();
        // By 39 seconds only the loads at 0 and 20 seconds have run; the third load fails by 99
        // seconds.
        idle(39);
        assertEquals(0, errors);
        assertEquals(2, ad.loadCount);
        idle(60);
        assertEquals(1, errors);
        assertEquals(3, ad.loadCount);
    }
}
