/*
 * Shows a UnifiedBannerView inside a container view group, configured from an AdSlot. The three
 * constructors differ only in how they get the container: looked up by id in the activity, passed
 * in directly, or a new FrameLayout added over the activity content at the top or bottom. Each
 * then calls initAd, which checks the activity and container, hides the container when autoShow is
 * false and posts a BannerInitTask 100 ms later. loadAd replaces any previous view with a fresh
 * banner wired to BannerListener, and the listener forwards receive, close and error events to the
 * ADListener and, when reporting is on, to AdReport. The setters store style values in inherited
 * fields and push them to the current view when it has the matching type.
 */
package com.calvoria.banner;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calvoria.ij.h.ADError;
import com.calvoria.ij.h.ADListener;
import com.calvoria.ij.h.ADShow;
import com.calvoria.ij.h.BannerPosition;
import com.calvoria.ij.h.ao.ABanner;
import com.calvoria.ij.ad.AdSlot;
import com.calvoria.ij.ad.view.AdNativeBanner;
import com.calvoria.ij.util.AdReport;
import com.calvoria.ij.util.Logger;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import tools.ViewUtils;

public final class BannerAd extends ABanner {
    private int pendingHeight;
    private String adPlacementId = "";
    /**
     * Set by loadAd and cleared by onADReceive or by the first error passed to the listener, so it
     * marks a request whose outcome the listener has not yet heard.
     */
    private boolean loading = true;

    private BannerAd() {
    }

    /**
     * Looks the container up by id in the activity; a failed lookup or cast is logged, clears the
     * container and is rethrown as a construction error.
     */
    public BannerAd(Activity activity, int containerId, boolean autoShow, String target, ADListener listener, AdSlot slot) throws Exception {
        try {
            // Tears down any banner view and container contents already held; a failure here is
            // only logged, so setup goes on.
            destroyBannerView();
        } catch (Exception exception) {
            Logger.log("ad", "initBanner.destory", exception);
        }

        this.slot = slot;
        this.activity = activity;
        this.autoShow = autoShow;
        this.listener = listener;
        this.target = target;
        // Height starts at 50 dp and is replaced by the container's layout height only when that
        // is positive: a fixed 150 px gives 150, while MATCH_PARENT (-1) or WRAP_CONTENT (-2) keep
        // the 50 dp default.
        this.defaultHeight = ViewUtils.dpToPx(activity, 50.0F);
        if (this.activity != null) {
            try {
                this.bannerContainer = (ViewGroup)this.activity.findViewById(containerId);
                if (this.bannerContainer != null) {
                    int height = this.bannerContainer.getLayoutParams().height;
                    if (height > 0) {
                        this.defaultHeight = height;
                    }
                }
            } catch (Exception exception) {
                Logger.log("ad", "initBanner", exception);
                this.bannerContainer = null;
                throw new Exception("初始化失败,广告容器未找到");
            }
        }

        // initAd can still throw, after notifying the listener, if the activity is not running or
        // no container was found.
        this.initAd();
    }

