/*
 * Loads a rewarded ad through the SDK's native media API and shows it in a full-screen video
 * activity. loadAd builds a fresh NativeMediaAD, and its inner listener writes results back into
 * this object's shared fields: loaded, nativeData, cacheKey and loadCount. A failed load is
 * retried every 20 seconds through NativeRetryTask; after the third failed attempt the caller's
 * listener gets onError. showAd stores the chosen ad and the listener in ADShow under cacheKey,
 * then starts the portrait or landscape video activity with that key.
 */
package com.calvoria.banner;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;

import com.calvoria.ij.ad.AdSlot;
import com.calvoria.ij.h.ADError;
import com.calvoria.ij.h.ADRewardListener;
import com.calvoria.ij.h.ADShow;
import com.calvoria.ij.h.ao.ARewardNative;
import com.calvoria.ij.util.AdReport;
import com.calvoria.ij.util.Logger;
import com.calvoria.ij.util.RewardInfo;
import com.calvoria.ij.ad.view.AdVideoActivity;
import com.calvoria.ij.ad.view.AdVideoLandscapeActivity;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.nativ.NativeMediaAD;
import com.qq.e.ads.nativ.NativeMediaADData;
import com.qq.e.comm.util.AdError;

import tools.ViewUtils;

import java.util.Date;
import java.util.List;

public final class NativeRewardAd extends ARewardNative {
    private long loadTime;
    /**
     * Holds "k_" plus the load time in milliseconds. It names the RewardInfo entry in ADShow, the
     * "key" extra given to the video activity, and the action of every broadcast this ad sends.
     */
    private String cacheKey;
    private boolean loaded;
    private NativeMediaADData nativeData;
    String placementId = "";
    /**
     * Counts load attempts in the current round. loadAd resets it to 1, each NativeRetryTask run
     * adds 1, and the failure callbacks stop retrying once it reaches 3.
     */
    int loadCount = 1;
    /// 计时器
    private Handler handler = new Handler();
    //20s 获取一次
    private long retryDelay = 20 * 1000;
    /**
     * A new instance is built by every loadAd call, while NativeRetryTask reloads whichever
     * instance is current.
     */
    NativeMediaAD nativeAd;
    /**
     * -1 means follow the activity's configuration at show time; 1 picks the portrait activity,
     * and any other value the landscape one.
     */
    private int orientation = -1;
    private List slotIds;

    /**
     * 加载失败后的定时器重新加载
     */
    private Runnable retryTask = new NativeRetryTask(this);

    private NativeRewardAd() {
    }

    /**
     * When the activity is not running, the listener is told first, then the exception is logged
     * and thrown, so construction fails. Otherwise it caches the reporting flag, the placement id
     * from the position code and the slot's direction.
     */
    public NativeRewardAd(Activity activity, String target, ADRewardListener listener, AdSlot adSlot)
            throws Exception {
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

        this.placementId = slot.getPositionCode();
        this.orientation = adSlot.getDirection();

    }

    private void checkActivity() throws Exception {
        if (!ViewUtils.Holder.INSTANCE.isRunning(activity)) {
            if (listener != null) listener.onError(new ADError(-1, "Activity is not running"));
            Exception e = new Exception("Activity is not running");
            Logger.log("ad", "adrewardnative.precondition", e);
            throw e;
        }
    }

    private String resolveAppId() {
        String appId;
        if (ViewUtils.Holder.INSTANCE.isEmpty(slot.getAppId())) {
            appId = ADShow.getInstance().getAppId(activity, 4, target, 1);
        } else {
            appId = slot.getAppId();
        }
        return appId;
    }

    /**
     * Returns null until a load succeeds, and afterwards loadTime plus 30 minutes. For example,
     * loadTime 1,000,000 ms gives an expiry of 2,800,000 ms.
     */
    @Override
    public final Date getExpireTimestamp() {
        Date date = null;
        if (loaded) {
            date = new Date(loadTime + 1800 * 1000);
        }
        return date;
    }

    /**
     * Cancelling the pending retry before the activity check means that even an early return ends
     * the retry cycle. Resetting loaded and loadCount keeps a stale success or a used-up attempt
     * count from an earlier round out of the new one.
     */
    @Override
    public final void loadAd() {
        // 移除任务
        handler.removeCallbacks(retryTask);
        if (!ViewUtils.Holder.INSTANCE.isRunning(activity)) {
            if (listener != null) listener.onError(new ADError(-1, "Activity is not running"));
            return;
        }

        loaded = false;
        loadCount = 1;
        handler.removeCallbacks(retryTask);
        nativeAd = new NativeMediaAD(activity, placementId, new NativeAdListener());
        nativeAd.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.Default);
        if (isReport) AdReport.reportLoad(activity
                , 1
                , 4
                , placementId);

