/*
 * Builds a paster-style native ad view in a FrameLayout. A media view for video ads and an image
 * view sit underneath a rounded description label at the top left, which starts gone, and a 28dp
 * close glyph at the top right, which appears after a configurable delay. bindData switches to the
 * media view only for pattern type 2, plays it and attaches a media listener. show stops a playing
 * video and hide resumes it, with videoPaused linking the two. setMediaViewLayoutParams swaps both
 * views between full-screen params in landscape and their saved wrap-height params otherwise.
 */
package com.calvoria.ij.ad.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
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

public class AdNative2I2T extends AdNativePasterView {

    public MediaView mediaView;
    public ImageView imageView;

    private String targetUrl;

    /**
     * Full-screen params, built lazily on the first landscape call and reused after that.
     */
    private FrameLayout.LayoutParams mediaFullParams;
    private FrameLayout.LayoutParams imageFullParams;

    /**
     * Params saved from the views before the first swap and restored outside landscape. Both start
     * null, because initViews keeps its media params in a local variable of the same name.
     */
    private FrameLayout.LayoutParams mediaParams;
    private FrameLayout.LayoutParams imageParams;

    public AdNative2I2T(Context context) {
        super(context);
        try {
            initViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public AdNative2I2T(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            initViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public AdNative2I2T(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        try {
            initViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public AdNative2I2T(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        try {
            initViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() throws Exception {
        mediaView = new MediaView(getContext());
        mediaView.setId(getViewId("n2_t2_gdt_media"));
        // This local shadows the mediaParams field, so the field stays null until
        // setMediaViewLayoutParams records it.
        FrameLayout.LayoutParams mediaParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        addView(mediaView, mediaParams);
        // Gone until bindData receives a pattern type 2 ad, so the image view shows by default.
        mediaView.setVisibility(GONE);

        imageView = new ImageView(getContext());
        imageView.setId(getViewId("n2_t2_img2"));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        addView(imageView, lp2);

        // 插入描述
        descText = new TextView(getContext());
        descText.setId(getViewId("n2_t2_desc"));
        descText.setTextColor(Color.WHITE);
        descText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        descText.setGravity(Gravity.CENTER);
        descText.setPadding(dip2px(getContext(), 6F), dip2px(getContext(), 3F), dip2px(getContext(), 6F), dip2px(getContext(), 3F));
        FrameLayout.LayoutParams lp3 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        int padding = dip2px(getContext(), 5F);
        lp3.setMargins(padding, padding, padding, padding);
        // The label and close glyph are added after the media and image views, so the FrameLayout
        // draws them on top.
        lp3.gravity = Gravity.LEFT | Gravity.TOP;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            descText.setBackground(getRoundDrawable());
        } else {
            descText.setBackgroundDrawable(getRoundDrawable());
        }
        descText.setVisibility(GONE);
        addView(descText, lp3);

        // 插入关闭按钮
        closeButton = new TextView(getContext());
        closeButton.setId(getViewId("n2_t2_btn"));
        closeButton.setTextColor(Color.WHITE);
        closeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        closeButton.setText("╳");
        closeButton.setGravity(Gravity.CENTER);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            closeButton.setBackground(getDrawable());
        } else {
            closeButton.setBackgroundDrawable(getDrawable());
        }
        int p2 = dip2px(getContext(), 28F);
        FrameLayout.LayoutParams lp4 = new FrameLayout.LayoutParams(p2, p2);
        lp4.gravity = Gravity.RIGHT | Gravity.TOP;
        addView(closeButton, lp4);
        // Stays gone until setDelayShowClosed shows it, either at once or after the delay.
        closeButton.setVisibility(GONE);

        aQuery = new AQuery(this);
    }

    /**
     * 暂停视频播放
     *
     */
    @Override
    public final void show() {
        // Calls stop rather than pause, and records videoPaused so hide knows to call play again.
        // If nothing is playing, the flag is left as it was.
        if (adData != null && adData.isPlaying()) { // 停止播放
            adData.stop();
            videoPaused = true;
        }
    }

    /**
     * 绑定数据
     *
     * @param listener         广告回调
     */
    @Override
    public final void bindData(NativeMediaADData data, boolean isSplit, boolean isWindow, boolean delayDict, ADNativeMediaPasterListener listener) {

        // 绑定广告数据，并注册播放事件
        autoPlay = true;
        // autoPlay is forced true on every bind, so a type 2 ad always starts playing as soon as
        // it is bound.
        this.listener = listener;

        // Only pattern type 2 with an existing media view is bound. For any other type, adData is
        // left unchanged, the image view stays visible, and the listener is still stored.
        if (data.getAdPatternType() == 2 && mediaView != null) { // 视频广告
            adData = data;
            if (imageView != null) {
                imageView.setVisibility(GONE);
            }
            if (mediaView != null) {
                mediaView.setVisibility(VISIBLE);
            }

            // The data is bound to mediaView before play is called, and the media listener is
            // attached only after play starts.
            data.bindView(mediaView, false);

            if (autoPlay) {
                data.play();
            }
            data.setMediaListener(new AdNative2I2TMediaListener(this, true));
        }
    }

    /**
     * 恢复视频播放
     *
     */
    @Override
    public final void hide() {
        // Resumes only a video ad that show stopped, and clears the flag so repeated hide calls do
        // not restart it.
        if (adData != null && adData.isVideoAD()) {
            if (videoPaused) { // 恢复播放
                adData.play();
                videoPaused = false;
            }
        }
    }

    /**
     * 图片素材
     *
     * @param url 广图
     */
    @Override
    public void setBigImage(String url) {

        try {
            // Targets the same image view as setMediaImage but without a completion callback;
            // AQuery's memory cache is off and file cache on.
            aQuery.find(getViewId("n2_t2_img2")).image(url, false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setDelayShowClosed(int delayShowClosed) {
        this.delayShowClosed = delayShowClosed;

        if(closeButton != null) {
            // A value of 0 shows the button at once. A positive value posts
            // AdNative2I2TShowRunnable after that many seconds, so 3 becomes a 3000 ms delay. A
            // negative value leaves the button gone.
            if(this.delayShowClosed == 0) {
                closeButton.setVisibility(VISIBLE);
            } else if (delayShowClosed > 0) {
                closeButton.postDelayed(new AdNative2I2TShowRunnable(this), delayShowClosed * 1000);
            }
        }
    }

    /**
     * 小图素材
     *
     * @param src 小图列表
     */
    @Override
    public void setImages(List src) {

    }

    /**
     * 图片素材
     *
     * @param url 媒体图
     */
    @Override
    public void setMediaImage(String url) {

        try {
            // The trailing 0, 0 are AQuery's target width and fallback image id, so the image is
            // not downsampled and has no fallback; AdNative2Image2TextImageCallback receives the
            // load result.
            aQuery.find(getViewId("n2_t2_img2")).image(url, false, true, 0, 0, new AdNative2Image2TextImageCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setMediaViewLayoutParams(int oritentation) {

        // Nothing changes when mediaView is null. imageView has no null check of its own, so it
        // must exist whenever mediaView does.
        if(mediaView != null) {
            if(oritentation == Configuration.ORIENTATION_LANDSCAPE) {
                // Saves the current params before the first full-screen swap, so a later portrait
                // call restores the wrap-height layout. Once saved, later landscape calls never
                // overwrite them.
                if(mediaParams == null) {
                    mediaParams = (FrameLayout.LayoutParams) mediaView.getLayoutParams();
                }
                if(mediaFullParams == null) {
                    mediaFullParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    mediaFullParams.gravity = Gravity.CENTER;
                }
                mediaView.setLayoutParams(mediaFullParams);
                if(imageParams == null) {
                    imageParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
                }
                if(imageFullParams == null) {
                    imageFullParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    imageFullParams.gravity = Gravity.CENTER;
                }
                imageView.setLayoutParams(imageFullParams);
            } else {
                // In portrait the first call saves the current params, so landscape still builds
                // its own full ones, and the wrap-height params are applied.
                if(mediaParams == null) {
                    mediaParams = (FrameLayout.LayoutParams) mediaView.getLayoutParams();
                }
                // Fallback for a view with no params yet, using the same width and height that
                // initViews uses.
                if(mediaParams == null) {
                    mediaParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                }
                mediaView.setLayoutParams(mediaParams);
                if(imageParams == null) {
                    imageParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
                }
                if(imageParams == null) {
                    imageParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                }
                imageView.setLayoutParams(imageParams);
            }
        }
    }
}