    /**
     * Uses the caller's container as it is; its layout height overrides the 50 dp default in the
     * same way as in the id-based constructor.
     */
    public BannerAd(final Activity activity, ViewGroup bannerContainer, boolean autoShow, String target, final ADListener listener, AdSlot slot) throws Exception {
        try {
            destroyBannerView();
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.slot = slot;
        this.activity = activity;
        this.autoShow = autoShow;
        this.bannerContainer = bannerContainer;
        this.target = target;
        this.listener = listener;
        this.defaultHeight = ViewUtils.dpToPx(activity, 50.0F);
        if (this.bannerContainer != null) {
            int height = this.bannerContainer.getLayoutParams().height;
            if (height > 0) {
                this.defaultHeight = height;
            }
        }

        this.initAd();
    }

    /**
     * Builds its own FrameLayout container and adds it over the activity content, so no container
     * has to exist in the layout beforehand.
     */
    public BannerAd(Activity activity, BannerPosition position, int topMargin, boolean autoShow, String target, ADListener listener, AdSlot slot) throws Exception {
        try {
            destroyBannerView();
        } catch (Exception exception) {
            Logger.log("ad", "initBanner.destory", exception);
        }

        this.slot = slot;
        this.activity = activity;
        this.autoShow = autoShow;
        this.listener = listener;
        this.target = target;
        this.defaultHeight = ViewUtils.dpToPx(activity, 50.0F);
        if (this.activity != null) {
            // Full-width container of default height, centred at the top or the bottom; for BOTTOM
            // the topMargin argument is used as the bottom margin.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.defaultHeight);
            if (position == BannerPosition.TOP) {
                params.topMargin = topMargin;
                params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            } else {
                params.bottomMargin = topMargin;
                params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            }

            this.bannerContainer = new FrameLayout(activity);
            this.activity.addContentView(this.bannerContainer, params);
            this.isWindow = true;
        }

        this.initAd();
    }

    /**
     * Reads the reporting flag, placement id and close flag from the slot, then checks the
     * activity before the container, so a stopped activity is reported even when the container is
     * also missing. Each failure calls listener.onError with code -1, logs, and throws, so the
     * caller gets both a callback and an exception.
     */
    private void initAd() throws Exception {
        isReport = ADShow.isReport(activity);
        adPlacementId = slot.getPositionCode();
        showClose = slot.getShowClose() == 1;
        if (!ViewUtils.Checks.isActivityRunning(activity)) {
            if (listener != null) {
                listener.onError(new ADError(-1, "Activity is not running"));
            }
            Exception notRunning = new Exception("Activity is not running");
            Logger.log("ad", "adbanner.precondition", notRunning);
            throw notRunning;
        } else if (bannerContainer == null) {
            if (listener != null) {
                listener.onError(new ADError(-1, "广告位置容器不能为null"));
            }
            Exception noContainer = new Exception("广告位置容器不能为null");
            Logger.log("ad", "adbanner.precondition", noContainer);
            throw noContainer;
        } else {
            try {
                // Hiding here keeps the empty container off screen, and setVisible(false) also
                // leaves autoShow false, so onADReceive will not show it.
                if (!autoShow) {
                    setVisible(false);
                }

                // View.postDelayed runs BannerInitTask on the UI thread 100 ms later, after the
                // constructor has returned.
                bannerContainer.postDelayed(new BannerInitTask(this), 100L);
            } catch (Exception exception) {
                Logger.log("ad", "init", exception);
                // If posting fails, any view already held is torn down, and a generic error
                // replaces the original, which is only logged.
                if (bannerView != null) {
                    destroyBannerView();
                }
                throw new Exception("初始化失败");
            }
        }
    }

    /**
     * Runs the same checks and delayed BannerInitTask as initAd but does not re-read the
     * slot-derived fields, so they keep the values from the last initAd.
     */
    private void startAd() throws Exception {
        if (!ViewUtils.Checks.isActivityRunning(activity)) {
            if (listener != null) {
                listener.onError(new ADError(-1, "Activity is not running"));
            }
            Exception notRunning = new Exception("Activity is not running");
            Logger.log("ad", "adbanner.precondition", notRunning);
            throw notRunning;
        } else if (bannerContainer == null) {
            if (listener != null) {
                listener.onError(new ADError(-1, "广告位置容器不能为null"));
            }
            Exception noContainer = new Exception("广告位置容器不能为null");
            Logger.log("ad", "adbanner.precondition", noContainer);
            throw noContainer;
        } else {
            try {
                if (!autoShow) {
                    setVisible(false);
                }

                bannerContainer.postDelayed(new BannerInitTask(this), 100L);
            } catch (Exception exception) {
                Logger.log("ad", "init", exception);
                if (bannerView != null) {
                    destroyBannerView();
                }
                throw new Exception("初始化失败");
            }
        }
    }

    /**
     * Only a UnifiedBannerView has its refresh stopped and is destroyed; views of other types are
     * just detached by removeAllViews.
     */
    private void destroyBannerView() throws Exception {
        if (bannerView != null) {
            if (bannerView instanceof UnifiedBannerView) {
                ((UnifiedBannerView)bannerView).setRefresh(0);
                ((UnifiedBannerView)bannerView).destroy();
            }
        }

        if (bannerContainer != null) {
            bannerContainer.removeAllViews();
        }
    }

    /**
     * Runs only the two preconditions of initAd, with the same callback, log and throw on failure,
     * and posts nothing.
     */
    private void checkContainer() throws Exception {
        if (!ViewUtils.Checks.isActivityRunning(activity)) {
            if (listener != null) {
                listener.onError(new ADError(-1, "Activity is not running"));
            }
            Exception notRunning = new Exception("Activity is not running");
            Logger.log("ad", "adbanner.precondition", notRunning);
            throw notRunning;
        } else if (bannerContainer == null) {
            if (listener != null) {
                listener.onError(new ADError(-1, "广告位置容器不能为null"));
            }
            Exception noContainer = new Exception("广告位置容器不能为null");
            Logger.log("ad", "adbanner.precondition", noContainer);
            throw noContainer;
        }
    }

    /**
     * A non-empty app id on the slot wins; otherwise the id comes from ADShow, keyed by the
     * activity and target.
     */
    private String resolveAppId() {
        if (ViewUtils.Checks.isEmpty(slot.getAppId())) {
            return ADShow.getInstance().getAppId(activity, 0, target, 1);
        }
        return slot.getAppId();
    }

    @Override
    public final void loadAd() {
        // Reset before each request so that the first onNoAD of this load reaches the listener.
        loading = true;
        // The old view is set to refresh 0 and destroyed, so it stops requesting before the new
        // one takes its place.
        if (bannerView != null) {
            if (bannerView instanceof UnifiedBannerView) {
                ((UnifiedBannerView)bannerView).setRefresh(0);
                ((UnifiedBannerView)bannerView).destroy();
            }
        }

        // bannerContainer is non-null here for objects built by the public constructors, because
        // initAd throws when it is missing.
        if (bannerContainer.getChildCount() > 0) {
            bannerContainer.removeAllViews();
        }
        // Each load gets a fresh view and a fresh BannerListener bound to the current placement
        // id.
        UnifiedBannerView view = new UnifiedBannerView(this.activity, this.adPlacementId, new BannerListener());
        // Set before loadAD, so the stored interval, already clamped by setRefresh, governs this
        // view from its first request.
        view.setRefresh(this.refresh);
        this.bannerView = view;
        this.bannerContainer.addView(this.bannerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.defaultHeight));

        try {
            // Color.parseColor throws on an unknown string; that is ignored and the view keeps its
            // default background.
            this.bannerView.setBackgroundColor(Color.parseColor(this.defaultBgColor));
        } catch (Exception exception) {
        }

        if (this.isReport) {
            // The request is reported before loadAD, so it is counted even if the load fails.
            AdReport.reportRequest(this.activity, 1, 0, this.adPlacementId);
        }

        view.loadAD();
    }

