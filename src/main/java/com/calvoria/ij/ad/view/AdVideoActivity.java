/*
 * Activity that plays a reward video. onCreate looks up the RewardInfo stored under the intent's
 * "key" extra through ADShow and finishes at once when none is found; otherwise it builds a black
 * root holding the paster view, a skip label and a volume control. After setContentView it wires
 * the paster view in a fixed order: videoPlayer, layout for the orientation, cover image,
 * bindData, countdown, exposure. onPause and onResume hand off to the paster view, and
 * finishActivity reports onClose to the listener and finishes.
 */
package com.calvoria.ij.ad.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvoria.ij.h.ADRewardListener;
import com.calvoria.ij.h.ADShow;
import com.calvoria.ij.util.RewardInfo;
import com.qq.e.ads.nativ.NativeMediaADData;

/**
 * 竖屏可关闭的激励视频：播放 intent 中 key 对应的奖励数据，3 秒后显示跳过，可切换声音；
 * 播完发放奖励并关闭
 */
public class AdVideoActivity extends Activity {

    NativeMediaADData videoPlayer;
    ADRewardListener listener;
    boolean volumeOn = true;

    TextView skipView;
    ImageView volumeButton;
    TextView volumeText;
    AdNativePasterView pasterView;

    /**
     * 播放用的贴片视图，横屏子类换成 AdNative3I
     */
    protected AdNativePasterView createPasterView() {
        return new AdNative2I2T(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RewardInfo info = ADShow.getInstance().getRewardInfo(getIntent().getStringExtra("key"));
        // getRewardInfo returns null for a key that was never stored, and the activity then closes
        // before building any view.
        if (info == null) {
            finish();
            return;
        }
        videoPlayer = info.data;
        listener = info.listener;

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        pasterView = createPasterView();
        root.addView(pasterView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        // 12 dp in pixels, used as padding and margin for the overlays.
        int p = AdNativePasterView.dip2px(this, 12F);

        // 跳过按钮，播放 3 秒后显示
        skipView = new TextView(this);
        skipView.setText("跳过");
        skipView.setTextColor(Color.WHITE);
        skipView.setPadding(p, p / 2, p, p / 2);
        skipView.setBackgroundColor(Color.parseColor("#80000000"));
        FrameLayout.LayoutParams skipParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP);
        skipParams.setMargins(p, p, p, p);
        root.addView(skipView, skipParams);
        skipView.setVisibility(View.GONE);
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // false: a skip resets the countdown and stops the video before reporting close.
                finishActivity(AdVideoActivity.this, false);
            }
        });

        // 声音按钮，图标缺失时以文字代替
        View.OnClickListener volumeClick = new AdVideoActivityVolumeClickListener(this);
        int size = AdNativePasterView.dip2px(this, 32F);
        FrameLayout.LayoutParams volumeParams = new FrameLayout.LayoutParams(size, size, Gravity.RIGHT | Gravity.BOTTOM);
        volumeParams.setMargins(p, p, p, p);
        volumeText = new TextView(this);
        volumeText.setTextColor(Color.WHITE);
        volumeText.setGravity(Gravity.CENTER);
        volumeText.setOnClickListener(volumeClick);
        root.addView(volumeText, volumeParams);
        volumeButton = new ImageView(this);
        volumeButton.setOnClickListener(volumeClick);
        // Copies volumeParams, so the icon sits exactly over the text label; both share one click
        // listener.
        root.addView(volumeButton, new FrameLayout.LayoutParams(volumeParams));
        try {
            volumeButton.setBackgroundResource(getResId("gdt_ic_volume_off"));
        } catch (Exception e) {
            volumeButton.setVisibility(View.GONE);
            volumeText.setText("关");
        }
        setContentView(root);

        // Must come before startCountdown, which returns early while videoPlayer is null.
        pasterView.videoPlayer = videoPlayer;
        pasterView.setMediaViewLayoutParams(getResources().getConfiguration().orientation);
        pasterView.setMediaImage(videoPlayer.getImgUrl());
        pasterView.bindData(videoPlayer, false, false, false, new AdVideoActivityPasterListener(this));
        pasterView.startCountdown();
        // Exposure is reported only after the view is bound and counting down.
        videoPlayer.onExposured(pasterView);
        pasterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoPlayer.onClicked(v);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // In AdNative3I, show stops a playing video and hide in onResume restarts it.
        if (pasterView != null) pasterView.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pasterView != null) pasterView.hide();
    }

    /**
     * 按名字查找图片资源，找不到时抛出异常
     */
    int getResId(String name) throws Exception {
        int id = getResources().getIdentifier(name, "drawable", getPackageName());
        // getIdentifier returns 0 for a missing resource; turning that into an exception lets the
        // caller's catch pick the fallback.
        if (id == 0) throw new Exception("drawable not found: " + name);
        return id;
    }

    /**
     * 关闭播放页并告知关闭；rewarded 为 false 时（跳过）停止播放
     */
    static void finishActivity(AdVideoActivity activity, boolean rewarded) {
        if (!rewarded) {
            // The countdown is reset before the player is stopped; a rewarded close leaves the
            // player as it is.
            activity.pasterView.resetVideo();
            activity.videoPlayer.stop();
        }
        // The listener may be null; finish runs either way.
        if (activity.listener != null) activity.listener.onClose();
        activity.finish();
    }
}
