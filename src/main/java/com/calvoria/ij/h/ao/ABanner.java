/*
 * Holds the shared state of one banner ad: its host activity and container, the ad view, slot and
 * listener, the flags and the styling values. It leaves loading, removal, visibility and every
 * style setter abstract for subclasses to supply. The fields are public or protected so that
 * concrete banners can fill them directly, and nothing here changes them from their initial
 * values.
 */
package com.calvoria.ij.h.ao;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.calvoria.ij.h.ADListener;
import com.calvoria.ij.ad.AdSlot;

/**
 * Base of a banner: the state a banner keeps and the calls ADShow.ADBanner makes on it.
 */
public abstract class ABanner {

    public Activity activity;
    public ViewGroup bannerContainer;
    protected View bannerView;
    protected AdSlot slot;
    protected ADListener listener;
    protected String target = "GroupIndex";
    protected boolean autoShow; // 是否自动展示
    protected boolean isWindow; // 容器是否由本对象加入窗口
    protected boolean isReport; // 是否上报
    protected boolean showClose;
    protected int defaultHeight;
    /**
     * Seconds between automatic refreshes; 0 keeps refresh off.
     */
    protected int refresh;
    /**
     * Transparent by default, since the alpha byte of this ARGB string is 00.
     */
    protected String defaultBgColor = "#00000000";
    protected String titleColor;
    protected float titleFontSize;
    protected String subtitleColor;
    protected float subtitleFontSize;

    public abstract void loadAd();

    public abstract void removeBanner();

    public abstract void setBackgroupColor(String color);

    public abstract void setRefresh(int refresh);

    public abstract void setShowClose(boolean showClose);

    public abstract void setSubtitleColor(String subtitleColor);

    public abstract void setSubtitleFontSize(float subtitleFontSize);

    public abstract void setTitleColor(String titleColor);

    public abstract void setTitleFontSize(float titleFontSize);

    public abstract void setVisible(boolean visible);
}
