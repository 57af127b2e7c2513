package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the ad network's template ad view (the ad service is not rebuilt here). Nothing
 * in the program makes one (no list adapter that takes them is built); render only marks it drawn.
 */
public class NativeExpressADView extends FrameLayout {
    private boolean rendered;

    public NativeExpressADView(Context context) {
        super(context);
    }

    public void render() {
        rendered = true;
        invalidate();
    }
}
