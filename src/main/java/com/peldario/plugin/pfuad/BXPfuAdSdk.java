/*
 * Connects an ad library to the Unity-facing handler. At init it preloads a rewarded video, a
 * close-able timed video, a banner and a native ad, then shows them on request and reports video
 * results back to Unity. Each ad kind keeps its ad object, a ready flag set by its load callback
 * and, for most kinds, an auto-show flag; a show call either plays a loaded ad or recreates it
 * with auto-show so that loading shows it. Showing either video blocks interstitials until
 * notifyAwardVideoUnitySdk sends a result, which lifts the block. The native ad sits under overlay
 * images sized from a 1280-pixel design height, and hiding the banner destroys it, so the next
 * show rebuilds it from cached params.
 */
package com.peldario.plugin.pfuad;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.peldario.plugin.pfuad.bean.BannerParams;
import com.peldario.sdk.core.sdk.BXSDKConfig;
import com.peldario.sdk.core.sdk.BXSDKUtils;
import com.peldario.sdk.core.sdk.bean.BXNotifyDataBean;
import com.peldario.sdk.core.sdk.handler.BXSDKADHandler;
import com.peldario.sdk.core.tools.BXLogTools;
import com.peldario.sdk.core.tools.GJsonHelper;
import com.calvoria.ij.h.ADError;
import com.calvoria.ij.h.ADListener;
import com.calvoria.ij.h.ADNativeCustomListener;
import com.calvoria.ij.h.ADRewardListener;
import com.calvoria.ij.h.ADShow;
import com.calvoria.ij.h.BannerPosition;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Every field below is shared between the Unity-facing show and hide calls and the library's load
 * callbacks, so a flag written by one decides which branch the other takes.
 */
public class BXPfuAdSdk extends BXSDKADHandler {
    /**
     * 回调到Unity的名称
     */
    private final static String BX_INF_HANDLER_NAME = "handlerName";
    /**
     * 自定义广告
     */
    private FrameLayout.LayoutParams nativeAd_layoutParams;
    /**
     * Overlay column holding the animated image and the button image; it starts GONE and is shown
     * and hidden together with nativeAD.
     */
    private LinearLayout layout_NativeAd;
    /**
     * Button image whose drawable randomNativeBtnImg swaps each time the native ad is shown.
     */
    private ImageView nativeAd_BtnImg;
    /**
     * Layout params the overlay column was added with; showNativeAd later sets their gravity to
     * BOTTOM.
     */
    private FrameLayout.LayoutParams nativeAd_layoutParams_Native;

    /**
     * Container handed to addNativeCustom for the native ad to render into; it is sized by
     * nativeAd_layoutParams.
     */
    private ViewGroup nativeADContainer;
    /**
     * 广告
     */
    private ADShow.ADReward rewardVideoAD;//激励广告部分
    /**
     * Set only by the load success callback and cleared on show, reward, close or error, so
     * showRewardVideo plays only an ad that has loaded since the last play.
     */
    private boolean isRewardVideoReadySucceed = false;
    /**
     * Passed to loadAd; true after a show request found no ready ad.
     */
    private boolean isRewardVideoAutoShow = false;
    private ADShow.ADInterstitial interstitialAd;//插屏广告部分
    /**
     * True from showInsertionAd until the interstitial closes, fails or throws; while true a
     * second request is refused.
     */
    private boolean isPlayInterstitailAd = false;//是否已经打开插屏
    /**
     * False from a video show until notifyAwardVideoUnitySdk runs; while false showInsertionAd
     * does nothing, and the timed video's onClose reports failure.
     */
    private boolean isCanPlayInterstitail = true;//是否可以播插屏
    private ADShow.ADRewardNative rewardVideoByClose;//看完计时广告
    private boolean isRewardVideoByCloseReadySucceed = false;
    /**
     * When true, onSuccess shows the timed video as soon as it loads.
     */
    private boolean isRewardVideoByCloseAutoShow = false;
    private ADShow.ADBanner bannerAd;//Banner广告
    /**
     * Checked by showBanner; hideBanner leaves it true after destroying the banner, but with
     * bannerAd null showBanner still rebuilds.
     */
    private boolean isBannerReadySucceed = false;
    private ADShow.ADNativeCustom nativeAD;//自定义广告
    private boolean isNativeAdReadySucceed = false;
    /**
     * Read by the native onSuccess: true means show on load, then reset; hideNativeAd clears it so
     * a load that finishes after a hide stays hidden.
     */
    private boolean isAutoShowNativeAd = false;
    /**
     * 缓存Banner广告参数
     */
    private BannerParams _tempBannerParam;

