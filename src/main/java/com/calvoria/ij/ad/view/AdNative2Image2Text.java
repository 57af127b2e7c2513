/*
 * Builds a native-ad card entirely in code: a header row, one 180 dp media slot and a bottom row
 * of logo, description and two labels, stacked vertically with 8 dp padding. The image and video
 * containers occupy the same slot. initViews leaves the image one showing and the video one GONE
 * until showVideo swaps them and binds the ad data. Every image loads through a single AQuery
 * bound to this view. showVideo and setMediaImage get their media listener and bitmap callback
 * from two factory methods, so a subclass can substitute its own without touching the layout.
 * addTitleRow is static so other cards can build the same header.
 */
package com.calvoria.ij.ad.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.BitmapAjaxCallback;
import com.qq.e.ads.nativ.MediaListener;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeMediaADData;

import tools.ViewUtils;

/**
 * 大图（或视频）加标题、描述的原生广告视图：标题行，图片/视频区，底部图标、描述和标签
 */
public class AdNative2Image2Text extends LinearLayout {

    public TextView closeButton;
    public TextView adLabel;
    public TextView brandLabel;
    public FrameLayout imageContainer;
    public FrameLayout videoContainer;

    /**
     * Package-private and written only by showVideo, so it stays null for a card that only ever
     * shows an image.
     */
    NativeMediaADData videoPlayer;

    private TextView titleText;
    private TextView descText;
    private ImageView imageView;
    private ImageView logoView;
    private MediaView mediaView;
    private AQuery query;

    public AdNative2Image2Text(Context context) {
        super(context);
        initViews();
    }

    /**
     * 标题行：标题和关闭按钮，加在 view 的顶部
     */
    static void addTitleRow(LinearLayout view, TextView titleText, TextView closeButton) {
        LinearLayout titleRow = new LinearLayout(view.getContext());
        titleText.setTextColor(Color.BLACK);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleText.setMaxLines(1);
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        // Zero width with weight 1 gives the title whatever the fixed 28 dp close button leaves,
        // so a long title is cut with an ellipsis instead of pushing the button off the row.
        titleRow.addView(titleText, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        closeButton.setTextColor(Color.GRAY);
        closeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        closeButton.setText("x");
        closeButton.setGravity(Gravity.CENTER);
        // 28 dp is converted to pixels once and used for both sides, so the close button is a
        // square.
        int c = ViewUtils.dpToPx(view.getContext(), 28);
        titleRow.addView(closeButton, new LinearLayout.LayoutParams(c, c));
        view.addView(titleRow, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private void initViews() {
        setOrientation(VERTICAL);
        int p = ViewUtils.dpToPx(getContext(), 8);
        setPadding(p, p, p, p);

        titleText = new TextView(getContext());
        closeButton = new TextView(getContext());
        addTitleRow(this, titleText, closeButton);

        // 图片区和视频区，同一时间只显示一个
        int h = ViewUtils.dpToPx(getContext(), 180);
        imageContainer = new FrameLayout(getContext());
        imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageContainer.addView(imageView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(imageContainer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, h));
        videoContainer = new FrameLayout(getContext());
        mediaView = new MediaView(getContext());
        videoContainer.addView(mediaView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(videoContainer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, h));
        // GONE rather than INVISIBLE, so the hidden video slot takes no space; with INVISIBLE the
        // card would reserve 360 dp of media area.
        videoContainer.setVisibility(GONE);

        // 底部：图标、描述、广告标签、品牌标签
        LinearLayout bottomRow = new LinearLayout(getContext());
        bottomRow.setGravity(Gravity.CENTER_VERTICAL);
        logoView = new ImageView(getContext());
        int l = ViewUtils.dpToPx(getContext(), 20);
        bottomRow.addView(logoView, new LinearLayout.LayoutParams(l, l));
        descText = new TextView(getContext());
        descText.setTextColor(Color.GRAY);
        descText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        descText.setMaxLines(1);
        descText.setEllipsize(TextUtils.TruncateAt.END);
        // Half the card padding on each side (4 dp when p is 8 dp) keeps the description clear of
        // the logo and the labels.
        descText.setPadding(p / 2, 0, p / 2, 0);
        bottomRow.addView(descText, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        adLabel = label("广告", Color.GRAY);
        bottomRow.addView(adLabel);
        brandLabel = label("推广", Color.parseColor("#1E88E5"));
        bottomRow.addView(brandLabel);
        // Starts hidden; because it is public, code holding the card can switch it on.
        brandLabel.setVisibility(GONE);
        addView(bottomRow, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        query = new AQuery(this);
    }

    private TextView label(String text, int color) {
        TextView label = new TextView(getContext());
        label.setText(text);
        label.setTextColor(color);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        int p = ViewUtils.dpToPx(getContext(), 3);
        label.setPadding(p, 0, p, 0);
        return label;
    }

    /**
     * Called anew on every showVideo, so an override in a subclass takes effect without any change
     * to showVideo.
     */
    MediaListener mediaListener(boolean volumeOn) {
        return new AdNative2Image2TextMediaListener(this, volumeOn);
    }

    BitmapAjaxCallback imageCallback() {
        return new AdNative2Image2TextImageCallback(this);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setText(String text) {
        descText.setText(text);
    }

    public void setBigImage(String url) {
        // In AQuery's image(url, memCache, fileCache), false and true skip the memory cache and
        // keep the bitmap in the file cache; every image load in this card uses the same flags.
        query.id(imageView).image(url, false, true);
    }

    /**
     * Like setBigImage, but the bitmap is dropped if the image is hidden by then (a video took
     * its place).
     */
    public void setMediaImage(String url) {
        // The extra 0, 0 are AQuery's target width and fallback image id, meaning no downsampling
        // and no placeholder image.
        query.id(imageView).image(url, false, true, 0, 0, imageCallback());
    }

    public void setLogoImage(String url) {
        query.id(logoView).image(url, false, true);
    }

    /**
     * 显示视频：隐藏图片区，把广告数据绑定到视频区
     */
    public void showVideo(NativeMediaADData data, boolean autoPlay, boolean volumeOn, boolean useController) {
        // The data is stored and the containers swapped first, and the listener is attached before
        // bindView and play, so events raised as playback starts already reach it.
        videoPlayer = data;
        imageContainer.setVisibility(GONE);
        videoContainer.setVisibility(VISIBLE);
        data.setMediaListener(mediaListener(volumeOn));
        data.bindView(mediaView, useController);
        if (autoPlay) data.play();
    }
}
