package com.calvoria.banner;

/**
 * Posted by BannerAd 100 ms after setup: loads the banner into its container.
 */
final class BannerInitTask implements Runnable {
    private final BannerAd banner;

    BannerInitTask(BannerAd banner) {
        this.banner = banner;
    }

    @Override
    public final void run() {
        // Only forwards the call; the 100 ms delay belongs to whoever posts this task.
        banner.loadAd();
    }
}