    @Override
    protected void onInitApplication() {
        ADShow.init(application);
    }

    @Override
    protected void init() {
        initSdk();
    }

    @Override
    public void onDestroy() {

    }

    /**
     * Preloads every ad kind except the interstitial with auto-show off, so later show calls can
     * play at once; the interstitial is only built per request in showInsertionAd.
     */
    private void initSdk() {
        //是否测试
        ADShow.setDebug(BXLogTools.debug);
        //创建视频广告
        createVideo(false);
        //创建看完计时广告
        createVideoByClose(false);
        //创建Banner广告
        createBannerAd(null,false);
        //创建自定义广告
        CreateNative();
    }

    /**
     * Adds two views over the activity content: an empty FrameLayout the native ad renders into,
     * and a vertical overlay with an animated image (350 design pixels) above a button image
     * (165). On a 1280-pixel-tall screen the heights stay 500, 350 and 165; on a 1920-pixel screen
     * they become 750, 525 and 247.
     */
    private void CreateNative(){
        FrameLayout nativeAdContainer = new FrameLayout(activity);
        nativeAdContainer.setVisibility(View.VISIBLE);
        int h = CoordinateTransformation(500);
        BXLogTools.DebugLog("debug---test---h = "+h);
        nativeAd_layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,h);

        layout_NativeAd = new LinearLayout(activity);
        layout_NativeAd.setOrientation(LinearLayout.VERTICAL);
        // Hidden until a native ad has loaded and is shown.
        layout_NativeAd.setVisibility(View.GONE);

