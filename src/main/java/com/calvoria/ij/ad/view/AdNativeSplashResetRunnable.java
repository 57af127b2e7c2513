/*
 * Restarts the splash countdown's one-second wait by dropping any queued tick before posting a
 * fresh one, leaving one pending tick.
 */
package com.calvoria.ij.ad.view;

final class AdNativeSplashResetRunnable implements Runnable {

    private AdNativeSplash owner;

    AdNativeSplashResetRunnable(AdNativeSplash owner) {
        this.owner = owner;
    }

    @Override public final void run() {
        owner.handler.removeCallbacks(owner.countDownRunnable);
        owner.handler.postDelayed(owner.countDownRunnable, 1000);
    }

}
