/*
 * Loads and shows a rewarded video through the SDK's RewardVideoAD, falling back across several
 * placement ids. loadAd splits the slot's position code on "-" into slotIds and loads the first
 * one. RewardAdListener.onError moves straight to the next id, and once every id in a round has
 * failed it schedules RewardRetryTask 20 seconds later. The listener gets onError when a load
 * fails with loadCount at 3. showAd plays only a video that is loaded, unshown and more than a
 * second from expiry.
 */
package com.calvoria.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import com.calvoria.ij.ad.AdSlot;
import com.calvoria.ij.h.ADError;
import com.calvoria.ij.h.ADRewardListener;
import com.calvoria.ij.h.ADShow;
import com.calvoria.ij.h.ao.ARewardNative;
import com.calvoria.ij.util.AdReport;
import com.calvoria.ij.util.Logger;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import tools.ViewUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public final class RewardVideoAd extends ARewardNative {
    private long loadTime;
    private String cacheKey;
    private boolean loaded;

    String placementId = "";
    /**
     * Counts rounds rather than single requests: moving to the next id leaves it unchanged, and
     * only RewardRetryTask raises it.
     */
    int loadCount = 1;
    /// 计时器
    private Handler handler = new Handler();
    //20s 获取一次
    private long retryDelay = 20 * 1000;
    /**
     * Replaced for each id that onError tries, so the retry task reloads the most recently built
     * instance.
     */
    RewardVideoAD rewardVideo;
    private int orientation;

    /**
     * 加载失败后的定时器重新加载
     */
    private Runnable retryTask = new RewardRetryTask(this);
    private List slotIds;

    private RewardVideoAd() {
    }

    /**
     * When the activity is not running, it notifies the listener and then throws. Unlike the
     * native variant it reads no placement ids, because loadAd parses them on every call.
     */
    public RewardVideoAd(Activity activity, String target, ADRewardListener listener,
                         AdSlot adSlot) throws Exception {
        slot = adSlot;
        this.activity = activity;
        this.listener = listener;
        this.target = target;

        if (!ViewUtils.Holder.INSTANCE.isRunning(this.activity)) {
            if (this.listener != null) {
                this.listener.onError(new ADError(-1, "Activity is not running"));
            }
            Exception exception = new Exception("Activity is not running");
            Logger.log("ad", "adrewardnative.precondition", exception);
            throw exception;
        }
        isReport = ADShow.isReport(activity);

    }

    private void checkActivity() throws Exception {
        if (!ViewUtils.Holder.INSTANCE.isRunning(activity)) {
            if (listener != null) {
                listener.onError(new ADError(-1, "Activity is not running"));
            }
            Exception e = new Exception("Activity is not running");
            Logger.log("ad", "adrewardnative.precondition", e);
            throw e;
        }
    }

    /**
     * 展位降级
     */
    private void advanceSlotId() {
        // Moves placementId to the id after the current one. It becomes empty when the current id
        // is last, absent from the list, or there is no list. Example: with slotIds [a, b, c], a
        // becomes b, b becomes c and c becomes "", which onError treats as the end of the round.
        String newPlacementId = "";
        if (!TextUtils.isEmpty(placementId) && this.slotIds != null) {
            //获取当前ID索引
            int index = slotIds.indexOf(placementId);
            if (index >= 0 && index < slotIds.size() - 1) {
                newPlacementId = (String) slotIds.get(index + 1);
            }
        }
        placementId = newPlacementId;
    }

    /**
     * 展位重载
     */
    private void loadSlotIds() {
        placementId = "";
        String codeString = slot.getPositionCode();
        if (!TextUtils.isEmpty(codeString)) {
            //以"-"分隔的多个广告位ID
            String[] compositeIds = codeString.split("-");
            slotIds = new ArrayList(Arrays.asList(compositeIds));
            placementId = (String) slotIds.get(0);
        } else {
            slotIds = null;
            Exception exception = new Exception("1->8-> null");
            Logger.log("ad", "激励视频广告ID空", exception);
        }
    }

    /**
     * The slot's own app id is used when present; when it is empty, the value comes from ADShow's
     * lookup for this target. Only the instances built in onError use it, while loadAd builds its
     * first instance without an app id.
     */
    private String resolveAppId() {
        String appId;
        if (ViewUtils.Holder.INSTANCE.isEmpty(slot.getAppId())) {
            appId = ADShow.getInstance().getAppId(activity, 8, target, 1);
        } else {
            appId = slot.getAppId();
        }
        return appId;
    }

    /**
     * The SDK's expiry is measured on the elapsedRealtime clock, so the remaining time is added to
     * the current wall-clock time. Example: expiry 5,000,000 with elapsedRealtime 4,400,000 leaves
     * 600,000 ms, giving a Date ten minutes from now.
     */
    @Override
    public final Date getExpireTimestamp() {
        if (loaded && rewardVideo != null) {
            //rewardVideo.getExpireTimestamp() - SystemClock.elapsedRealtime() 获取剩余时间
            return new Date(System.currentTimeMillis() + rewardVideo.getExpireTimestamp() - SystemClock.elapsedRealtime());
        }
        return null;
    }

    /**
     * Restarts from scratch: it cancels any retry, clears loaded, sets loadCount to 1 and parses
     * the position code again. Example: "p1-p2-p3" gives slotIds [p1, p2, p3] and placementId p1.
     * An empty code leaves placementId empty and slotIds null, and the load still goes ahead with
     * the empty id.
     */
    @Override
    public final void loadAd() {
        // 移除任务
        handler.removeCallbacks(retryTask);
        if (!ViewUtils.Holder.INSTANCE.isRunning(activity)) {
            if (listener != null) {
                listener.onError(new ADError(-1, "Activity is not running"));
            }
            return;
        }

        loaded = false;
        loadCount = 1;
        handler.removeCallbacks(retryTask);
        placementId = "";
        String codeString = slot.getPositionCode();
        if (!TextUtils.isEmpty(codeString)) {
            //以"-"分隔的多个广告位ID
            String[] compositeIds = codeString.split("-");
            slotIds = new ArrayList(Arrays.asList(compositeIds));
            placementId = (String) slotIds.get(0);
        } else {
            slotIds = null;
            Exception exception = new Exception("1->8-> null");
            Logger.log("ad", "激励视频广告ID空", exception);
        }
        rewardVideo = new RewardVideoAD(activity, placementId, new RewardAdListener());
        if (isReport) AdReport.reportLoad(activity
                , 1
                , 8
                , placementId);

        rewardVideo.loadAD();

    }

    /**
     * 外部调用显示
     */
    @Override
    public final boolean showAd() {
        if (!ViewUtils.Holder.INSTANCE.isRunning(activity)) {
            Logger.log("ad", "adrewardnative.show", new Exception("Activity is not running"));
            return false;
        }

        // Being loaded is not enough: the video must also be unshown and at least one second from
        // its elapsedRealtime expiry. For example, with expiry 600,000 it is refused from 599,000
        // on.
        if (!loaded) {
            return false;
        }
        //未播放 && 展示有效时长未超
        if (rewardVideo == null || rewardVideo.hasShown()
                || SystemClock.elapsedRealtime() >= rewardVideo.getExpireTimestamp() - 1000) {
            return false;
        }
        // A show report is sent only after every check has passed, so refused calls are never
        // reported.
        rewardVideo.showAD();
        if (isReport) AdReport.reportShow(activity, 1, 8
                , placementId);
        return true;
    }

    /**
     * 激励广告监听回调
     */
    final class RewardAdListener implements RewardVideoADListener {

        RewardAdListener() {
        }

        @Override
        public final void onADClick() {
            if (isReport)
                AdReport.reportClick(activity, 1, 8
                        , placementId);
        }

        /**
         * Only close and reward events reach the listener; expose, show and completion are just
         * logged.
         */
        @Override
        public final void onADClose() {
            if (listener != null) {
                listener.onClose();
            }
        }

        @Override
        public final void onADExpose() {
            Logger.info("ad", "激励广告曝光");
        }

        /**
         * Setting loaded switches onError to its after-load branch and lets showAd go ahead.
         */
        @Override
        public final void onADLoad() {
            loaded = true;
            // 移除任务
            handler.removeCallbacks(retryTask);
            if (isReport)
                AdReport.reportLoaded(activity, 1, 8
                        , placementId);
            if (listener != null) {
                listener.onSuccess();
            }
        }

        @Override
        public final void onADShow() {
            Logger.info("ad", "激励广告显示");
        }

        /**
         * Trace with slotIds [a, b]: a fails, so b is loaded at once. When b fails, the next id is
         * "", so a retry is posted and a is rebuilt. After 20 seconds the retry raises loadCount
         * to 2 and the same walk repeats. In the third round loadCount is 3, so the first failure,
         * on a, goes straight to the listener.
         */
        @Override
        public final void onError(AdError error) {
            if (isReport)
                AdReport.reportError(activity, 1, 8
                        , placementId, error.getErrorMsg());
            // 加载失败,继续加载数据
            if (!loaded) {
                //定位到下一个广告位置ID,广告加载次数小于3次,继续加载
                if (loadCount < 3) {
                    //展位降级
                    advanceSlotId();
                    if (!TextUtils.isEmpty(placementId)) {
                        loaded = false;
                        // 移除任务
                        handler.removeCallbacks(retryTask);
                        Logger.log("ad", "adrewardnative.onADError"
                                , new Exception(error.getErrorCode() + "," + error.getErrorMsg()
                                        + " next:" + placementId));

                        // Built with the resolved app id, unlike the first instance made in
                        // loadAd.
                        rewardVideo = new RewardVideoAD(activity, resolveAppId()
                                , placementId, new RewardAdListener());
                        if (isReport) {
                            AdReport.reportLoad(activity
                                    , 1, 8, placementId);
                        }

                        rewardVideo.loadAD();
                    } else {
                        // 移除任务
                        handler.removeCallbacks(retryTask);
                        // All ids have failed in this round. placementId returns to the first id
                        // and the retry task reloads a rewardVideo built for it, so the next round
                        // walks the ids from the first again.
                        handler.postDelayed(retryTask, retryDelay);

                        if (slotIds != null && slotIds.size() > 0) {
                            // 重置为第一个展位ID
                            placementId = (String) slotIds.get(0);
                            // This instance is built but not loaded; RewardRetryTask calls loadAD
                            // on it after the delay.
                            rewardVideo = new RewardVideoAD(activity, resolveAppId()
                                    , placementId, new RewardAdListener());
                        }
                    }

                } else {
                    Logger.log("ad", "adrewardnative.onADError"
                            , new Exception(error.getErrorCode() + "," + error.getErrorMsg()));
                    // 移除任务
                    handler.removeCallbacks(retryTask);
                    if (listener != null) {
                        listener.onError(new ADError(error.getErrorCode(), error.getErrorMsg()));
                    }
                }
            } else {
                // An error after a successful load goes straight to the listener, with no retry.
                Logger.log("ad", "adrewardnative.onADError"
                        , error != null ? new Exception(error.getErrorCode() + "," + error.getErrorMsg())
                                : new Exception("曝光错误"));
                if (listener != null) {
                    listener.onError(new ADError(error.getErrorCode(), error.getErrorMsg()));
                }
            }
        }

        @Override
        public final void onReward() {
            Logger.debug("ad", "激励广告激励发放");
            if (listener != null) listener.onReward();
        }

        @Override
        public final void onVideoCached() {
        }

        @Override
        public final void onVideoComplete() {
            Logger.info("ad", "激励广告播放完成");
        }
    }
}