        nativeAd_layoutParams_Native = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT);

        int imgHeight = CoordinateTransformation(350);
        LinearLayout.LayoutParams layoutParams_img1 = new LinearLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,imgHeight);
        ImageView nativeAd_img1 = new ImageView(activity);
        nativeAd_img1.setImageResource(R.drawable.nativead_c1);
        nativeAd_img1.setScaleType(ImageView.ScaleType.FIT_XY);
        layout_NativeAd.addView(nativeAd_img1);
        nativeAd_img1.setLayoutParams(layoutParams_img1);
        // Any touch on the image schedules a hide 2 seconds later; returning false leaves the
        // event unconsumed. The listener runs for each motion event, so the down and up of one tap
        // each post a hide.
        nativeAd_img1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // new Handler() binds to the calling thread's looper; touch events arrive on the
                // UI thread, so the hide runs there too.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideNativeAd();
                    }
                }, 2000);//2秒
                return false;
            }
        });

        // Replaces the static image set above with a looping two-frame animation at 200 ms per
        // frame.
        AnimationDrawable animationDrawable_img1 = new AnimationDrawable();
        animationDrawable_img1.addFrame(activity.getResources().getDrawable(R.drawable.nativead_c1), 200);
        animationDrawable_img1.addFrame(activity.getResources().getDrawable(R.drawable.nativead_c2), 200);
        animationDrawable_img1.setOneShot(false);
        nativeAd_img1.setImageDrawable(animationDrawable_img1);
        animationDrawable_img1.start();

        int btnImgHeight = CoordinateTransformation(165);
        LinearLayout.LayoutParams layoutParams_img2 = new LinearLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,btnImgHeight);
        nativeAd_BtnImg = new ImageView(activity);
        nativeAd_BtnImg.setImageResource(R.drawable.nativead_btndjxz);
        nativeAd_BtnImg.setScaleType(ImageView.ScaleType.FIT_XY);
        layout_NativeAd.addView(nativeAd_BtnImg);
        nativeAd_BtnImg.setLayoutParams(layoutParams_img2);

        // Same delayed hide as the upper image.
        nativeAd_BtnImg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideNativeAd();
                    }
                }, 2000);//2秒
                return false;
            }
        });

        // Added in this order so the overlay, added after the container, is drawn above it.
        activity.addContentView(nativeAdContainer, nativeAd_layoutParams);
        activity.addContentView(layout_NativeAd, nativeAd_layoutParams_Native);

        // Stored before createNativeAd, which passes this container to the library.
        nativeADContainer = nativeAdContainer;
        createNativeAd(false);
    }

    /**
     * 坐标转换，以1280的设计高度按屏幕高度缩放
     */
    public int CoordinateTransformation(int num){
        BXLogTools.DebugLog("NativeAd--debug-----CoordinateTransformation----num: num = "+num);
        // Metrics are read on every call, so results follow the current screen height rather than
        // the height at creation.
        DisplayMetrics d = activity.getResources().getDisplayMetrics();
        int screenWidth = d.widthPixels;// 手机屏幕的宽度
        int screenHeight = d.heightPixels;// 手机屏幕的高度
        int dpi = d.densityDpi;
        BXLogTools.DebugLog("NativeAd--debug-----AddNativeAdShow: screenWidth = "+screenWidth+
                " screenHeight = "+screenHeight+"  dpi = "+dpi);
        double h = num;
        double rawHeight = screenHeight;
        // Scales a length drawn against a 1280-pixel-tall design to the current screen height,
        // using height only. Example: 500 on a 1920-pixel-tall screen gives 500/1280*1920 = 750.
        // Width and dpi are only logged, and the result truncates toward zero.
        h = h/1280 * rawHeight;
        int h1 = (int)h;
        BXLogTools.DebugLog("NativeAd--debug-----AddNativeAdShow----1111aaa: h = "+h1);
        return h1;
    }

    /**
     * 创建自定义广告
     */
    private void createNativeAd(final boolean autoShow) {
        // Resets readiness, records whether to show on load, then creates the native ad in
        // nativeADContainer and loads slot 1. A failed load only logs and leaves
        // isNativeAdReadySucceed false, so the next showNativeAd recreates the ad.
        BXLogTools.DebugLog("NativeAd------createNativeAd");
        isNativeAdReadySucceed = false;
        isAutoShowNativeAd = autoShow;
        try {
            nativeAD = ADShow.getInstance().addNativeCustom(activity, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, nativeADContainer, false ,
                    false, 1, "GroupIndex", new ADNativeCustomListener() {
                        @Override
                        public void onClose(int state, View view) {
                            //广告关闭处理逻辑
                            BXLogTools.DebugLog("NativeAd--debug-----AddNativeAdShow----onClose");
                        }
                        @Override
                        public void onSuccess() {
                            //广告加载成功时回调
                            BXLogTools.DebugLog("NativeAd--debug-----AddNativeAdShow--111--onSuccess");
                            // Set before the auto-show check so a later showNativeAd can show the
                            // ad directly even when no show was pending.
                            isNativeAdReadySucceed = true;
                            if(isAutoShowNativeAd && nativeAD != null){
                                if (isAutoShowNativeAd){
                                    BXLogTools.DebugLog("NativeAd--debug-----AddNativeAdShow----setVisible-true");
                                    nativeAD.setVisible(true);
                                    randomNativeBtnImg();
                                    layout_NativeAd.setVisibility(View.VISIBLE);
                                    // Cleared so that one show request leads to at most one
                                    // automatic show.
                                    isAutoShowNativeAd = false;
                                }
                            }

                        }
                        @Override
                        public void onError(ADError erroInfo) {
                            //广告加载失败时回调
                            BXLogTools.DebugLog("NativeAd--debug-----AddNativeAdShow----onError: "+erroInfo.getErrorMsg());
                        }
                    });
            // Loads only when creation returned an ad; an exception is logged and leaves nativeAD
            // holding its previous value.
            if(nativeAD != null){
                //调用广告加载接口
                nativeAD.loadAd(1);
            }
            BXLogTools.DebugLog("NativeAd end");
        }
        catch (Exception e) {
            e.printStackTrace();
            BXLogTools.DebugLog("NativeAd error:"+e.toString());
        }
    }

    /**
     * Picks one of the three button images with equal chance; nextInt(3) yields 0, 1 or 2, so one
     * case always matches.
     */
    private void randomNativeBtnImg(){
        Random random = new Random();
        //nextInt(int max)：返回 0 (包括）到 max（不包括）的随机数
        int r = random.nextInt(3);
        switch (r){
            case 0:
                nativeAd_BtnImg.setImageResource(R.drawable.nativead_btndjxz);
                break;
            case 1:
                nativeAd_BtnImg.setImageResource(R.drawable.nativead_btnljck);
                break;
            case 2:
                nativeAd_BtnImg.setImageResource(R.drawable.nativead_btnmflq);
                break;
        }
    }

    /**
     * 创建插屏广告
     */
    public void createIntervalAd() {
        // Builds a new interstitial for each request; the load success callback shows it at once,
        // and close or error drop the reference and clear isPlayInterstitailAd so showInsertionAd
        // can run again.
        try {
            interstitialAd = ADShow.getInstance().addInterstitial(activity, true, new ADListener() {
                @Override
                public void onClose() {
                    // 插页广告关闭
                    BXLogTools.DebugLog("AddIntervalShow---onClose");
                    interstitialAd = null;
                    isPlayInterstitailAd = false;
                }

                @Override
                public void onSuccess() {
                    // 插页广告广告加载成功
                    isPlayInterstitailAd = true;
                    interstitialAd.show();
                }

                @Override
                public void onError(ADError adError) {
                    // 失败或无广告
                    interstitialAd = null;
                    BXLogTools.DebugLog(String.format("AddIntervalShow onNoAD，eCode = %d, eMsg = %s", adError.getErrorCode(), adError.getErrorMsg()));
                    isPlayInterstitailAd = false;
                }
            });
            BXLogTools.DebugLog("IntervalAd end");
        }
        catch (Exception e) {
            e.printStackTrace();
            // A throw during creation means no callback will clear the flag, so it is reset here.
            isPlayInterstitailAd = false;
        }
    }

    /**
     * 创建看完计时广告
     */
    private void createVideoByClose(final boolean autoShow) {
        // Clears readiness and records auto-show before creating, so a stale true cannot show an
        // ad that has not loaded.
        isRewardVideoByCloseReadySucceed = false;
        isRewardVideoByCloseAutoShow = autoShow;
        try {
            // The "canclose" video reports reward through onReward, and onClose reloads. So Unity
            // gets success here on reward, and failure on a close before any reward.
            rewardVideoByClose = ADShow.getInstance().adPreVideo(activity, "canclose", new ADRewardListener() {
                @Override
                public void onSuccess() {
                    // 广告加载成功时回调
                    BXLogTools.DebugLog("videoadbyClose-onSuccess");
                    isRewardVideoByCloseReadySucceed = true;
                    if (isRewardVideoByCloseAutoShow) {
                        // Auto-show path taken after showVideoAd found no ready ad.
                        rewardVideoByClose.showAd();
                    }
                }

                @Override
                public void onError(ADError adError) {
                    // 广告加载失败时回调
                    BXLogTools.DebugLog("videoadbyClose adError==" + adError.getErrorMsg());
                    isRewardVideoByCloseReadySucceed = false;
                    // Dropping the reference makes the next showVideoAd recreate the ad rather
                    // than reuse this one; the failure notice also lifts the interstitial block.
                    rewardVideoByClose = null;
                    notifyAwardVideoUnitySdk(0,"广告错误" + adError.getErrorMsg());
                }

                @Override
                public void onReward() {

                    // 广告奖励回调逻辑
                    BXLogTools.DebugLog("videoadbyClose onReward");

                    isRewardVideoByCloseReadySucceed = false;
                    isRewardVideoByCloseAutoShow = false;
                    // Reports success and, through notifyAwardVideoUnitySdk, re-enables
                    // interstitials, which makes the onClose below skip its failure notice.
                    notifyAwardVideoUnitySdk(1, "");
                }

                @Override
                public void onClose() {
                    // 激励视频广告关闭时回调
                    BXLogTools.DebugLog("videoadbyClose onADClose");
                    if (rewardVideoByClose != null) {
                        BXLogTools.DebugLog("videoadbyClose");
                        isRewardVideoByCloseReadySucceed = false;
                        isRewardVideoByCloseAutoShow = false;
                        // Reloads the same object so the next showVideoAd finds it ready.
                        rewardVideoByClose.loadAd();
                    }
                    // Interstitials still blocked: no result went to Unity since the show
                    if (!isCanPlayInterstitail) {
                        notifyAwardVideoUnitySdk(0, "广告关闭");
                    }
                }
            });
            if (rewardVideoByClose != null) {
                BXLogTools.DebugLog("videoadbyClose--debug---videoadinit:" + isRewardVideoByCloseAutoShow);
                rewardVideoByClose.loadAd();
            }
            BXLogTools.DebugLog("videoadbyClose end");
        } catch (Exception e) {
            e.printStackTrace();
            BXLogTools.DebugLog("videoadbyClose error:" + e.toString());
            // Reports failure so Unity still receives a result when creation throws.
            notifyAwardVideoUnitySdk(0,"播放错误");
        }
    }

    /**
     * 创建激励广告
     */
    private void createVideo(final boolean autoShow) {
        // Unlike the timed video, this one reports success to Unity on close whether or not
        // onReward ran; onReward only clears flags.
        isRewardVideoReadySucceed = false;
        isRewardVideoAutoShow = autoShow;
        try {
            rewardVideoAD = ADShow.getInstance().addRewardVideo(activity, false, new ADRewardListener() {
                @Override
                public void onSuccess() {
                    // 广告加载成功时回调
                    BXLogTools.DebugLog("videoad-onSuccess");
                    // No auto-show here; auto-show is passed to loadAd below instead.
                    isRewardVideoReadySucceed = true;
                }

                @Override
                public void onError(ADError adError) {
                    // 广告加载失败时回调
                    BXLogTools.DebugLog("videoad adError==" + adError.getErrorMsg());
                    isRewardVideoReadySucceed = false;
                    rewardVideoAD = null;
                    notifyAwardVideoUnitySdk(0,"广告错误" + adError.getErrorMsg());
                }

                @Override
                public void onReward() {
                    // 广告奖励回调逻辑
                    BXLogTools.DebugLog("videoad onReward");
                    isRewardVideoAutoShow = false;
                    isRewardVideoReadySucceed = false;
                }

                @Override
                public void onClose() {
                    // 激励视频广告关闭时回调
                    BXLogTools.DebugLog("videoad onADClose");
                    if (rewardVideoAD != null) {
                        BXLogTools.DebugLog("videoadinit00");
                        isRewardVideoReadySucceed = false;
                        isRewardVideoAutoShow = false;
                        // Reloads with auto-show off so the next ad waits for showRewardVideo.
                        rewardVideoAD.loadAd(false);
                    }
                    // Sent on every close, including closes before a reward, and it also
                    // re-enables interstitials.
                    notifyAwardVideoUnitySdk(1, "");
                }
            });
            if (rewardVideoAD != null) {
                BXLogTools.DebugLog("Video--debug---videoadinit:" + isRewardVideoAutoShow);
                // True after a failed showRewardVideo, passed to the library's loadAd for the ad
                // to play once loaded.
                rewardVideoAD.loadAd(isRewardVideoAutoShow);
            }
            BXLogTools.DebugLog("videoad end");
        } catch (Exception e) {
            e.printStackTrace();
            notifyAwardVideoUnitySdk(0,"播放错误");
        }
    }

    /**
     * 显示视频广告
     *
     * @param extra 不影响接口调用，可忽略
     */
    @Override
    public void showRewardVideo(String extra) {
        // Plays a ready ad and marks it used; otherwise rebuilds it with auto-show so the request
        // still plays after loading. Interstitials are blocked in both cases until a result
        // reaches Unity.
        if (rewardVideoAD != null && isRewardVideoReadySucceed) {
            rewardVideoAD.showAd();
            isRewardVideoReadySucceed = false;
            BXLogTools.DebugLog("vivoad video show");
        } else {
            BXLogTools.DebugForceLog("vivoad video null");
            //尝试重新加载广告
            createVideo(true);
        }
        isCanPlayInterstitail = false;
    }

    /**
     * 显示看完计时广告
     *
     * @param extra 不影响接口调用，可忽略
     */
    @Override
    public void showVideoAd(String extra) {
        // Same flow as showRewardVideo for the timed video, except that the rebuilt ad is shown
        // from its onSuccess callback rather than through loadAd.
        if (rewardVideoByClose != null && isRewardVideoByCloseReadySucceed) {
            rewardVideoByClose.showAd();
            isRewardVideoByCloseReadySucceed = false;
            BXLogTools.DebugLog("vivoadbyClose video show");
        } else {
            BXLogTools.DebugForceLog("vivoadbyClose video null");
            //尝试重新加载广告
            createVideoByClose(true);
        }
        isCanPlayInterstitail = false;
    }

    /**
     * 显示插屏广告
     *
     * @param extra 不影响接口调用，可忽略
     */
    @Override
    public void showInsertionAd(String extra) {
        // Runs only when no interstitial is active and no video is awaiting a result; the flag is
        // set before creation so a repeat call during loading is refused.
        if (!isPlayInterstitailAd && isCanPlayInterstitail) {
            BXLogTools.DebugLog("开始播放插屏");
            isPlayInterstitailAd = true;
            createIntervalAd();
        } else {
            BXLogTools.DebugLog("开始播放插屏，但状态不允许");
        }
    }

    /**
     * 显示开屏广告
     *
     * @param extra 不影响接口调用，可忽略
     */
    @Override
    public void showSplashAd(String extra) {
        // Sets the static flag before starting the activity, so it is already set when
        // SplashActivity runs.
        SplashActivity.custom_call_actvity = true;
        Intent intent = new Intent(activity,SplashActivity.class);
        activity.startActivity(intent);
    }

	/**
	 * 显示自定义广告
	 * @param extra 不影响接口调用，可忽略
	 */
    public void showNativeAd(String extra){
        // Set first so that, if a load is needed, its onSuccess shows the ad.
        isAutoShowNativeAd = true;

        // Anchors the container to the bottom with a bottom margin of 15 design pixels (22 on a
        // 1920-pixel screen); the overlay is anchored to the bottom as well.
        int margin = CoordinateTransformation(15);
        nativeAd_layoutParams.gravity = Gravity.BOTTOM;
        nativeAd_layoutParams.setMargins(0,0,0,margin);
        nativeAd_layoutParams_Native.gravity = Gravity.BOTTOM;

        // A ready ad is shown at once with a new random button image; otherwise
        // createNativeAd(true) recreates the ad and shows it when it loads.
        if (nativeAD != null && isNativeAdReadySucceed){
            BXLogTools.DebugLog("NativeAd--debug-----AddNativeAdShow----setVisible-true");
            nativeAD.setVisible(true);
            randomNativeBtnImg();
            layout_NativeAd.setVisibility(View.VISIBLE);
        }else{
            createNativeAd(true);
        }

    }

	/**
	 * 隐藏自定义广告
	 * @param extra 不影响接口调用，可忽略
	 */
    public void hideNativeAd(String extra){
        // Entry point from Unity; the touch listeners call the private overload directly.
        hideNativeAd();
    }

    /**
     * Hides the ad and overlay, then reloads slot 1 so the next show finds a new ad; clearing
     * isAutoShowNativeAd first keeps the reload's onSuccess from showing it again.
     */
    private void hideNativeAd(){
        isAutoShowNativeAd = false;
        BXLogTools.DebugLog("NativeAd--debug-----HideNativeAd");
        if (nativeAD != null){
            BXLogTools.DebugLog("NativeAd--debug-----HideNativeAd-----11111");
            nativeAD.setVisible(false);
            layout_NativeAd.setVisibility(View.GONE);
            nativeAD.loadAd(1);
        }else{
            BXLogTools.DebugLog("NativeAd--debug-----HideNativeAd-----2222");
        }
    }

    /**
     * 创建Banner广告
     */
    private void createBannerAd(BannerParams bannerParams, final boolean autoShow) {
        // Caches non-null params for showBanner's rebuild, passes a width of 0, and forwards
        // autoShow to the library.
        isBannerReadySucceed = false;
        BannerPosition position = BannerPosition.BOTTOM;

        int bannerWidth = 0;
        if (bannerParams != null) {
            _tempBannerParam = bannerParams;
            // Location "1" gives TOP and any other value gives BOTTOM; getLocation() is
            // dereferenced, so params need a location.
            position = _tempBannerParam.getLocation().equals("1") ? BannerPosition.TOP : BannerPosition.BOTTOM;
        }
        try{
            bannerAd = ADShow.getInstance().addBanner(activity, position, bannerWidth, autoShow, new ADListener() {
                @Override
                public void onError(ADError adError) {
                    // 失败或无广告
                    BXLogTools.DebugLog("AddBannerDown---4");
                    isBannerReadySucceed = false;
                    BXLogTools.DebugLog(String.format("Banner onNoAD，eCode = %d, eMsg = %s", adError.getErrorCode(), adError.getErrorMsg()));
                }

                @Override
                public void onClose() {
                    // 关闭
                    isBannerReadySucceed = false;
                }

                @Override
                public void onSuccess() {
                    // 加载成功回调
                    BXLogTools.DebugLog("AddBannerDown---onSuccess");
                    isBannerReadySucceed = true;
                }
            });

            // Inside the try, so a failure in addBanner or loadAd is only logged and leaves the
            // ready flag false.
            bannerAd.loadAd();
            BXLogTools.DebugLog("load Banner!");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 创建Banner广告
     *
     * @param data 不影响接口调用，可忽略
     */
    @Override
    public void createBanner(String data) {
        // Parses the request and returns early if id, location, width and height all match the
        // cached params; any difference removes the current banner and builds a new one without
        // auto-show. On the first call _tempBannerParam is still null, so the default banner from
        // initSdk is removed by the check below. Sending the same JSON twice creates one banner.
        BannerParams bannerParams = GJsonHelper.parserJsonToArrayBean(data,BannerParams.class);
        if (_tempBannerParam != null){
            if (!_tempBannerParam.getId().equals(bannerParams.getId()) ||
                    !_tempBannerParam.getLocation().equals(bannerParams.getLocation()) ||
                    !_tempBannerParam.getWidth().equals(bannerParams.getWidth()) ||
                    !_tempBannerParam.getHeigh().equals(bannerParams.getHeigh())){
                removeBanner("");
            }else{
                return;
            }
        }

        if (bannerAd != null){
            removeBanner("");
        }
        createBannerAd(bannerParams, false);

    }

    /**
     * 隐藏Banner
     *
     * @param extra 不影响接口调用，可忽略
     */
    @Override
    public void hideBanner(String extra) {
        // Hides and then destroys the banner, so setVisible cannot bring it back; showBanner then
        // finds bannerAd null and rebuilds from _tempBannerParam with auto-show.
        try{
            if (bannerAd != null){
                bannerAd.setVisible(false);
                removeBanner("");
                // Set after removeBanner has nulled bannerAd; createBannerAd resets it to false on
                // the next show.
                isBannerReadySucceed = true;
            }
        }catch (Exception e){
            BXLogTools.DebugLog("hideBanner Error!"+e.toString());
        }
    }

    /**
     * 显示Banner
     *
     * @param extra 不影响接口调用，可忽略
     */
    @Override
    public void showBanner(String extra) {
        // A loaded banner is just made visible; otherwise any old banner is destroyed and a new
        // one is built with auto-show, from the cached params or, if none were sent, at the
        // default BOTTOM position.
        if (bannerAd != null && isBannerReadySucceed) {
            bannerAd.setVisible(true);
        } else {
            if (bannerAd != null) {
                // hideBanner removes the old banner through removeBanner, which also nulls it.
                hideBanner("");
                bannerAd = null;
            }
            createBannerAd(_tempBannerParam, true);
        }
    }

    /**
     * 移除Banner
     *
     * @param extra 不影响接口调用，可忽略
     */
    @Override
    public void removeBanner(String extra) {
        // Attempts the library's remove once and clears the reference even if it throws, so
        // callers can treat the banner as gone either way.
        if (bannerAd != null) {
            try {
                bannerAd.removeBanner();
            } catch (Exception e) {
                e.printStackTrace();
            }

            bannerAd = null;
        }

    }

    /**
     * 回调Unity广告结果
     *
     * @param isAward 0:失败，1:成功
     * @param message 自定义回调内容
     */
    private void notifyAwardVideoUnitySdk(int isAward, String message) {
        // Every video result goes out under the plugin ad-show id.
        notifyAwardVideoUnitySdk(BXSDKConfig.NOTIFY_DATA_ID_PLUGIN_AD_SHOW, isAward, message);
    }

    /**
     * 回调Unity广告结果
     *
     * @param bxId    SDK调用的id
     * @param isAward 0:失败，1:成功
     * @param message 自定义回调内容
     */
    private void notifyAwardVideoUnitySdk(String bxId, int isAward, String message) {
        // Puts the handler name and message in the param map, and sends the 0/1 result as the
        // bean's type.
        Map<String, String> params = new HashMap<>();
        params.put(BX_INF_HANDLER_NAME, "bxPfuAd_Ad");
        params.put("desc", message);
        BXNotifyDataBean notifyDataBean = new BXNotifyDataBean();
        notifyDataBean.setId(bxId);
        notifyDataBean.setType(isAward);
        notifyDataBean.setParam(params);
        BXSDKUtils.notifyUnitySdk(activity, notifyDataBean);
        // Every result sent to Unity, success or failure, lifts the interstitial block set by the
        // video show calls.
        isCanPlayInterstitail = true;
    }
}
