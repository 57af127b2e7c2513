/*
 * Two-line native banner view: a black title above a gray subtitle in a vertical LinearLayout,
 * with setters to restyle each line. The color setters go through Color.parseColor, so they take
 * strings such as "#RRGGBB" and throw IllegalArgumentException on one it cannot parse; font sizes
 * are set in sp.
 */
package com.calvoria.ij.ad.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 原生横幅视图：标题和副标题，颜色和字号可由横幅设置
 */
public class AdNativeBanner extends LinearLayout {

    private TextView titleText;
    private TextView subtitleText;

    public AdNativeBanner(Context context) {
        super(context);
        setOrientation(VERTICAL);
        titleText = new TextView(context);
        titleText.setTextColor(Color.BLACK);
        addView(titleText);
        subtitleText = new TextView(context);
        subtitleText.setTextColor(Color.GRAY);
        addView(subtitleText);
    }

    public void setTitleColor(String color) {
        titleText.setTextColor(Color.parseColor(color));
    }

    public void setTitleFontSize(float size) {
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setSubtitleColor(String color) {
        subtitleText.setTextColor(Color.parseColor(color));
    }

    public void setSubtitleFontSize(float size) {
        subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }
}
