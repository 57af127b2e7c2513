package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.qq.e.comm.util.AdError;

/**
 * Stand-in for the ad network's reward video (the ad service is not rebuilt here). loadAD answers
 * on the main thread: a placement id with no fill (AdError.noFill: empty or listed in
 * "adnetwork.nofill") gets onError, any other loads a video that stays valid
 * for 30 minutes (on the elapsedRealtime clock). showAD plays it by the clock: shown and exposed at
 * once, after VIDEO_MS the reward and completion, then the close.
 */
public class RewardVideoAD {
    public static final long VIDEO_MS = 15000L;
    private static final long VALID_MS = 30 * 60 * 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String posId;
    private final RewardVideoADListener listener;
    private boolean loaded;
    private boolean shown;
    private long expireTimestamp;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        this(context, posId, listener);
    }

    public void loadAD() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (AdError.noFill(posId)) {
                    listener.onError(AdError.noAd());
                    return;
                }
                loaded = true;
                shown = false;
                expireTimestamp = SystemClock.elapsedRealtime() + VALID_MS;
                listener.onADLoad();
                listener.onVideoCached();
            }
        });
    }

    public void showAD() {
        if (!loaded || shown) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(new AdError(4014, "广告未加载或已展示"));
                }
            });
            return;
        }
        shown = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onADShow();
                listener.onADExpose();
            }
        });
        // The close follows the reward at once here. The ad network closes only when the user
        // leaves the video page.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onReward();
                listener.onVideoComplete();
                listener.onADClose();
            }
        }, VIDEO_MS);
    }

    public boolean hasShown() {
        return shown;
    }

    /** When the loaded video stops being valid, on the elapsedRealtime clock. */
    public long getExpireTimestamp() {
        return expireTimestamp;
    }
}
