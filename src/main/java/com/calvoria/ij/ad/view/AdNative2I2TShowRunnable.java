package com.calvoria.ij.ad.view;

import android.view.View;

/**
 * Shows the AdNative2I2T cover again once the delay posted from onVideoReady has passed.
 */
final class AdNative2I2TShowRunnable implements Runnable {

    private AdNative2I2TMediaListener listener;

    AdNative2I2TShowRunnable(AdNative2I2TMediaListener listener) {
        this.listener = listener;
    }

    @Override public final void run() {
        if (listener.owner.coverView != null) listener.owner.coverView.setVisibility(View.VISIBLE);
    }

}
