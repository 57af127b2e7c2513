package com.calvoria.ij.h.ao;

import android.app.Activity;

import com.calvoria.ij.h.ADRewardListener;
import com.calvoria.ij.ad.AdSlot;

import java.util.Date;

/**
 * Base of a reward ad: loads, shows and tells until when a loaded ad may be shown.
 */
public abstract class ARewardNative {

    public Activity activity;
    protected AdSlot slot;
    protected ADRewardListener listener;
    protected String target = "GroupIndex";
    public boolean isReport; // 是否上报

    /**
     * Returns null while no ad is loaded.
     */
    public abstract Date getExpireTimestamp();

    /**
     * Compare getExpireTimestamp with the current time before showAd; a past date means the loaded
     * ad may no longer be shown.
     */
    public abstract void loadAd();

    /**
     * Returns false when nothing could be shown.
     */
    public abstract boolean showAd();
}
