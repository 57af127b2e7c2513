/*
 * Bundles one ad and its listener in two public fields that callers set directly.
 */
package com.calvoria.ij.util;

import com.calvoria.ij.h.ADRewardListener;
import com.qq.e.ads.nativ.NativeMediaADData;

/**
 * 激励视频的数据：播放的广告和它的回调，交给视频播放页
 */
public final class RewardInfo {

    public NativeMediaADData data;
    public ADRewardListener listener;
}
