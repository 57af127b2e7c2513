/*
 * Robolectric tests of how AdSlot reads one slot's JSON fields and defaults, and how AdSlotList
 * filters and indexes a list of slots.
 */
package com.calvoria.ij.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Constructor;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AdSlotTest {

    @Test
    public void slotReadsItsFieldsAndTheAppIdKeyOfItsPlatform() throws Exception {
        AdSlot slot = new AdSlot(new JSONObject("{\"AdPlatform\":2,\"AppID\":\"x\",\"AppID1\":\"y\",\"PositionCode\":\"p\","
                + "\"Proportion\":4,\"OrderIndex\":7,\"Direction\":2,\"IsShowClose\":1,\"PositionType\":3}"));
        // Platform 2 reads its app id from AppID1, not from AppID.
        assertEquals("y", slot.getAppId());
        assertEquals("platform=2&code=p&type=3", slot.toString());
        assertEquals(4, slot.getProportion());
        assertEquals(7, slot.getOrderIndex());
        assertEquals(2, slot.getDirection());
        assertEquals(1, slot.getShowClose());
        // Platform 3 ignores AppID, which leaves an empty id.
        assertEquals("", new AdSlot(new JSONObject("{\"AdPlatform\":3,\"AppID\":\"x\"}")).getAppId());

        // Missing fields default to platform -1, an empty code, type -1, direction 1 and order
        // index 1.
        AdSlot defaults = new AdSlot(new JSONObject("{}"));
        assertEquals("platform=-1&code=&type=-1", defaults.toString());
        assertEquals(1, defaults.getDirection());
        assertEquals(1, defaults.getOrderIndex());
        // A null object still gives direction 1, but the app id stays null instead of empty.
        AdSlot none = new AdSlot(null);
        assertEquals(1, none.getDirection());
        assertNull(none.getAppId());
    }

    @Test
    public void listKeepsSlotsWithCodeAndPlatformAndTheLastOfEachPlatform() throws Exception {
        // The constructor is not public, so the test opens it by reflection.
        Constructor<AdSlotList> make = AdSlotList.class.getDeclaredConstructor(JSONArray.class);
        make.setAccessible(true);
        // Only a, b and c survive: one entry lacks a platform and one has an empty code.
        AdSlotList list = make.newInstance(new JSONArray("[{\"AdPlatform\":1,\"PositionCode\":\"a\"},"
                + "{\"PositionCode\":\"noPlatform\"},{\"AdPlatform\":1,\"PositionCode\":\"\"},"
                + "{\"AdPlatform\":2,\"PositionCode\":\"b\"},{\"AdPlatform\":1,\"PositionCode\":\"c\"}]"));
        // The first slot is c because the later entry wins for each platform, yet getSlotAt keeps
        // list order.
        assertEquals("c", list.getFirstSlot().getPositionCode());
        assertEquals("b", list.getSlotByPlatform(2).getPositionCode());
        assertEquals("a", list.getSlotAt(0).getPositionCode());
        assertEquals("c", list.getSlotAt(2).getPositionCode());
        // Indexes outside 0..2 give null on either side rather than throwing.
        assertNull(list.getSlotAt(3));
        assertNull(list.getSlotAt(-1));
        assertTrue(make.newInstance(new JSONArray("[{\"AdPlatform\":-1,\"PositionCode\":\"x\"}]")).isEmpty());
        assertNull(make.newInstance(new JSONArray("[]")).getFirstSlot());
    }
}
