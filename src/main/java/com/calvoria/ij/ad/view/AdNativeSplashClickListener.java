/*
 * Closes the splash when it is clicked, cancels the pending countdown tick so that it cannot fire
 * afterwards, then tells the dismiss listener.
 */
package com.calvoria.ij.ad.view;

import android.view.View;

final class AdNativeSplashClickListener implements View.OnClickListener {

    private AdNativeSplash owner;

    AdNativeSplashClickListener(AdNativeSplash owner) {
        this.owner = owner;
    }

    @Override public final void onClick(View view) {
        AdNativeSplash.dismiss(owner, true);

        if(owner.handler != null) {
            owner.handler.removeCallbacks(owner.countDownRunnable);
        }
        if(owner.dismissListener != null) {
            owner.dismissListener.onDismissed();
        }
    }

}
