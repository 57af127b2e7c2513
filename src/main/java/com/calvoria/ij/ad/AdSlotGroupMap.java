/*
 * Groups ad slots by name from a JSON object whose values are arrays of slot objects, keeping one
 * list of AdSlot per key. The map is filled only in the constructor and is only read afterwards.
 */
package com.calvoria.ij.ad;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p>广告位映射</p>
 * <p>
 * 按键名保存{@link AdSlot}列表
 */
public final class AdSlotGroupMap {

    private Map groups = new HashMap();

    public AdSlotGroupMap(JSONObject groupsObject) {
        if (groupsObject == null || groupsObject.length() <= 0) return;
        Iterator iterator = groupsObject.keys();
        String name;
        JSONArray array;
        int size;
        List slots;
        while (iterator.hasNext()) {
            name = (String) iterator.next();
            array = groupsObject.optJSONArray(name);
            // A key whose value is not an array, or is an empty array, is dropped, so getGroup
            // returns null for it just as it does for an unknown name.
            if (array == null || array.length() <= 0) continue;
            size = array.length();
            slots = new ArrayList();
            for (int i = 0; i < size; i++) {
                // An element that is not an object gives null here, and so a slot holding
                // constructor defaults.
                slots.add(new AdSlot(array.optJSONObject(i)));
            }
            groups.put(name, slots);
        }
    }

    public final List getGroup(String positionCode) {
        return (List) groups.get(positionCode);
    }

    public final boolean isEmpty() {
        return groups.isEmpty();
    }
}