        nativeAd.loadAD(3);
    }

    /**
     * Returns false if the activity is gone, if nothing has loaded, or if building or starting the
     * intent throws. A show report is sent only after startActivity returns.
     */
    @Override
    public final boolean showAd() {
        if (!ViewUtils.Holder.INSTANCE.isRunning(activity)) {
            Logger.log("ad", "adrewardnative.show", new Exception("Activity is not running"));
            return false;
        }

        if (!loaded || nativeData == null) {
            return false;
        }

        try {
            RewardInfo rewardInfo = new RewardInfo();
            rewardInfo.data = this.nativeData;
            rewardInfo.listener = listener;
            // The entry is stored under cacheKey before the activity starts, and the same key then
            // goes to that activity as its "key" extra.
            ADShow.getInstance().putRewardInfo(cacheKey, rewardInfo);
            Intent i;
            if (orientation == -1) {
                if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    i = new Intent(activity, AdVideoActivity.class);
                } else {
                    i = new Intent(activity, AdVideoLandscapeActivity.class);
                }
            } else {
                if (orientation == 1) {
                    i = new Intent(activity, AdVideoActivity.class);
                } else {
                    i = new Intent(activity, AdVideoLandscapeActivity.class);
                }
            }

            i.putExtra("key", cacheKey);
            activity.startActivity(i);

            if (isReport) AdReport.reportShow(activity, 1, 4
                    , placementId);

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    final class NativeAdListener implements NativeMediaAD.NativeMediaADListener {

        NativeAdListener() {

        }

        @Override
        public final void onADClicked(NativeMediaADData adData) {
            Logger.debug("ad", "广告点击");
            if (isReport)
                AdReport.reportClick(activity, 1, 4
                        , placementId);
        }

        /**
         * Every error is reported, and below three attempts the retry is rescheduled 20 seconds
         * out, replacing any pending one. Trace: attempt 1 fails; the retry sets loadCount to 2
         * and fails; the next retry sets it to 3 and fails; only then is the listener told.
         */
        @Override
        public final void onADError(NativeMediaADData adData, AdError error) {
            // 移除任务
            handler.removeCallbacks(retryTask);

            if (isReport)
                AdReport.reportError(activity, 1, 4
                        , placementId, error.getErrorMsg());

            if (loadCount >= 3) {
                if (listener != null) {
                    listener.onError(new ADError(error.getErrorCode(), error.getErrorMsg()));
                }
                Logger.log("ad", "adrewardnative.onADError", error != null
                        ? new Exception(error.getErrorCode() + "," + error.getErrorMsg())
                        : new Exception("曝光错误"));
            } else {
                // 执行轮询
                handler.postDelayed(retryTask, retryDelay);
            }
        }

        @Override
        public final void onADExposure(NativeMediaADData adData) {
            Logger.debug("ad", "广告曝光");
        }

        /**
         * Clears the previous pick, marks the ad loaded, cancels any retry, and stamps a new
         * cacheKey and loadTime. The first entry with pattern type 2 wins; if none has that type,
         * the first entry is used. Only a type-2 pick has its video preloaded, and the listener
         * hears onSuccess last.
         */
        @Override
        public final void onADLoaded(List list) {
            nativeData = null;
            loaded = true;
            if (isReport)
                AdReport.reportLoaded(activity, 1, 4
                        , placementId);
            // 移除任务
            handler.removeCallbacks(retryTask);
            cacheKey = "k_" + System.currentTimeMillis();
            loadTime = System.currentTimeMillis();

            // 优先选择视频广告
            for (int i = 0; i < list.size(); i++) {
                if (((NativeMediaADData) list.get(i)).getAdPatternType() == 2) {
                    nativeData = (NativeMediaADData) list.get(i);
                    break;
                }
            }
            if (nativeData == null) {
                nativeData = (NativeMediaADData) list.get(0);
            }
            if (nativeData.getAdPatternType() == 2) {
                // 如果是视频广告，可以在onADLoaded()成功后，启动预加载该视频素材
                nativeData.preLoadVideo();
            }

            if (listener != null) {
                listener.onSuccess();
            }
        }

        /**
         * Logs a readable status for non-app ads and for app ads whose status is not 4; updates
         * with status 4 are not logged. App ads also broadcast their raw status in the "appstatus"
         * extra, with cacheKey as the action.
         */
        @Override
        public final void onADStatusChanged(NativeMediaADData ad) {
            // 应用状态处理，下载进行中时不输出
            if (!ad.isAPP() || ad.getAPPStatus() != 4) {
                String statusStr = "浏览";
                if (ad.isAPP()) {
                    switch (ad.getAPPStatus()) {
                        case 0:
                            statusStr = "下载";
                            break;
                        case 1:
                            statusStr = "启动";
                            break;
                        case 2:
                            statusStr = "更新";
                            break;
                        case 4:
                            statusStr = ad.getProgress() + "%";
                            break;
                        case 8:
                            statusStr = "安装";
                            break;
                        case 16:
                            statusStr = "下载失败，重新下载";
                            break;
                        default:
                            break;
                    }
                }
                Logger.info("ad", statusStr);
            }

            if (ad.isAPP()) {
                Intent intent = new Intent();
                intent.putExtra("appstatus", ad.getAPPStatus());
                intent.setAction(cacheKey);
                if (activity != null) activity.sendBroadcast(intent);
            }
        }

        /**
         * Signals the finished preload with a broadcast that has no extras, using the same
         * cacheKey action as the app status broadcasts.
         */
        @Override
        public final void onADVideoLoaded(NativeMediaADData adData) {
            Logger.debug("ad", "视频素材加载完成");

            Intent intent = new Intent();
            intent.setAction(cacheKey);
            if (activity != null) activity.sendBroadcast(intent);
        }

        /**
         * Uses the same rule as onADError: below 3 attempts it retries the unchanged placement id
         * after 20 seconds. At 3, the failure is logged and passed to the listener.
         */
        @Override
        public final void onNoAD(AdError error) {
            if (isReport)
                AdReport.reportError(activity, 1, 4
                        , placementId, error.getErrorMsg());

            if (loadCount >= 3) {
                Logger.log("ad", "adrewardnative.onNoAD", new Exception(error.getErrorCode() + "," + error.getErrorMsg()));
                if (listener != null) {
                    listener.onError(new ADError(error.getErrorCode(), error.getErrorMsg()));
                }
            } else {
                // 移除任务
                handler.removeCallbacks(retryTask);
                // 执行轮询
                handler.postDelayed(retryTask, retryDelay);
            }
        }
    }
}
