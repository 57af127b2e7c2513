/*
 * Base frame for paster video views: it holds the ad data, listener and playback fields that
 * subclasses share, and owns a countdown label at the bottom left driven by a main-thread Handler.
 * Every constructor runs init, so the handler, the countdown runnable and the label exist before a
 * subclass adds its own views. startCountdown reads the duration from videoPlayer and posts the
 * runnable; resetVideo removes it and clears the position fields. Subclasses supply layout and
 * playback through the abstract methods.
 */
package com.calvoria.ij.ad.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.calvoria.ij.h.ADNativeMediaPasterListener;
import com.calvoria.ij.util.ResourceIdHelper;
import com.qq.e.ads.nativ.NativeMediaADData;

import java.util.List;

/**
 * 贴片视频广告视图的基类：保存播放状态，提供倒计时和公用的绘制方法
 */
public abstract class AdNativePasterView extends FrameLayout {

    public TextView closeButton;
    protected TextView descText;
    protected TextView countdownText;
    protected AQuery aQuery;

    /**
     * The ad whose video the subclass bound in bindData; show and hide in AdNative3I act on this
     * field.
     */
    protected NativeMediaADData adData;
    /**
     * The ad data whose player the countdown and the media listeners read; set by the owner of the
     * view before binding.
     */
    protected NativeMediaADData videoPlayer;
    protected ADNativeMediaPasterListener listener;

    protected boolean autoPlay;
    protected boolean videoPaused;
    protected int delayShowClosed;

    protected View coverView;
    protected View bottomView;
    // -1: the video plays once
    protected int repeatCount = -1;
    protected long videoDuration;

    /**
     * duration is copied from videoPlayer when the countdown starts; resetVideo sets
     * currentPosition and lastPosition back to zero.
     */
    protected long duration;
    protected long currentPosition;
    protected long lastPosition;

    protected Handler handler;
    protected Runnable countdownRunnable;
    protected Runnable showCoverRunnable;

    public AdNativePasterView(Context context) {
        super(context);
        init();
    }

    public AdNativePasterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdNativePasterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public AdNativePasterView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Bound to the main looper, so the countdown runnable runs on the UI thread whichever
        // thread posts it.
        handler = new Handler(Looper.getMainLooper());
        countdownRunnable = new AdNativePasterViewCountdownRunnable(this);

        // 插入倒计时
        countdownText = new TextView(getContext());
        countdownText.setTextColor(Color.WHITE);
        countdownText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        int p = dip2px(getContext(), 6F);
        countdownText.setPadding(p, p / 2, p, p / 2);
        countdownText.setBackground(getRoundDrawable());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
        lp.setMargins(p, p, p, p);
        addView(countdownText, lp);
        // Hidden until startCountdown makes it visible.
        countdownText.setVisibility(GONE);
    }

    /**
     * 开始倒计时，每 500ms 刷新一次，直到视频停止
     */
    public void startCountdown() {
        // Does nothing if the owner has not set videoPlayer, so that field must be set first, as
        // AdVideoActivity does before calling this.
        if (videoPlayer == null) return;
        duration = videoPlayer.getDuration();
        // The subclass adds its views after this one, so the label is brought above them.
        countdownText.bringToFront();
        countdownText.setVisibility(VISIBLE);
        // Removing before posting keeps a single pending countdown when startCountdown is called
        // again.
        handler.removeCallbacks(countdownRunnable);
        handler.post(countdownRunnable);
    }

    /**
     * 视频结束或出错后复位：停止倒计时
     */
    void resetVideo() {
        // Removed first so no later tick runs against the fields cleared below.
        handler.removeCallbacks(countdownRunnable);
        videoPaused = false;
        currentPosition = 0;
        lastPosition = 0;
        countdownText.setVisibility(GONE);
    }

    protected int getViewId(String name) throws Exception {
        return ResourceIdHelper.getInstance(getContext()).getId(name);
    }

    protected static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 6 dp at density 2.75 is
        // 16.5, which becomes 17 rather than 16.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 半透明黑色圆角背景
     */
    protected GradientDrawable getRoundDrawable() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(Color.parseColor("#80000000"));
        // The same rounding applied to a 4 dp radius, which GradientDrawable takes in pixels as a
        // float.
        drawable.setCornerRadius(dip2px(getContext(), 4));
        return drawable;
    }

    /**
     * 半透明黑色圆形背景（关闭按钮）
     */
    protected GradientDrawable getDrawable() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(Color.parseColor("#80000000"));
        return drawable;
    }

    /**
     * AdVideoActivity calls show from onPause and hide from onResume.
     */
    public abstract void show();

    public abstract void hide();

    public abstract void bindData(NativeMediaADData data, boolean isSplit, boolean isWindow, boolean delayDict, ADNativeMediaPasterListener listener);

    public abstract void setBigImage(String url);

    public abstract void setImages(List src);

    public abstract void setMediaImage(String url);

    public abstract void setDelayShowClosed(int delayShowClosed);

    public abstract void setMediaViewLayoutParams(int orientation);
}
