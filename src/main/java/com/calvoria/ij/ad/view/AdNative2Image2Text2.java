/*
 * Interstitial variant of the big-image card: it keeps the parent's layout, adds a white
 * background, and overrides both factory methods so showVideo and setMediaImage use this class's
 * own media listener and image callback.
 */
package com.calvoria.ij.ad.view;

import android.content.Context;
import android.graphics.Color;

import com.androidquery.callback.BitmapAjaxCallback;
import com.qq.e.ads.nativ.MediaListener;

/**
 * 插屏用的大图加标题、描述视图：白底卡片，关闭按钮由弹窗设置
 */
public class AdNative2Image2Text2 extends AdNative2Image2Text {

    public AdNative2Image2Text2(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
    }

    @Override
    MediaListener mediaListener(boolean volumeOn) {
        return new AdNative2Image2Text2MediaListener(this, volumeOn);
    }

    @Override
    BitmapAjaxCallback imageCallback() {
        return new AdNative2Image2Text2ImageCallback(this);
    }
}