    @Override
    public final void removeBanner() {
        try {
            // Failures are only logged, so removal never throws to the caller.
            destroyBannerView();
        } catch (Exception exception) {
            Logger.log("ad", "remove banner", exception);
        }

    }

    @Override
    public final void setBackgroupColor(String color) {
        // An empty color maps to fully transparent. An unparsable color is still stored, so loadAd
        // will also fail to parse it and skip it.
        this.defaultBgColor = ViewUtils.Checks.isEmpty(color) ? "#00000000" : color;
        if (this.bannerView != null) {
            try {
                this.bannerView.setBackgroundColor(Color.parseColor(this.defaultBgColor));
            } catch (Exception exception) {
            }
        }

    }

    @Override
    public final void setRefresh(int refresh) {
        this.refresh = refresh;
        // A nonzero interval is clamped to the range 30 to 120, and 0 means auto refresh is off.
        // For example, 10 or -5 become 30, 45 stays 45, and 200 becomes 120.
        if (this.refresh < 30 && this.refresh != 0) {
            this.refresh = 30;
        }

        if (this.refresh > 120) {
            this.refresh = 120;
        }

        // The value is applied to the live view at once; views created later by loadAd read the
        // stored value.
        if (this.bannerView != null) {
            if (this.bannerView instanceof UnifiedBannerView) {
                ((UnifiedBannerView)this.bannerView).setRefresh(this.refresh);
            }
        }

    }

