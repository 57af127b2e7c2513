/*
 * Shows the AdNative3I cover view when run, if the owner has one.
 */
package com.calvoria.ij.ad.view;

import android.view.View;

final class AdNative3IShowRunnable implements Runnable {

    private AdNative3I owner;

    AdNative3IShowRunnable(AdNative3I view) {
        owner = view;
    }

    @Override public final void run() {
        if (owner.coverView != null) owner.coverView.setVisibility(View.VISIBLE);
    }

}
