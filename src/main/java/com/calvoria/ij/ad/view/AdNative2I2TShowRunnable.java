package com.calvoria.ij.ad.view;

import android.view.View;

/**
 * Shows the AdNative2I2T cover again once the delay posted from onVideoReady has passed; built
 * from the view, it shows the view's close button after the delay set by setDelayShowClosed.
 */
final class AdNative2I2TShowRunnable implements Runnable {

    private AdNative2I2TMediaListener listener;
    private AdNative2I2T view;

    AdNative2I2TShowRunnable(AdNative2I2T view) {
        this.view = view;
    }

    AdNative2I2TShowRunnable(AdNative2I2TMediaListener listener) {
        this.listener = listener;
    }

    @Override public final void run() {
        if (view != null) view.closeButton.setVisibility(View.VISIBLE);
        else if (listener.owner.coverView != null) listener.owner.coverView.setVisibility(View.VISIBLE);
    }

}
