/*
 * Base holder for a custom native ad, carrying the container, slot, activity, listener and
 * placement settings (margins, size, window and auto-show flags) that callers fill in. loadAd,
 * destroy and setVisible have empty bodies. The defaults are closable, one ad per load, target
 * GroupIndex and not yet reported.
 */
package com.calvoria.ij.h.ao;

import android.app.Activity;
import android.view.ViewGroup;

import com.calvoria.ij.h.ADNativeCustomListener;
import com.calvoria.ij.ad.AdSlot;

public class ANativeCustom {

    public ViewGroup container;
    protected AdSlot slot;
    public Activity activity;

    protected ADNativeCustomListener listener;
    public boolean canClosed = true;
    public int loadCount = 1;
    protected boolean isWindow ; // 是否弹窗显示
    protected int leftMargin;
    protected int topMargin;
    public int width;
    public int height;
    protected boolean autoShow ; // 是否自动展示

    protected String target = "GroupIndex";

    public boolean isReport = false; // 是否已上报

    public void loadAd(int adCount) {

    }

    public void destroy() {

    }

    public void setVisible(boolean visible) {

    }

}
