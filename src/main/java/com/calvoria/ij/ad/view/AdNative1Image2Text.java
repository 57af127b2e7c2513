/*
 * Builds a native ad row in code. A 64dp square image sits at the top left, with a single-line
 * title and a two-line description stacked beside it. A 40dp close glyph sits at the top right,
 * and a bottom-right logo stays invisible until a logo is set. Every constructor runs initViews
 * inside a try block, so a failed id lookup leaves the later views null and is only printed. The
 * setters reach the image views through AQuery by resource id and the text views through the
 * fields, while show, hide, bindData, setImages and setMediaImage have empty bodies.
 */
package com.calvoria.ij.ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.calvoria.ij.util.ResourceIdHelper;
import com.qq.e.ads.nativ.NativeMediaADData;

import java.util.List;

public class AdNative1Image2Text extends RelativeLayout implements AdNativeViewCallback {

    private TextView titleText;
    private TextView descriptionText;
    public TextView closeButton;
    private ImageView imageView;
    private ImageView logoImageView;

    /**
     * AQuery wrapper over this layout, created as the last step of initViews; the image setters
     * look views up through it by id.
     */
    private AQuery query;

    public AdNative1Image2Text(Context context) {
        super(context);
        try {
            initViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public AdNative1Image2Text(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            initViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public AdNative1Image2Text(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        try {
            initViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public AdNative1Image2Text(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        try {
            initViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rounds dp to the nearest pixel by adding 0.5 before truncating: at density 2.75, 10dp gives
     * 27.5 + 0.5 = 28 px, and 64dp at density 3 gives 192 px.
     */
    private static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Looks up view ids by name through ResourceIdHelper. The layout rules below refer to sibling
     * views by these same names, so each name must resolve to the id given to that sibling with
     * setId. Any exception propagates to the caller.
     */
    private int resourceId(String name) throws Exception {
        return ResourceIdHelper.getInstance(getContext()).getId(name);
    }

    /**
     * Adds the image and close button first, because the title's RIGHT_OF and LEFT_OF rules and
     * the description's alignment rules name their ids. If any step throws, the remaining steps,
     * including creating query, are skipped.
     */
    private void initViews() throws Exception {
        // 插入图片
        imageView = new ImageView(getContext());
        imageView.setId(resourceId("n1_t2_img"));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(dpToPx(getContext(), 64), dpToPx(getContext(), 64));
        // Shared 10dp margin, also reused as the description's right margin.
        int p = dpToPx(getContext(), 10);
        lp1.setMargins(p, p, p, p);
        lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        addView(imageView, lp1);

        // 插入关闭按钮
        closeButton = new TextView(getContext());
        closeButton.setId(resourceId("n1_t2_btn"));
        closeButton.setTextColor(Color.GRAY);
        closeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        closeButton.setText("x");
        closeButton.setGravity(Gravity.CENTER);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            closeButton.setBackground(getDrawable());
        } else {
            closeButton.setBackgroundDrawable(getDrawable());
        }
        // The close button is 40dp square and sits flush in the top-right corner with no margins.
        int p2 = dpToPx(getContext(), 40);
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(p2, p2);
        lp2.setMargins(0, 0, 0, 0);
        lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(closeButton, lp2);

        // 插入标题
        titleText = new TextView(getContext());
        titleText.setId(resourceId("n1_t2_title"));
        titleText.setTextColor(Color.BLACK);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // The title stays on one line and is cut with a trailing ellipsis where it meets the close
        // button.
        titleText.setMaxLines(1);
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp3.addRule(RelativeLayout.ALIGN_TOP, resourceId("n1_t2_img"));
        lp3.addRule(RelativeLayout.RIGHT_OF, resourceId("n1_t2_img"));
        lp3.addRule(RelativeLayout.LEFT_OF, resourceId("n1_t2_btn"));
        lp3.setMargins(0, dpToPx(getContext(), 1), 0, 0);
        addView(titleText, lp3);

        // 插入描述
        descriptionText = new TextView(getContext());
        descriptionText.setId(resourceId("n1_t2_desc"));
        descriptionText.setTextColor(Color.GRAY);
        descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        descriptionText.setMaxLines(2);
        descriptionText.setEllipsize(TextUtils.TruncateAt.END);
        RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp4.addRule(RelativeLayout.ALIGN_LEFT, resourceId("n1_t2_title"));
        // The title pins to the image top and the description to the image bottom, so the text
        // block spans the image height.
        lp4.addRule(RelativeLayout.ALIGN_BOTTOM, resourceId("n1_t2_img"));
        lp4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp4.setMargins(0, 0, p, dpToPx(getContext(), 2));
        addView(descriptionText, lp4);

        // 插入logo
        logoImageView = new ImageView(getContext());
        // The logo takes the id name n2_t2_img, which both setLogoImage overloads look up.
        logoImageView.setId(resourceId("n2_t2_img"));
        logoImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams lp5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp5.addRule(RelativeLayout.ALIGN_BOTTOM, resourceId("n1_t2_img"));
        lp5.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // A negative bottom margin moves the logo 10dp below the image's bottom edge, into the
        // depth of the image's own 10dp bottom margin.
        lp5.setMargins(0, 0, 0, -dpToPx(getContext(), 10));
        addView(logoImageView, lp5);

        // Hidden until one of the setLogoImage overloads succeeds.
        logoImageView.setVisibility(INVISIBLE);

        query = new AQuery(this);
    }

    /**
     * Transparent oval used as the close glyph's background, so only the x text is drawn.
     */
    private GradientDrawable getDrawable() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(Color.parseColor("#00000000"));
        drawable.setCornerRadius(dpToPx(getContext(), 20));
        return drawable;
    }

    @Override
    public final void show() {

    }

    @Override
    public final void bindData(NativeMediaADData nativeMediaADData, boolean canDownload, boolean split, boolean disableDislike) {

    }

    @Override
    public final void hide() {

    }

    @Override
    public void setBigImage(String src) {

        // Loads src into the 64dp image with AQuery's memory cache off and file cache on. If
        // initViews failed before query was created, the resulting exception is caught here and
        // printed.
        try {
            query.find(resourceId("n1_t2_img")).image(src, false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setImages(List src) {

    }

    @Override
    public void setLogoImage(Bitmap bmp) {

        try {
            // Visibility changes only after the image call returns, so if the lookup throws, the
            // logo stays invisible.
            query.find(resourceId("n2_t2_img")).image(bmp);
            if(logoImageView != null) {
                logoImageView.setVisibility(VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setLogoImage(String src) {

        try {
            query.find(resourceId("n2_t2_img")).image(src, false, true);
            if(logoImageView != null) {
                logoImageView.setVisibility(VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setMediaImage(String src) {

    }

    @Override
    public void setText(String str) {

        // Null when initViews failed before creating it, in which case the text is dropped.
        if(descriptionText != null) {
            descriptionText.setText(str);
        }
    }

    @Override
    public void setTitle(String str) {

        if(titleText != null) {
            titleText.setText(str);
        }
    }
}
