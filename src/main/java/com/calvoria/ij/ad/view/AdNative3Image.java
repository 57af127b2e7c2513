/*
 * Three-picture native card: it reuses AdNative2Image2Text's static header, then lays three
 * equal-width, 72 dp tall images side by side above a description of at most two lines. setImages
 * fills the images in list order through one AQuery bound to the view.
 */
package com.calvoria.ij.ad.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;

import java.util.List;

import tools.ViewUtils;

/**
 * 三小图原生广告视图：标题行，三张并排的图片，描述
 */
public class AdNative3Image extends LinearLayout {

    public TextView closeButton;

    private TextView titleText;
    private TextView descText;
    /**
     * Sized three; both the layout loop and setImages are bounded by this array's length, so
     * changing the size changes the row.
     */
    private ImageView[] images = new ImageView[3];
    private AQuery query;

    public AdNative3Image(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        setOrientation(VERTICAL);
        int p = ViewUtils.dpToPx(getContext(), 8);
        setPadding(p, p, p, p);

        titleText = new TextView(getContext());
        closeButton = new TextView(getContext());
        AdNative2Image2Text.addTitleRow(this, titleText, closeButton);

        // 三张图片等宽并排
        LinearLayout imageRow = new LinearLayout(getContext());
        for (int i = 0; i < images.length; i++) {
            images[i] = new ImageView(getContext());
            images[i].setScaleType(ImageView.ScaleType.FIT_XY);
            // Zero width with weight 1 splits the row into equal thirds whatever the screen width.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewUtils.dpToPx(getContext(), 72), 1);
            // With p at 8 dp this is 2 dp left and right and 4 dp above and below each image.
            lp.setMargins(p / 4, p / 2, p / 4, p / 2);
            imageRow.addView(images[i], lp);
        }
        addView(imageRow, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        descText = new TextView(getContext());
        descText.setTextColor(Color.GRAY);
        descText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        descText.setMaxLines(2);
        descText.setEllipsize(TextUtils.TruncateAt.END);
        addView(descText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        query = new AQuery(this);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setText(String text) {
        descText.setText(text);
    }

    /**
     * 依次填入前三张图片，多余的忽略
     */
    public void setImages(List src) {
        if (src == null) return;
        // Stops at the shorter of the two: a list of two URLs fills the first two images and
        // leaves the third empty. Each element is cast to String, so the list must hold URL
        // strings or the cast throws.
        for (int i = 0; i < images.length && i < src.size(); i++) {
            query.id(images[i]).image((String) src.get(i), false, true);
        }
    }
}
