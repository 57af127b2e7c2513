/*
 * Puts AdSlot objects in ascending orderIndex order; two slots with the same index are treated as
 * equal.
 */
package com.calvoria.ij.ad;

import java.util.Comparator;

/**
 * <p>广告位排序类</p>
 *
 * <p>按 OrderIndex 排序广告位</p>
 */
final class SlotOrderingComparator implements Comparator {

    private AdSelector owner;

    SlotOrderingComparator(AdSelector selector) {
        owner = selector;
    }

    private static int compareOrderIndex(AdSlot a, AdSlot b) {
        return Integer.compare(a.getOrderIndex(), b.getOrderIndex());
    }

    @Override
    public final int compare(Object left, Object right) {
        // Each argument is cast to AdSlot, so any other type throws ClassCastException.
        return compareOrderIndex((AdSlot) left, (AdSlot) right);
    }
}
