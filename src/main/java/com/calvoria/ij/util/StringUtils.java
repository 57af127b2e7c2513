/*
 * Static helper that can't be instantiated; isEmpty counts null as empty.
 */
package com.calvoria.ij.util;

/**
 * 字符串工具
 */
public final class StringUtils {

    private StringUtils() {
    }

    /** null 或空串 */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
