/*
 * Robolectric tests of AdSelector, which reads a JSON array of ad types, each mapping group names
 * to slot lists. It picks a slot by seed in proportion to its weight, or steps to the next slot in
 * OrderIndex order. The helpers slot and type build that JSON text for platform 1 and the group
 * "g".
 */
package com.calvoria.ij.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AdSelectorTest {

    private static String slot(String code, int proportion, int order) {
        return "{\"AdPlatform\":1,\"PositionCode\":\"" + code + "\",\"Proportion\":" + proportion + ",\"OrderIndex\":" + order + "}";
    }

    private static String type(int adType, String slots) {
        return "{\"AdType\":" + adType + ",\"Data\":{\"g\":[" + slots + "]}}";
    }

    @Test
    public void weightsGiveEachSlotAsManySeedsAsItsProportionInOrderIndexOrder() throws Exception {
        // listed out of order: OrderIndex decides who owns the first keys; proportion 0 owns none
        AdSelector selector = new AdSelector(new JSONArray("[" + type(0,
                slot("b", 3, 2) + "," + slot("z", 0, 3) + "," + slot("a", 2, 1)) + "]"));
        String picked = "";
        for (int seed = 1; seed <= 10; seed++) {
            picked += selector.pickBanner(seed, "g").getPositionCode();
        }
        // Seed n lands on key (n - 1) mod 5 over the total weight 5: seeds 1-2 and 6-7 give a, and
        // seeds 3-5 and 8-10 give b.
        assertEquals("aabbbaabbb", picked);
        // An unknown group and an ad type absent from the config both give null rather than
        // throwing.
        assertNull(selector.pickBanner(1, "other"));
        assertNull(selector.pickInterstitial(1, "g"));
    }

    @Test
    public void eachAdTypeReadsItsOwnConfigAndItsOrderRingWraps() throws Exception {
        StringBuilder json = new StringBuilder("[");
        for (int t = 0; t <= 4; t++) {
            json.append(type(t, slot(t + "x", 1, 1) + "," + slot(t + "y", 1, 2) + "," + slot(t + "z", 1, 3))).append(",");
        }
        json.append("{\"AdType\":-1,\"Data\":{\"g\":[").append(slot("bad", 1, 1)).append("]}}]");
        AdSelector selector = new AdSelector(new JSONArray(json.toString()));

        // Type 0 feeds banners, 1 splash, 2 interstitial, 3 both reward kinds and 4 native custom;
        // seeds 1 to 6 walk x, y, z and wrap, so seed 4 lands on x again.
        assertEquals("0x", selector.pickBanner(1, "g").getPositionCode());
        assertEquals("1y", selector.pickSplash(2, "g").getPositionCode());
        assertEquals("2z", selector.pickInterstitial(3, "g").getPositionCode());
        assertEquals("3x", selector.pickReward(4, "g").getPositionCode());
        assertEquals("3y", selector.pickRewardNative(5, "g").getPositionCode());
        assertEquals("4z", selector.pickNativeCustom(6, "g").getPositionCode());

        // The order ring runs x to y to z and then back to the very same x instance.
        AdSlot x = selector.pickNativeCustom(1, "g");
        AdSlot y = selector.getNativeCustomOrder("g", x);
        AdSlot z = selector.getNativeCustomOrder("g", y);
        assertEquals("4y", y.getPositionCode());
        assertEquals("4z", z.getPositionCode());
        assertSame(x, selector.getNativeCustomOrder("g", z));
        assertEquals("0y", selector.getBannerOrder("g", selector.pickBanner(1, "g")).getPositionCode());
        assertEquals("1y", selector.getSplashOrder("g", selector.pickSplash(1, "g")).getPositionCode());
        assertEquals("2y", selector.getInterstitialOrder("g", selector.pickInterstitial(1, "g")).getPositionCode());
        assertEquals("3y", selector.getRewardOrder("g", selector.pickReward(1, "g")).getPositionCode());
        // Seed 3 picks 3z, whose successor wraps round to 3x.
        assertEquals("3x", selector.getRewardNativeOrder("g", selector.pickRewardNative(3, "g")).getPositionCode());
        // Order lookups in an unknown group give null.
        assertNull(selector.getBannerOrder("other", x));
    }

    @Test
    public void ringJoinsRunsOfTheSameSlotAndOneSlotPointsAtItself() throws Exception {
        AdSelector selector = new AdSelector(new JSONArray("[" + type(2, slot("a", 1, 1) + "," + slot("a", 1, 2) + "," + slot("b", 1, 3))
                + "," + type(0, slot("only", 1, 1)) + "]"));
        // The two adjacent "a" entries act as one stop, so the next slot after a is b, not the
        // second a.
        AdSlot a = selector.pickInterstitial(1, "g");
        AdSlot b = selector.getInterstitialOrder("g", a);
        assertEquals("b", b.getPositionCode());
        assertEquals("a", selector.getInterstitialOrder("g", b).getPositionCode());
        AdSlot only = selector.pickBanner(1, "g");
        // A lone slot is its own successor.
        assertSame(only, selector.getBannerOrder("g", only));
    }

    @Test
    public void everyTableSortsSlotsThatShareAnOrderIndex() throws Exception {
        // 32 slots with order indexes 2,1,2,1,…: a list long enough for the merge sort
        StringBuilder slots = new StringBuilder(slot("s0", 1, 2));
        for (int i = 1; i < 32; i++) {
            // Odd i get order index 1 and even i get 2, so s1, s3 and the rest sort ahead of s0,
            // s2 and the rest.
            slots.append(",").append(slot("s" + i, 1, 2 - i % 2));
        }
        StringBuilder json = new StringBuilder("[").append(type(0, slots.toString()));
        for (int t = 1; t <= 4; t++) {
            json.append(",").append(type(t, slots.toString()));
        }
        JSONArray config = new JSONArray(json.append("]").toString());
        // Built apart from the selector, so the order lookups must find s1 without holding the
        // selector's own instance.
        AdSlot s1 = new AdSlot(new JSONObject(slot("s1", 1, 1)));
        // Rounds 0 to 5 pick with seed 1, giving the first sorted slot; rounds 6 to 11 ask for the
        // successor of s1; each round builds its own selector from the same config.
        for (int table = 0; table < 12; table++) {
            AdSelector selector = new AdSelector(config);
            AdSlot picked;
            switch (table) {
                case 0: picked = selector.pickBanner(1, "g"); break;
                case 1: picked = selector.pickSplash(1, "g"); break;
                case 2: picked = selector.pickInterstitial(1, "g"); break;
                case 3: picked = selector.pickReward(1, "g"); break;
                case 4: picked = selector.pickRewardNative(1, "g"); break;
                case 5: picked = selector.pickNativeCustom(1, "g"); break;
                case 6: picked = selector.getBannerOrder("g", s1); break;
                case 7: picked = selector.getSplashOrder("g", s1); break;
                case 8: picked = selector.getInterstitialOrder("g", s1); break;
                case 9: picked = selector.getRewardOrder("g", s1); break;
                case 10: picked = selector.getRewardNativeOrder("g", s1); break;
                default: picked = selector.getNativeCustomOrder("g", s1); break;
            }
            // equal order indexes keep their listed order: s1 is the first of index 1, s3 the next
            assertEquals(table < 6 ? "s1" : "s3", picked.getPositionCode());
        }
    }

    @Test
    public void entriesWithoutTypeOrSlotsAreDropped() throws Exception {
        // Drops AdType -1, a missing Data, an empty Data, an empty group list and a missing
        // AdType, which leaves nothing.
        assertTrue(new AdSelector(new JSONArray("[{\"AdType\":-1,\"Data\":{\"g\":[{}]}},{\"AdType\":0},"
                + "{\"AdType\":1,\"Data\":{}},{\"AdType\":2,\"Data\":{\"g\":[]}},{\"Data\":{\"g\":[{}]}}]")).isEmpty());
    }
}
