/*
 * Entry point of the ad wrapper. init reads the media code and server URL from the manifest,
 * reports the device and fetches the configuration on a new thread; config and selector are
 * published through volatile fields. Each add method picks a starting slot with a random seed and
 * wraps it in a per-type class; pick returns null until the configuration has arrived, and each
 * class reports that as the noConfig error when it loads. Reward data for the video activity is
 * kept in a map guarded by its own lock.
 */
package com.calvoria.ij.h;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvoria.banner.AdBannerHolder;
import com.calvoria.banner.BannerAd;
import com.calvoria.banner.NativeRewardAd;
import com.calvoria.banner.RewardVideoAd;
import com.calvoria.ij.ad.AdSelector;
import com.calvoria.ij.ad.AdSlot;
import com.calvoria.ij.ad.view.AdNative1Image2Text;
import com.calvoria.ij.ad.view.AdNative2Image2Text;
import com.calvoria.ij.ad.view.AdNative2Image2Text2;
import com.calvoria.ij.ad.view.AdNative3Image;
import com.calvoria.ij.ad.view.AdNativeSplash;
import com.calvoria.ij.h.ao.ABanner;
import com.calvoria.ij.h.ao.ANativeCustom;
import com.calvoria.ij.h.ao.ARewardNative;
import com.calvoria.ij.net.ApiService;
import com.calvoria.ij.net.HttpResponse;
import com.calvoria.ij.util.Logger;
import com.calvoria.ij.util.RewardInfo;
import com.qq.e.ads.nativ.NativeMediaAD;
import com.qq.e.ads.nativ.NativeMediaADData;
import com.qq.e.comm.util.AdError;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 广告入口：从清单读取媒体码和广告服务器地址，在后台取广告配置，按配置选广告位创建各类广告。
 * An ad whose slot fails to load moves to the next slot of its ring; the caller hears the error
 * only when the ring is back at the first slot.
 */
public final class ADShow {
    /**
     * Group key used for ad types whose caller gives no target; the native custom and pre-video
     * ads take the caller's target instead.
     */
    private static final String TARGET = "GroupIndex";
    /**
     * Kind codes used only inside this class; pick and nextSlot treat any value not matched
     * earlier as REWARD_NATIVE.
     */
    private static final int BANNER = 0, SPLASH = 1, INTERSTITIAL = 2, REWARD = 3, NATIVE_CUSTOM = 4, REWARD_NATIVE = 5;

    /**
     * Created lazily in the synchronized getInstance; mediaCode and serverUrl are static and set
     * only by init.
     */
    private static ADShow instance;
    private static String mediaCode;
    private static String serverUrl;

    /**
     * Volatile because the fetch thread writes these fields and other threads read them when
     * creating ads.
     */
    private volatile JSONArray config;
    private volatile AdSelector selector;
    private final Map rewardData = new HashMap();
    private final Random random = new Random();

    private ADShow() {
    }

    public static synchronized ADShow getInstance() {
        if (instance == null) {
            instance = new ADShow();
        }
        return instance;
    }

