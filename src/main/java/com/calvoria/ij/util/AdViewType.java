/*
 * Integer codes that tell content rows from ad rows in a mixed list.
 */
package com.calvoria.ij.util;

/**
 * 列表条目类型：NORMAL(0) 普通内容，AD(1) 广告；types()/values() 按类型值排列
 */
public final class AdViewType {

    public static final int NORMAL = 0;
    public static final int AD = 1;

    private AdViewType() {
    }

    public static int[] types() {
        return new int[]{NORMAL, AD};
    }

    /**
     * Returns a new array on each call, so editing it does not change later results.
     */
    public static int[] values() {
        return types();
    }
}
