/*
 * Checks whether the holder's activity is gone (null, finishing, or destroyed on API 17 and
 * later). Only when the holder has a reloadTask and the activity is still alive does it start a
 * ReloadTask on a new thread.
 */
package com.calvoria.banner;

import android.os.Build;

final class ActivityCheckTask implements Runnable {
    final AdBannerHolder banner;

    ActivityCheckTask(AdBannerHolder banner) {
        this.banner = banner;
    }

    @Override
    public final void run() {
        boolean finished = this.banner.activity == null || this.banner.activity.isFinishing();
        if (!finished && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && this.banner.activity.isDestroyed()) {
            finished = true;
        }

        if (this.banner.reloadTask != null) {
            if (finished) {
                return;
            }

            (new Thread(new ReloadTask(this))).start();
        }

    }
}
