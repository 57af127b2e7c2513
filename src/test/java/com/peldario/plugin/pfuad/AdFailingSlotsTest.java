/*
 * Runs the ad plug-in against the local ad server with a configuration whose first picked slots
 * fail. A class-wide setup starts the server and installs that configuration, and the teardown
 * passes null once all tests here are done. Before each test, the code waits until the app id
 * "failing" is visible in ADShow, so the configuration has arrived before the game activity is
 * built. Commands and Unity's answers go through AdJobsTest's static helpers.
 */
package com.peldario.plugin.pfuad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanrodex.yzytx.BXAPActivity;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import adserver.AdServer;

/**
 * A configuration whose picked slots cannot load: the interstitial falls back to its slot of
 * weight 0, the reward video has none and Unity gets 23001 type 0 with the error text.
 */
@RunWith(RobolectricTestRunner.class)
public class AdFailingSlotsTest {

    @BeforeClass
    public static void server() throws Exception {
        AdServer.start();
        // The AdType 3 entry carries the AppID "failing" that waitConfig watches for. Both entries
        // put a slot with an empty PositionCode at Proportion 1, and the AdType 2 entry adds
        // inter_b at Proportion 0.
        AdServer.setConfig("{\"yzytx01\":[{\"AdType\":3,\"Data\":{\"GroupIndex\":[{\"AdPlatform\":1,\"AppID\":\"failing\","
                + "\"PositionCode\":\"\",\"Proportion\":1}],\"canclose\":[{\"AdPlatform\":1,\"PositionCode\":\"paster\",\"Proportion\":1}]}},"
                + "{\"AdType\":2,\"Data\":{\"GroupIndex\":[{\"AdPlatform\":1,\"PositionCode\":\"\",\"Proportion\":1},"
                + "{\"AdPlatform\":1,\"PositionCode\":\"inter_b\",\"Proportion\":0}]}}]}");
    }

    @AfterClass
    public static void restore() {
        // Runs once, after every test in the class, so the failing configuration set above is not
        // passed on null-free to later classes sharing the server.
        AdServer.setConfig(null);
    }

    BXAPActivity game;

    @Before
    public void start() throws Exception {
        // Until the "failing" id shows up, the plug-in may still hold an earlier configuration,
        // and the tests would pass or fail for the wrong reason.
        AdJobsTest.waitConfig("failing");
        game = Robolectric.buildActivity(BXAPActivity.class).setup().get();
    }

    @Test
    public void interstitialFallsBackToTheNextSlot() {
        AdJobsTest.send(game, "showInsertionAd", "");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void rewardVideoLoadErrorReachesUnity() throws Exception {
        AdJobsTest.send(game, "showRewardVideo", "");
        // Forty-five seconds of looper time let every load attempt fail and the error callback
        // post.
        AdJobsTest.idle(45000);
        // The newest Unity message is taken as the reward video's result.
        JSONObject result = AdJobsTest.unity().get(AdJobsTest.unity().size() - 1);
        assertEquals("23001", result.getString("id"));
        assertEquals(0, result.getInt("type"));
        assertTrue(result.getJSONObject("param").getString("desc").contains("没有广告"));
    }
}
