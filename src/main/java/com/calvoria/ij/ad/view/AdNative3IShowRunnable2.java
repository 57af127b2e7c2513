/*
 * Shows the AdNative3I cover when run, reaching it through the listener's owner.
 * AdNative3IMediaListener posts it with the video duration as its delay.
 */
package com.calvoria.ij.ad.view;

import android.view.View;

final class AdNative3IShowRunnable2 implements Runnable {

    private AdNative3IMediaListener listener;

    AdNative3IShowRunnable2(AdNative3IMediaListener listener) {
        this.listener = listener;
    }

    @Override public final void run() {
        if (listener.owner.coverView != null) listener.owner.coverView.setVisibility(View.VISIBLE);
    }

}
