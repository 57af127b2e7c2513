package com.calvoria.banner;

/**
 * Started on its own thread by ActivityCheckTask: hands the holder's reload task to the UI thread,
 * unless it was cleared meanwhile.
 */
final class ReloadTask implements Runnable {
    private final ActivityCheckTask check;

    ReloadTask(ActivityCheckTask check) {
        this.check = check;
    }

    @Override
    public final void run() {
        // Read when the task runs, not when it was created, so clearing reloadTask in between
        // drops the reload.
        Runnable task = check.banner.reloadTask;
        if (task != null) {
            check.banner.activity.runOnUiThread(task);
        }
    }
}
