/*
 * Builds, from a JSON array, the slots whose position code StringUtils.isEmpty does not reject and
 * whose platform is not -1. It keeps them in two views: a list in array order and a map from
 * platform to slot.
 */
package com.calvoria.ij.ad;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.calvoria.ij.util.StringUtils;
import org.json.JSONArray;

/**
 * <p>广告位列表</p>
 * <p>
 * 从JSON数组构建广告位列表
 */
public final class AdSlotList {

    private LinkedHashMap slotsByPlatform = new LinkedHashMap();
    private List slots = new ArrayList();

    public AdSlotList(JSONArray array) {
        if (array == null || array.length() <= 0) return;
        AdSlot slot;
        for (int i = 0; i < array.length(); i++) {
            slot = new AdSlot(array.optJSONObject(i));
            if (!StringUtils.isEmpty(slot.getPositionCode()) && -1 != slot.getPlatform()) {
                // A later slot with the same platform replaces the map value but keeps the key's
                // first position. For platforms 2, 1, 2, getFirstSlot returns the third slot,
                // while the list holds all three.
                slotsByPlatform.put(slot.getPlatform(), slot);
                slots.add(slot);
            }
        }
    }

    public final AdSlot getFirstSlot() {
        if (slotsByPlatform.isEmpty()) return null;
        return (AdSlot) ((Map.Entry) slotsByPlatform.entrySet().iterator().next()).getValue();
    }

    public final AdSlot getSlotByPlatform(int platform) {
        return (AdSlot) slotsByPlatform.get(platform);
    }

    public final AdSlot getSlotAt(int position) {
        // Any index outside 0 to size-1 returns null instead of throwing.
        if (slotsByPlatform.isEmpty() || position < 0 || position >= slots.size()) return null;
        return (AdSlot) slots.get(position);
    }

    public final boolean isEmpty() {
        return slotsByPlatform.isEmpty();
    }
}
