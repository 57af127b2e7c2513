/*
 * A RelativeLayout whose drawing is wrapped by a RoundCornerHelper. Each constructor creates the
 * helper, and onLayout passes it the current width and height after every layout. draw lets the
 * helper act on the canvas before the children are painted.
 */
package com.calvoria.ij.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RoundRelativeLayout extends RelativeLayout {

    /**
     * 辅助圆角的类
     */
    private RoundCornerHelper roundHelper;

    public RoundRelativeLayout(Context context) {
        super(context);
        if (roundHelper == null)
            roundHelper = new RoundCornerHelper(this, getContext());
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (roundHelper == null)
            roundHelper = new RoundCornerHelper(this, getContext());
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (roundHelper == null)
            roundHelper = new RoundCornerHelper(this, getContext());
    }

    @Override
    public void draw(Canvas canvas) {
        // Called before super.draw, so whatever the helper does to the canvas applies to
        // everything this layout paints. restore() then pops the canvas state that was saved most
        // recently.
        roundHelper.draw(canvas);
        super.draw(canvas);

        canvas.restore();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        int w = getWidth();
        int h = getHeight();

        roundHelper.setSize(w, h);
    }
}
