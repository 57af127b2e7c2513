package com.qq.e.ads.nativ;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ad network's native ad data (the ad service is not rebuilt here). Each ad is
 * made from its placement id and its place in the loaded batch; its pattern type is 2 (video),
 * 1 (big image), 3 (three images) or 4 (icon), in that turn. The ad network hosts no images here,
 * so the image addresses are empty.
 */
public class NativeADDataRef {
    static final int[] PATTERNS = {2, 1, 3, 4};

    protected final String posId;
    protected final int index;
    private int exposures;
    private int clicks;

    NativeADDataRef(String posId, int index) {
        this.posId = posId;
        this.index = index;
    }

    public String getTitle() {
        return "广告 " + posId + " #" + (index + 1);
    }

    public String getDesc() {
        return "广告位 " + posId + " 的第 " + (index + 1) + " 条广告";
    }

    public String getIconUrl() {
        return "";
    }

    public String getImgUrl() {
        return "";
    }

    /** Three (empty) addresses for a three-image ad, none for the others. */
    public List<String> getImgList() {
        List<String> list = new ArrayList<String>();
        for (int i = 0; getAdPatternType() == 3 && i < 3; i++) {
            list.add("");
        }
        return list;
    }

    public int getAdPatternType() {
        return PATTERNS[index % PATTERNS.length];
    }

    /** Counts an exposure of the ad's view. */
    public void onExposured(View view) {
        exposures++;
    }

    /** Counts a click on the ad's view. */
    public void onClicked(View view) {
        clicks++;
    }
}