    /**
     * Reads AD_MEDIA_CODE and AD_BASE_URL from the manifest's meta-data, reports the device and
     * fetches the configuration on a thread of its own.
     */
    public static void init(Application application) {
        try {
            // getApplicationInfo throws for an unknown package; that is logged below, serverUrl
            // stays empty and init returns at the next check.
            Bundle meta = application.getPackageManager().getApplicationInfo(application.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            if (meta != null) {
                mediaCode = meta.getString("AD_MEDIA_CODE");
                serverUrl = meta.getString("AD_BASE_URL");
            }
        } catch (Exception e) {
            Logger.error("ad", "init", e);
        }
        // Without a server URL there is no device report and no config fetch, so every ad later
        // fails with noConfig.
        if (TextUtils.isEmpty(serverUrl)) {
            Logger.error("ad", "init", new Exception("no ad server"));
            return;
        }
        // The base URL is set before reportDevice so the report goes to the configured server.
        ApiService.setBaseUrl(serverUrl);
        try {
            JSONObject device = new JSONObject();
            device.put("MediumCode", mediaCode);
            device.put("PackageName", application.getPackageName());
            device.put("Brand", Build.BRAND);
            device.put("Model", Build.MODEL);
            device.put("OsVersion", Build.VERSION.RELEASE);
            device.put("SerialNo", Build.SERIAL);
            ApiService.reportDevice(device.toString(), new DeviceReportCallback());
        } catch (Exception e) {
            Logger.error("ad", "postDeviceInfo", e);
        }
        // Built once and captured by the thread's lambda.
        final MService service = new MService(serverUrl);
        // The fetch runs off the calling thread; ads created before it finishes get a null slot.
        new Thread(() -> getInstance().fetchConfig(service)).start();
    }

    private void fetchConfig(MService service) {
        try {
            // The response body must be a JSON array; if parsing or the request throws, the error
            // is logged and config and selector keep their earlier values.
            JSONArray array = new JSONArray(service.getConfig(mediaCode).getBody());
            // config is assigned before selector; pick checks only selector, so a non-null
            // selector means a parsed configuration.
            config = array;
            selector = new AdSelector(array);
            Logger.debug("ad", "config:" + array);
        } catch (Exception e) {
            Logger.error("ad", "getConfig", e);
        }
    }

    public static void setDebug(boolean debug) {
        Logger.setDebug(debug);
    }

    /**
     * Events are reported when an ad server is set.
     */
    public static boolean isReport(Activity activity) {
        return !TextUtils.isEmpty(serverUrl);
    }

    /**
     * The app id of the first slot of the platform under the target, or "" when there is none.
     */
    public String getAppId(Activity activity, int adType, String target, int platform) {
        // The volatile field is read once into a local, so the loop sees one array even if a new
        // one is published meanwhile.
        JSONArray array = config;
        for (int i = 0; array != null && i < array.length(); i++) {
            // Each entry's "Data" object maps target names to slot arrays; entries without either
            // are skipped.
            JSONObject data = array.optJSONObject(i) == null ? null : array.optJSONObject(i).optJSONObject("Data");
            JSONArray slots = data == null ? null : data.optJSONArray(target);
            for (int j = 0; slots != null && j < slots.length(); j++) {
                AdSlot slot = new AdSlot(slots.optJSONObject(j));
                // Returns the first match in array order, across all entries, whose app id is
                // non-empty.
                if (slot.getPlatform() == platform && !TextUtils.isEmpty(slot.getAppId())) {
                    return slot.getAppId();
                }
            }
        }
        return "";
    }

    /**
     * Keeps the reward data the video activity reads back by key.
     */
    public void putRewardInfo(String key, RewardInfo info) {
        // Both methods lock the map itself, since a plain HashMap is not thread-safe.
        synchronized (rewardData) {
            rewardData.put(key, info);
        }
    }

    public RewardInfo getRewardInfo(String key) {
        synchronized (rewardData) {
            return (RewardInfo) rewardData.get(key);
        }
    }

    private AdSlot pick(int kind, String target) {
        // Read once into a local so the whole pick uses one selector.
        AdSelector s = selector;
        if (s == null || s.isEmpty()) {
            return null;
        }
        // nextInt(10000) gives 0 to 9999, so the seed runs from 1 to 10000 inclusive.
        int seed = random.nextInt(10000) + 1;
        if (kind == BANNER) return s.pickBanner(seed, target);
        if (kind == SPLASH) return s.pickSplash(seed, target);
        if (kind == INTERSTITIAL) return s.pickInterstitial(seed, target);
        if (kind == REWARD) return s.pickReward(seed, target);
        if (kind == NATIVE_CUSTOM) return s.pickNativeCustom(seed, target);
        return s.pickRewardNative(seed, target);
    }

    /**
     * The slot after current in the ring, or null when the ring is back at first.
     */
    private static AdSlot nextSlot(int kind, String target, AdSlot first, AdSlot current) {
        // Static, so it reaches the selector through getInstance; a null selector leaves next null
        // and ends the ring.
        AdSelector s = getInstance().selector;
        AdSlot next = null;
        if (s != null) {
            if (kind == BANNER) next = s.getBannerOrder(target, current);
            else if (kind == SPLASH) next = s.getSplashOrder(target, current);
            else if (kind == INTERSTITIAL) next = s.getInterstitialOrder(target, current);
            else if (kind == REWARD) next = s.getRewardOrder(target, current);
            else if (kind == NATIVE_CUSTOM) next = s.getNativeCustomOrder(target, current);
            else next = s.getRewardNativeOrder(target, current);
        }
        // Slots are compared by platform and position code, not by identity: if first is platform
        // 1, code A and the ring is A then B, a failure on B yields A, whose key "1&A" equals
        // first's, so null is returned and the error goes to the caller. first is non-null here,
        // since loading is set only after the slot null check.
        if (next == null || (next.getPlatform() + "&" + next.getPositionCode()).equals(first.getPlatform() + "&" + first.getPositionCode())) {
            return null;
        }
        Logger.debug("ad", "next slot:" + next);
        return next;
    }

    private static ADError noConfig() {
        // Code -1 marks a missing configuration, as opposed to an SDK error copied by toError.
        return new ADError(-1, "广告配置未获取");
    }

    private static ADError toError(AdError error) {
        return new ADError(error.getErrorCode(), error.getErrorMsg());
    }

    /**
     * The banner spans the screen at the top or bottom; width is not used.
     */
    public ADBanner addBanner(Activity activity, BannerPosition position, int width, boolean autoShow, ADListener listener) {
        // Only builds the holder; nothing loads until loadAd is called.
        return new ADBanner(activity, position, autoShow, TARGET, listener, pick(BANNER, TARGET));
    }

    public ADReward addRewardVideo(Activity activity, boolean autoShow, ADRewardListener listener) {
        return new ADReward(activity, autoShow, TARGET, listener, pick(REWARD, TARGET));
    }

    public ADRewardNative adPreVideo(Activity activity, String target, ADRewardListener listener) {
        // Uses the caller's target for both the pick and later fallbacks, unlike addRewardVideo,
        // which uses TARGET.
        return new ADRewardNative(activity, target, listener, pick(REWARD_NATIVE, target));
    }

    /**
     * Starts loading at once; the listener's onSuccess tells when show may be called.
     */
    public ADInterstitial addInterstitial(Activity activity, boolean showClose, ADListener listener) {
        ADInterstitial ad = new ADInterstitial(activity, showClose, listener, pick(INTERSTITIAL, TARGET));
        // Loading starts before the caller gets the object, so the listener may be called before
        // this returns.
        ad.load();
        return ad;
    }

    public ADNativeCustom addNativeCustom(Activity activity, int width, int height, ViewGroup container, boolean autoShow,
                                          boolean isWindow, int loadCount, String target, ADNativeCustomListener listener) {
        return new ADNativeCustom(activity, width, height, container, autoShow, isWindow, loadCount, target, listener,
                pick(NATIVE_CUSTOM, target));
    }

    /**
     * Loads at once and shows the splash in the container, with its countdown on the skip view.
     */
    public ADSplash addSplash(Activity activity, ViewGroup container, TextView skipView, int fetchDelay, ADSplashListener listener) {
        ADSplash ad = new ADSplash(activity, container, skipView, listener, pick(SPLASH, TARGET));
        ad.load();
        return ad;
    }

    /**
     * 广告服务
     */
    public static final class MService {
        /**
         * The server address the config request is built against.
         */
        public String baseUrl;

        MService(String baseUrl) {
            this.baseUrl = baseUrl;
        }

        /**
         * V3_Medium: the JSON array of ad types and their slots.
         */
        HttpResponse getConfig(String mediaCode) throws Exception {
            // A new request per call, run synchronously on the calling thread, which in init is
            // the fetch thread.
            return new V3MediumRequest(this, mediaCode).call();
        }
    }

    /**
     * Extends AdBannerHolder so a failed slot can be retried through reload, and is itself the
     * listener BannerAd reports to.
     */
    public static final class ADBanner extends AdBannerHolder implements ADListener, Runnable {
        private final BannerPosition position;
        private final String target;
        private final ADListener listener;
        private final AdSlot first;
        private AdSlot slot;
        private boolean autoShow;
        private boolean loading;
        private ABanner banner;

        ADBanner(Activity activity, BannerPosition position, boolean autoShow, String target, ADListener listener, AdSlot slot) {
            super(activity);
            this.position = position;
            this.autoShow = autoShow;
            this.target = target;
            this.listener = listener;
            // The constructor keeps the slot only as first; slot is set in loadAd, so run before
            // loadAd reports noConfig.
            this.first = slot;
        }

        public void loadAd() {
            // Every loadAd restarts the ring from the first slot.
            slot = first;
            run();
        }

        /**
         * Builds the banner on the current slot; a reload runs it again on the next slot.
         */
        @Override
        public void run() {
            // Clearing reloadTask first stops a retry queued by an earlier failure from rebuilding
            // the banner again.
            reloadTask = null;
            // The old banner and its container go before a new BannerAd is created.
            removeView();
            if (slot == null) {
                listener.onError(noConfig());
                return;
            }
            loading = true;
            try {
                banner = new BannerAd(activity, position, 0, autoShow, target, this, slot);
            } catch (Exception e) {
                Logger.error("ad", "addBanner", e);
            }
        }

        public void setVisible(boolean visible) {
            // Remembered so a banner built later by run starts with this visibility.
            autoShow = visible;
            if (banner != null) {
                banner.setVisible(visible);
            }
        }

        public void removeBanner() {
            // Clears a pending retry as well, so the banner does not come back after removal.
            reloadTask = null;
            removeView();
        }

        private void removeView() {
            if (banner != null) {
                banner.removeBanner();
                // The container is read after removeBanner and detached from whatever parent holds
                // it.
                ViewGroup container = banner.bannerContainer;
                if (container != null && container.getParent() != null) {
                    ((ViewGroup) container.getParent()).removeView(container);
                }
                // Set to null so later removeView and setVisible calls do nothing.
                banner = null;
            }
        }

        @Override
        public void onSuccess() {
            loading = false;
            listener.onSuccess();
        }

        @Override
        public void onClose() {
            listener.onClose();
        }

        @Override
        public void onError(ADError error) {
            // Only errors during a load move to the next slot; an error after onSuccess, with
            // loading false, goes straight to the listener.
            AdSlot next = loading ? nextSlot(BANNER, target, first, slot) : null;
            if (next != null) {
                slot = next;
                // Retried through AdBannerHolder.reload, so run executes later on the UI thread
                // rather than inside this callback.
                reload(this);
            } else {
                loading = false;
                listener.onError(error);
            }
        }
    }

    /**
     * The reward video: a RewardVideoAd on the slot, shown as soon as it has loaded with autoShow.
     */
    public static final class ADReward extends ADRewardNative {
        private boolean autoShow;

        ADReward(Activity activity, boolean autoShow, String target, ADRewardListener listener, AdSlot slot) {
            super(activity, target, listener, slot);
            this.autoShow = autoShow;
        }

        /**
         * Sets whether onSuccess should show the video at once, then starts from the first slot.
         */
        public void loadAd(boolean autoShow) {
            this.autoShow = autoShow;
            loadAd();
        }

        @Override
        ARewardNative create() throws Exception {
            // load calls create on every attempt, so fallback slots also get a RewardVideoAd.
            return new RewardVideoAd(activity, target, this, slot);
        }

        @Override
        int kind() {
            // Makes nextSlot walk the reward ring rather than the closable one.
            return REWARD;
        }

        @Override
        public void onSuccess() {
            super.onSuccess();
            if (autoShow) {
                // Cleared before showAd, so a later success shows nothing unless loadAd(true) is
                // called again.
                autoShow = false;
                ad.showAd();
            }
        }
    }

    /**
     * The closable reward video: a NativeRewardAd on the slot.
     */
    public static class ADRewardNative implements ADRewardListener {
        /**
         * Package-private so ADReward's create can build its ad on the same activity, target and
         * slot.
         */
        final Activity activity;
        final String target;
        private final ADRewardListener listener;
        private final AdSlot first;
        AdSlot slot;
        private boolean loading;
        ARewardNative ad;

        ADRewardNative(Activity activity, String target, ADRewardListener listener, AdSlot slot) {
            this.activity = activity;
            this.target = target;
            this.listener = listener;
            this.first = slot;
        }

        public void loadAd() {
            // Every loadAd restarts from the first slot.
            slot = first;
            load();
        }

        private void load() {
            if (slot == null) {
                listener.onError(noConfig());
                return;
            }
            loading = true;
            try {
                // A new ad object per attempt; the previous one is no longer referenced here.
                ad = create();
                ad.loadAd();
            } catch (Exception e) {
                Logger.error("ad", "loadAd", e);
            }
        }

        ARewardNative create() throws Exception {
            return new NativeRewardAd(activity, target, this, slot);
        }

        int kind() {
            return REWARD_NATIVE;
        }

        /**
         * Shows the video; the closable one opens the video activity, portrait or landscape as the
         * slot's Direction says.
         */
        public void showAd() {
            // Does nothing until a load has created an ad.
            if (ad != null) {
                ad.showAd();
            }
        }

        @Override
        public void onSuccess() {
            loading = false;
            listener.onSuccess();
        }

        @Override
        public void onError(ADError error) {
            // kind() picks the ring, so ADReward and this class share the fallback logic.
            AdSlot next = loading ? nextSlot(kind(), target, first, slot) : null;
            if (next != null) {
                slot = next;
                // The next slot loads directly within this callback, unlike ADBanner, which goes
                // through reload.
                load();
            } else {
                loading = false;
                listener.onError(error);
            }
        }

        @Override
        public void onReward() {
            listener.onReward();
        }

        @Override
        public void onClose() {
            listener.onClose();
        }
    }

    /**
     * Does nothing for the events a plain native ad needs no answer to.
     */
    private abstract static class NativeLoadListener implements NativeMediaAD.NativeMediaADListener {
        @Override
        public void onADClicked(NativeMediaADData adData) {
        }

        @Override
        public void onADExposure(NativeMediaADData adData) {
        }

        @Override
        public void onADStatusChanged(NativeMediaADData adData) {
        }

        @Override
        public void onADVideoLoaded(NativeMediaADData adData) {
        }

        @Override
        public void onADError(NativeMediaADData adData, AdError error) {
            // Routes playback errors into onNoAD, so each subclass handles them with its slot
            // fallback.
            onNoAD(error);
        }
    }

    /**
     * 插屏：a native ad shown in AdNative2Image2Text2 in a dialog.
     */
    public static final class ADInterstitial extends NativeLoadListener implements View.OnClickListener, DialogInterface.OnDismissListener {
        private final Activity activity;
        private final boolean showClose;
        private final ADListener listener;
        private final AdSlot first;
        private AdSlot slot;
        private boolean loading;
        private NativeMediaADData data;
        private AdNative2Image2Text2 view;
        private Dialog dialog;

        ADInterstitial(Activity activity, boolean showClose, ADListener listener, AdSlot slot) {
            this.activity = activity;
            this.showClose = showClose;
            this.listener = listener;
            this.first = slot;
            // Unlike ADBanner, slot is set here too, so load works right after construction.
            this.slot = slot;
        }

        private void load() {
            if (slot == null) {
                listener.onError(noConfig());
                return;
            }
            loading = true;
            // Requests a single ad for the current slot's position code.
            new NativeMediaAD(activity, slot.getPositionCode(), this).loadAD(1);
        }

        /**
         * Shows the loaded ad; does nothing before it has loaded or while it is up.
         */
        public void show() {
            // dialog is never cleared, not even on dismiss, so each ADInterstitial shows at most
            // once.
            if (data == null || dialog != null) {
                return;
            }
            view = new AdNative2Image2Text2(activity);
            view.setTitle(data.getTitle());
            view.setText(data.getDesc());
            view.setBigImage(data.getImgUrl());
            view.setLogoImage(data.getIconUrl());
            if (data.getAdPatternType() == 2) {
                // A video ad swaps the image for the video, playing at once with sound off and no
                // controller.
                view.showVideo(data, true, false, false);
            }
            view.closeButton.setVisibility(showClose ? View.VISIBLE : View.GONE);
            // This object handles both the close button and the card; onClick tells them apart.
            view.closeButton.setOnClickListener(this);
            view.setOnClickListener(this);
            dialog = new Dialog(activity);
            dialog.setContentView(view);
            dialog.setOnDismissListener(this);
            dialog.show();
            // Exposure is reported after the dialog is on screen.
            data.onExposured(view);
        }

        @Override
        public void onClick(View v) {
            // Closing goes through dismiss, so onDismiss below reports onClose; any other click
            // goes to the SDK.
            if (v == view.closeButton) {
                dialog.dismiss();
            } else {
                data.onClicked(v);
            }
        }

        @Override
        public void onDismiss(DialogInterface d) {
            // Runs on every dismissal, including the back key, so the caller always hears onClose
            // when the dialog goes.
            listener.onClose();
        }

        @Override
        public void onADLoaded(List list) {
            loading = false;
            // Only the first ad of the list is used.
            data = (NativeMediaADData) list.get(0);
            listener.onSuccess();
        }

        @Override
        public void onNoAD(AdError error) {
            AdSlot next = loading ? nextSlot(INTERSTITIAL, TARGET, first, slot) : null;
            if (next != null) {
                slot = next;
                load();
            } else {
                loading = false;
                listener.onError(toError(error));
            }
        }
    }

    /**
     * 原生自定义：loads a native ad and builds its view by pattern type in the container.
     */
    public static final class ADNativeCustom extends ANativeCustom implements View.OnClickListener {
        private final AdSlot first;
        private boolean loading;
        /**
         * Ads requested per load; loadAd replaces this default of 1.
         */
        private int adCount = 1;
        private NativeMediaADData data;
        private View view;
        /**
         * A separate listener object, since this class already extends ANativeCustom and Java
         * allows one superclass.
         */
        private final NativeLoadListener loadListener = new NativeCustomLoadListener(this);

        ADNativeCustom(Activity activity, int width, int height, ViewGroup container, boolean autoShow, boolean isWindow,
                       int loadCount, String target, ADNativeCustomListener listener, AdSlot slot) {
            this.activity = activity;
            this.width = width;
            this.height = height;
            this.container = container;
            this.autoShow = autoShow;
            this.isWindow = isWindow;
            this.loadCount = loadCount;
            this.target = target;
            this.listener = listener;
            this.first = slot;
        }

        @Override
        public void loadAd(int adCount) {
            this.adCount = adCount;
            slot = first;
            load();
        }

        private void load() {
            if (slot == null) {
                listener.onError(noConfig());
                return;
            }
            loading = true;
            // Requests adCount ads, though loaded uses only the first.
            new NativeMediaAD(activity, slot.getPositionCode(), loadListener).loadAD(adCount);
        }

        private void loaded(List list) {
            loading = false;
            data = (NativeMediaADData) list.get(0);
            TextView closeButton;
            // The pattern type picks the view: 3 gets the three-image card, 4 gets
            // AdNative1Image2Text, and every other type the big-image card.
            if (data.getAdPatternType() == 3) {
                AdNative3Image v = new AdNative3Image(activity);
                v.setText(data.getDesc());
                v.setTitle(data.getTitle());
                v.setImages(data.getImgList());
                closeButton = v.closeButton;
                view = v;
            } else if (data.getAdPatternType() == 4) {
                AdNative1Image2Text v = new AdNative1Image2Text(activity);
                v.setLogoImage(data.getIconUrl());
                v.setTitle(data.getTitle());
                v.setText(data.getDesc());
                closeButton = v.closeButton;
                view = v;
            } else {
                AdNative2Image2Text v = new AdNative2Image2Text(activity);
                v.setTitle(data.getTitle());
                v.setText(data.getDesc());
                v.setBigImage(data.getImgUrl());
                v.setLogoImage(data.getIconUrl());
                closeButton = v.closeButton;
                view = v;
            }
            // Visibility comes from the inherited canClosed flag; the button's clicks land in
            // onClick below.
            closeButton.setVisibility(canClosed ? View.VISIBLE : View.GONE);
            closeButton.setOnClickListener(this);
            view.setOnClickListener(this);
            // Any earlier ad in the container is replaced.
            container.removeAllViews();
            // The caller's width and height become the view's layout size.
            container.addView(view, new ViewGroup.LayoutParams(width, height));
            // autoShow only decides container visibility; exposure and onSuccess follow either
            // way.
            setVisible(autoShow);
            data.onExposured(view);
            listener.onSuccess();
        }

        private void failed(AdError error) {
            AdSlot next = loading ? nextSlot(NATIVE_CUSTOM, target, first, slot) : null;
            if (next != null) {
                slot = next;
                load();
            } else {
                loading = false;
                listener.onError(toError(error));
            }
        }

        @Override
        public void onClick(View v) {
            // Clicks on the card go to the SDK; any other registered view is the close button,
            // which hides the container and reports onClose with state 0.
            if (v == view) {
                data.onClicked(v);
            } else {
                setVisible(false);
                listener.onClose(0, view);
            }
        }

        @Override
        public void destroy() {
            if (container != null) {
                // Only empties the container; the loaded data stays referenced.
                container.removeAllViews();
            }
        }

        @Override
        public void setVisible(boolean visible) {
            if (container != null) {
                container.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    private static final class NativeCustomLoadListener extends NativeLoadListener {
        private final ADNativeCustom owner;

        NativeCustomLoadListener(ADNativeCustom owner) {
            this.owner = owner;
        }

        @Override
        public void onADLoaded(List list) {
            // Forwards to the owner, which keeps all loading state.
            owner.loaded(list);
        }

        @Override
        public void onNoAD(AdError error) {
            owner.failed(error);
        }
    }

    /**
     * 开屏：AdNativeSplash in the container, counting down on the skip view.
     */
    public static final class ADSplash extends NativeLoadListener implements View.OnClickListener {
        private final Activity activity;
        private final ViewGroup container;
        private final TextView skipView;
        private final ADSplashListener listener;
        private final AdSlot first;
        private AdSlot slot;
        private boolean loading;
        private NativeMediaADData data;

        ADSplash(Activity activity, ViewGroup container, TextView skipView, ADSplashListener listener, AdSlot slot) {
            this.activity = activity;
            this.container = container;
            this.skipView = skipView;
            this.listener = listener;
            this.first = slot;
            this.slot = slot;
        }

        private void load() {
            if (slot == null) {
                listener.onError(noConfig());
                return;
            }
            loading = true;
            new NativeMediaAD(activity, slot.getPositionCode(), this).loadAD(1);
        }

        @Override
        public void onADLoaded(List list) {
            loading = false;
            data = (NativeMediaADData) list.get(0);
            // A new view per load, added over whatever the container already holds.
            AdNativeSplash view = new AdNativeSplash(activity);
            view.setTitle(data.getTitle());
            view.setText(data.getDesc());
            view.setBigImage(data.getImgUrl());
            view.setSkipView(skipView);
            view.dismissListener = listener;
            view.setOnClickListener(this);
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // Exposure and onSuccess come before show, so the countdown starts after the listener
            // has heard of the load.
            data.onExposured(view);
            listener.onSuccess();
            view.show();
        }

        @Override
        public void onNoAD(AdError error) {
            AdSlot next = loading ? nextSlot(SPLASH, TARGET, first, slot) : null;
            if (next != null) {
                slot = next;
                load();
            } else {
                loading = false;
                listener.onError(toError(error));
            }
        }

        @Override
        public void onClick(View v) {
            // Clicks on the whole splash reach both the SDK and the listener; the skip view has
            // its own click listener.
            data.onClicked(v);
            listener.onClicked();
        }
    }
}
