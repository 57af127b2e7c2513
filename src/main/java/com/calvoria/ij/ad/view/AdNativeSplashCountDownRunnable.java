/*
 * Counts the splash down one step per run. At zero or below, it dismisses the splash and notifies
 * the listener. Otherwise it shows the new count and re-posts itself after 1000 ms. From 3, the
 * dismissal comes on the third run.
 */
package com.calvoria.ij.ad.view;

final class AdNativeSplashCountDownRunnable implements Runnable {

    private AdNativeSplash owner;

    AdNativeSplashCountDownRunnable(AdNativeSplash owner) {
        this.owner = owner;
    }

    @Override public final void run() {
        // Ends the chain without posting again once the splash is dismissed.
        if(owner.dismissed) return;
        owner.countDown--;
        if(owner.countDown <= 0) {
            AdNativeSplash.dismiss(owner, true);

            if(owner.dismissListener != null) {
                owner.dismissListener.onDismissed();
            }
        }else{
            owner.setCountDown(owner.countDown);

            if(owner.handler != null) {
                owner.handler.postDelayed(owner.countDownRunnable, 1000);
            }
        }
    }
    
}
