/*
 * Two placements a banner can take, at the top or the bottom.
 */
package com.calvoria.ij.h;

/**
 * Banner广告的位置：顶部或底部
 */
public enum BannerPosition {
    TOP,
    BOTTOM
}
