/*
 * Retry step that NativeRewardAd posts on its handler after a failed native load. If the owner's
 * activity has stopped, it does nothing. Otherwise it raises the owner's shared loadCount, reports
 * a load when reporting is on, and asks the existing nativeAd for ads again.
 */
package com.calvoria.banner;

import com.calvoria.ij.util.AdReport;
import com.calvoria.ij.util.Logger;

import tools.ViewUtils;

final class NativeRetryTask implements Runnable {
    private NativeRewardAd owner;

    NativeRetryTask(NativeRewardAd owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (!ViewUtils.Holder.INSTANCE.isRunning(owner.activity)) {
            Logger.debug("ad", "no invalid activiy");
            return;
        }

        if (owner.nativeAd != null) {
            owner.loadCount++;
            Logger.debug("ad", "nativeLoadCount:" + owner.loadCount);
            if (owner.isReport)
                AdReport.reportLoad(owner.activity, 1, 4
                        , owner.placementId);
            owner.nativeAd.loadAD(3);
        } else {
            Logger.debug("ad", "no invalid pos id");
        }
    }
}
