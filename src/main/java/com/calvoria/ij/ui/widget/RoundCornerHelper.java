package com.calvoria.ij.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;

public final class RoundCornerHelper {

    private final RectF bounds = new RectF();
    private float radius;
    private final Paint contentPaint = new Paint();
    private final Paint maskPaint = new Paint();
    private Context context;
    private View view;

    {
        // The default radius of 10 is in pixels; setRadius invalidates the view to redraw with a
        // new value.
        radius = 10;
    }

    public RoundCornerHelper(View view, Context context) {
        this.view = view;
        this.initPaints();
    }

    private void initPaints() {
        contentPaint.setAntiAlias(true);
        contentPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        maskPaint.setAntiAlias(true);
        maskPaint.setColor(Color.WHITE);
    }

    private void setRadius(float radius) {
        this.radius = radius;
        if (this.view != null) { view.invalidate(); }
    }

    public final void setSize(int width, int height) {
        // Must be called when the view's size changes; otherwise the layers and mask are drawn
        // with empty bounds.
        bounds.set(0, 0, width, height);
    }

    public final void draw(Canvas canvas) {
        // Create an off screen bitmap and draw rounded rectangle shape in it
        // then draw child in it and finally draw the bitmap to the parent canvas xfermode is enabled on content paint at svae layer so the final result will appear like rounded view.
        canvas.saveLayer(this.bounds, this.maskPaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawRoundRect(this.bounds, this.radius, this.radius, this.maskPaint);
        // The content layer uses SRC_IN, so content is kept only where the white mask was drawn.
        canvas.saveLayer(this.bounds, this.contentPaint, Canvas.ALL_SAVE_FLAG);
    }
}
