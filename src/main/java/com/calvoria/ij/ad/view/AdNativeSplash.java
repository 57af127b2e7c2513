/*
 * Splash view: a full-screen, center-cropped image with a translucent box of title and description
 * along the bottom. show clears dismissed, makes the view visible, sets the first countdown value
 * and posts a reset runnable on a main-looper Handler. The skip view's click listener and the
 * countdown runnable are separate classes that receive this view. dismiss is static and takes the
 * splash, marking it dismissed and removing countDownRunnable from the handler so no further tick
 * runs.
 */
package com.calvoria.ij.ad.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.calvoria.ij.h.ADSplashListener;

/**
 * 开屏广告视图：整屏大图，底部标题和描述；show 后每秒倒计时，归零或点击跳过时结束
 */
public class AdNativeSplash extends FrameLayout {

    /**
     * Set by ADSplash; setCountDown reports each tick to it.
     */
    public ADSplashListener dismissListener;

    Handler handler;
    Runnable countDownRunnable;
    boolean dismissed;
    // 倒计时秒数
    int countDown = 5;

    private TextView skipView;
    private ImageView imageView;
    private TextView titleText;
    private TextView descText;
    private AQuery query;

    public AdNativeSplash(Context context) {
        super(context);
        handler = new Handler(Looper.getMainLooper());
        countDownRunnable = new AdNativeSplashCountDownRunnable(this);

        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // 底部标题和描述
        LinearLayout textBox = new LinearLayout(context);
        textBox.setOrientation(LinearLayout.VERTICAL);
        textBox.setBackgroundColor(Color.parseColor("#80000000"));
        // 12 dp converted by hand with the same +0.5 rounding as AdNativePasterView.dip2px.
        int p = (int) (12 * context.getResources().getDisplayMetrics().density + 0.5f);
        textBox.setPadding(p, p, p, p);
        titleText = new TextView(context);
        titleText.setTextColor(Color.WHITE);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textBox.addView(titleText);
        descText = new TextView(context);
        descText.setTextColor(Color.WHITE);
        descText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textBox.addView(descText);
        addView(textBox, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        query = new AQuery(this);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setText(String text) {
        descText.setText(text);
    }

    public void setBigImage(String url) {
        query.id(imageView).image(url, false, true);
    }

    /**
     * 跳过按钮，点击结束开屏
     */
    public void setSkipView(TextView skip) {
        skipView = skip;
        // The skip view belongs to the caller; any click listener it already had is replaced.
        skipView.setOnClickListener(new AdNativeSplashClickListener(this));
    }

    /**
     * 显示并开始倒计时
     */
    public void show() {
        dismissed = false;
        setVisibility(VISIBLE);
        // The label and the first tick are set at once, before the posted runnable gets to run.
        setCountDown(countDown);
        handler.post(new AdNativeSplashResetRunnable(this));
    }

    /**
     * 显示剩余秒数，并告知监听者剩余毫秒数
     */
    void setCountDown(int seconds) {
        if (skipView != null) skipView.setText("跳过 " + seconds);
        // Seconds become milliseconds as a long: 5 gives onTick(5000).
        if (dismissListener != null) dismissListener.onTick(seconds * 1000L);
    }

    /**
     * 结束开屏：停止倒计时，hide 为 true 时隐藏视图
     */
    static void dismiss(AdNativeSplash splash, boolean hide) {
        splash.dismissed = true;
        // Removing the runnable drops any pending tick; with hide false the view stays on screen.
        splash.handler.removeCallbacks(splash.countDownRunnable);
        if (hide) splash.setVisibility(GONE);
    }
}
