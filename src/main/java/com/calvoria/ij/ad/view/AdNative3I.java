/*
 * Landscape paster view: a MediaView and an ImageView fill the frame on top of each other, with a
 * description badge at the top left and a round close button at the top right, all added after the
 * base class's countdown label. bindData switches to the video only for pattern type 2; for any
 * other type the image stays up and only the listener is stored. show and hide stop and restart
 * playback, and the videoPaused flag makes hide restart only a video that show stopped.
 */
package com.calvoria.ij.ad.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.calvoria.ij.h.ADNativeMediaPasterListener;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeMediaADData;

import java.util.List;

/**
 * 横屏贴片视频广告：视频铺满，开始播放后在左上角显示广告描述
 */
public class AdNative3I extends AdNativePasterView {

    public MediaView mediaView;
    public ImageView imageView;

    public AdNative3I(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        mediaView = new MediaView(getContext());
        addView(mediaView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        // The video view starts GONE, so the image is what shows until bindData finds a video ad.
        mediaView.setVisibility(GONE);

        imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        // 插入描述
        descText = new TextView(getContext());
        descText.setTextColor(Color.WHITE);
        descText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        int p = dip2px(getContext(), 5F);
        descText.setPadding(p, p / 2, p, p / 2);
        descText.setBackground(getRoundDrawable());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP);
        lp.setMargins(p, p, p, p);
        addView(descText, lp);
        descText.setVisibility(GONE);
        // 图片作为封面，视频结束或出错后显示
        coverView = imageView;
        showCoverRunnable = new AdNative3IShowRunnable(this);

        // 插入关闭按钮
        closeButton = new TextView(getContext());
        closeButton.setTextColor(Color.WHITE);
        closeButton.setText("╳");
        closeButton.setGravity(Gravity.CENTER);
        // The base class's oval background; drawn in the 28 dp square below, it appears as a
        // circle.
        closeButton.setBackground(getDrawable());
        int p2 = dip2px(getContext(), 28F);
        addView(closeButton, new FrameLayout.LayoutParams(p2, p2, Gravity.RIGHT | Gravity.TOP));
        closeButton.setVisibility(GONE);

        aQuery = new AQuery(this);
    }

    /**
     * 暂停视频播放
     */
    @Override
    public final void show() {
        if (adData != null && adData.isPlaying()) {
            // stop() ends playback rather than pausing it; videoPaused records that this call was
            // the one that stopped it.
            adData.stop();
            videoPaused = true;
        }
    }

    /**
     * 恢复视频播放
     */
    @Override
    public final void hide() {
        // A video that was not playing when show ran is left alone here, because videoPaused
        // stayed false.
        if (adData != null && videoPaused) {
            adData.play();
            videoPaused = false;
        }
    }

    @Override
    public final void bindData(NativeMediaADData data, boolean isSplit, boolean isWindow, boolean delayDict, ADNativeMediaPasterListener listener) {
        this.listener = listener;
        if (data.getAdPatternType() == 2) { // 视频广告
            adData = data;
            descText.setText(data.getDesc());
            descText.setVisibility(VISIBLE);
            imageView.setVisibility(GONE);
            mediaView.setVisibility(VISIBLE);
            data.setMediaListener(new AdNative3IMediaListener(this, true));
            // Passes false where AdNative2Image2Text passes its useController flag.
            data.bindView(mediaView, false);
            data.play();
        }
    }

    @Override
    public void setBigImage(String url) {
        aQuery.id(imageView).image(url, false, true);
    }

    @Override
    public void setImages(List src) {

    }

    @Override
    public void setMediaImage(String url) {
        // The cover image loads the same way as the big image, without the image callback the card
        // views pass.
        setBigImage(url);
    }

    @Override
    public void setDelayShowClosed(int delayShowClosed) {
        // Stored before the branches, so the value is kept even when it is zero or negative.
        this.delayShowClosed = delayShowClosed;
        // 0 立即显示，正数延迟秒数后显示，负数不显示
        if (delayShowClosed == 0) {
            closeButton.setVisibility(VISIBLE);
        } else if (delayShowClosed > 0) {
            closeButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeButton.setVisibility(VISIBLE);
                }
            }, delayShowClosed * 1000);
        }
    }

    /**
     * 视频始终铺满，与方向无关
     */
    @Override
    public void setMediaViewLayoutParams(int orientation) {

    }
}