    @Override
    public final void setShowClose(boolean showClose) {
        // The flag is only stored; the current view is not changed here.
        this.showClose = showClose;
        if (this.bannerView != null) {
        }

    }

    @Override
    public final void setSubtitleColor(String subtitleColor) {
        this.subtitleColor = subtitleColor;
        if (this.bannerView != null) {
            // Style values reach the view only when it is an AdNativeBanner; otherwise they are
            // only stored.
            if (this.bannerView instanceof AdNativeBanner) {
                ((AdNativeBanner)this.bannerView).setSubtitleColor(subtitleColor);
            }
        }

    }

    @Override
    public final void setSubtitleFontSize(float subtitleFontSize) {
        this.subtitleFontSize = subtitleFontSize;
        if (this.bannerView != null) {
            if (this.bannerView instanceof AdNativeBanner) {
                ((AdNativeBanner)this.bannerView).setSubtitleFontSize(subtitleFontSize);
            }
        }

    }

    @Override
    public final void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
        if (this.bannerView != null) {
            if (this.bannerView instanceof AdNativeBanner) {
                ((AdNativeBanner)this.bannerView).setTitleColor(titleColor);
            }
        }

    }

    @Override
    public final void setTitleFontSize(float titleFontSize) {
        this.titleFontSize = titleFontSize;
        if (this.bannerView != null) {
            if (this.bannerView instanceof AdNativeBanner) {
                ((AdNativeBanner)this.bannerView).setTitleFontSize(titleFontSize);
            }
        }

    }

    @Override
    public final void setVisible(boolean visible) {
        // Because visible is also stored in autoShow, hiding the banner before a load stops
        // onADReceive from showing it later. A show is reported on every call with true while
        // reporting is on, even if the banner is already visible.
        this.autoShow = visible;
        if (this.isReport && this.autoShow) {
            AdReport.reportShow(this.activity, 1, 0, this.adPlacementId);
        }

        if (this.bannerContainer != null) {
            this.bannerContainer.setVisibility(!visible ? View.GONE : View.VISIBLE);
        }

    }

    /**
     * Handles events from the current UnifiedBannerView and reads the outer fields directly, so it
     * sees whatever state the BannerAd holds when each event arrives.
     */
    final class BannerListener implements UnifiedBannerADListener {
        @Override
        public final void onADClicked() {
            if (isReport) {
                AdReport.reportClick(activity, 1, 0, adPlacementId);
            }
        }

        @Override
        public final void onADCloseOverlay() {
        }

        @Override
        public final void onADClosed() {
            if (listener != null) {
                listener.onClose();
            }

        }

        @Override
        public final void onADExposure() {
        }

        @Override
        public final void onADLeftApplication() {
        }

        @Override
        public final void onADOpenOverlay() {
        }

        @Override
        public final void onADReceive() {
            // Cleared first, so a later failed refresh of this view is not passed to the listener
            // while auto refresh is on.
            loading = false;
            if (isReport) {
                AdReport.reportReceive(activity, 1, 0, adPlacementId);
            }

            if (listener != null) {
                // onSuccess needs both a listener and a view. With autoShow on, the container is
                // then made visible, which also reports a show.
                if (bannerView != null) {
                    listener.onSuccess();
                    if (autoShow) {
                        setVisible(true);
                    }
                }
            }

        }

        @Override
        public final void onNoAD(AdError error) {
            if (isReport) {
                // Every failure goes to AdReport and the log, whatever the listener receives.
                AdReport.reportError(activity, 1, 0, adPlacementId, error.getErrorMsg());
            }

            Logger.log("ad", "adbanner.onNoAD", new Exception(error.getErrorCode() + "," + error.getErrorMsg()));
            // only the first failure is reported unless auto refresh is off
            if (listener != null) {
                // Example: with refresh at 30, the first load succeeds and a later refresh fails;
                // loading is false and refresh is nonzero, so only the log and the report happen.
                // With refresh at 0, every failure reaches the listener.
                if (loading || refresh == 0) {
                    loading = false;
                    listener.onError(new ADError(error.getErrorCode(), error.getErrorMsg()));
                }
            }

        }
    }
}
