package com.calvoria.ij.ad.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;

import java.util.List;

/**
 * 三小图原生广告视图：标题行，三张并排的图片，描述
 */
public class AdNative3Image extends LinearLayout {

    public TextView closeButton;

    private TextView titleText;
    private TextView descText;
    private ImageView[] images = new ImageView[3];
    private AQuery query;

    public AdNative3Image(Context context) {
        super(context);
        initViews();
    }

    private static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private void initViews() {
        setOrientation(VERTICAL);
        int p = dpToPx(getContext(), 8);
        setPadding(p, p, p, p);

        // 标题行：标题和关闭按钮
        LinearLayout titleRow = new LinearLayout(getContext());
        titleText = new TextView(getContext());
        titleText.setTextColor(Color.BLACK);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleText.setMaxLines(1);
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        titleRow.addView(titleText, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        closeButton = new TextView(getContext());
        closeButton.setTextColor(Color.GRAY);
        closeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        closeButton.setText("x");
        closeButton.setGravity(Gravity.CENTER);
        int c = dpToPx(getContext(), 28);
        titleRow.addView(closeButton, new LinearLayout.LayoutParams(c, c));
        addView(titleRow, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // 三张图片等宽并排
        LinearLayout imageRow = new LinearLayout(getContext());
        for (int i = 0; i < images.length; i++) {
            images[i] = new ImageView(getContext());
            images[i].setScaleType(ImageView.ScaleType.FIT_XY);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, dpToPx(getContext(), 72), 1);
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
        for (int i = 0; i < images.length && i < src.size(); i++) {
            query.id(images[i]).image((String) src.get(i), false, true);
        }
    }
}
