package com.calvoria.banner;

import android.app.Activity;

/**
 * Holds a banner's activity and its reload: reload hands the task to ActivityCheckTask, which
 * runs it only while the activity is alive. Clearing reloadTask cancels a reload not yet run.
 */
public class AdBannerHolder {
    protected Activity activity;
    protected Runnable reloadTask;

    protected AdBannerHolder(Activity activity) {
        this.activity = activity;
    }

    /**
     * Runs the check at once on the calling thread; the reload itself runs later, and only if
     * reloadTask is still set then.
     */
    protected final void reload(Runnable task) {
        reloadTask = task;
        new ActivityCheckTask(this).run();
    }
}
