/*
 * Makes the AdVideoActivity skip view visible when run, reaching it through the paster listener's
 * owner. It is posted 3000 ms after play start.
 */
package com.calvoria.ij.ad.view;

import android.view.View;

final class AdVideoActivityPasterRunnable implements Runnable {

    private AdVideoActivityPasterListener owner;

    AdVideoActivityPasterRunnable(AdVideoActivityPasterListener owner) {
        this.owner = owner;
    }

    @Override public final void run() {
        if (owner.owner.skipView != null) owner.owner.skipView.setVisibility(View.VISIBLE);
    }

}
