/*
 * Retry step posted by RewardVideoAd once every placement id in a round has failed. If the
 * activity has stopped or there is no rewardVideo, it does nothing. Otherwise it raises the
 * owner's loadCount, reports a load when enabled, and reloads the rewardVideo the owner last
 * built.
 */
package com.calvoria.banner;

import com.calvoria.ij.util.AdReport;
import com.calvoria.ij.util.Logger;

import tools.ViewUtils;

final class RewardRetryTask implements Runnable {
    private RewardVideoAd owner;

    RewardRetryTask(RewardVideoAd owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (!ViewUtils.Holder.INSTANCE.isRunning(owner.activity)) {
            Logger.debug("ad", "no invalid activiy");
            return;
        }

        if (owner.rewardVideo != null) {
            owner.loadCount++;
            Logger.debug("ad", "rewardLoadCount:" + owner.loadCount);
            if (owner.isReport)
                AdReport.reportLoad(owner.activity, 1, 8
                        , owner.placementId);
            owner.rewardVideo.loadAD();
        }
    }
}
