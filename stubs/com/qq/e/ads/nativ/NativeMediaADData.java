package com.qq.e.ads.nativ;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

/**
 * Stand-in for the ad network's native media ad (the ad service is not rebuilt here). A video ad
 * (pattern type 2) plays by the clock: play reports onVideoReady (first time) and onVideoStart to
 * the media listener on the main thread, stop reports onVideoPause, and VIDEO_MS of playing time
 * after the start it reports onVideoComplete. Exposures, clicks and the preloaded video go to the
 * listener of the NativeMediaAD that loaded it.
 */
public class NativeMediaADData extends NativeADDataRef {
    public static final long VIDEO_MS = 15000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final NativeMediaAD.NativeMediaADListener adListener;
    private MediaListener mediaListener;
    private MediaView mediaView;
    private boolean videoLoaded;
    private boolean ready;
    private boolean playing;
    private boolean volumeOn = true;
    private long position;
    private long startedAt;
    private final Runnable complete = new Runnable() {
        @Override
        public void run() {
            playing = false;
            position = 0;
            if (mediaListener != null) mediaListener.onVideoComplete();
        }
    };

    NativeMediaADData(String posId, int index, NativeMediaAD.NativeMediaADListener adListener) {
        super(posId, index);
        this.adListener = adListener;
    }

    public boolean isVideoAD() {
        return getAdPatternType() == 2;
    }

    public boolean isVideoLoaded() {
        return videoLoaded;
    }

    public boolean isAPP() {
        return false;
    }

    public int getAPPStatus() {
        return 0;
    }

    public int getProgress() {
        return 0;
    }

    public void preLoadVideo() {
        if (!isVideoAD()) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                videoLoaded = true;
                if (adListener != null) adListener.onADVideoLoaded(NativeMediaADData.this);
            }
        });
    }

    /**
     * useDefaultController is ignored here. The ad network shows its own player controls when it
     * is true.
     */
    public void bindView(MediaView view, boolean useDefaultController) {
        mediaView = view;
    }

    public void setMediaListener(MediaListener listener) {
        mediaListener = listener;
    }

    public void play() {
        if (!isVideoAD() || mediaView == null || playing) return;
        playing = true;
        videoLoaded = true;
        startedAt = SystemClock.uptimeMillis();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mediaListener == null) return;
                if (!ready) {
                    ready = true;
                    mediaListener.onVideoReady(VIDEO_MS);
                }
                mediaListener.onVideoStart();
            }
        });
        handler.postDelayed(complete, VIDEO_MS - position);
    }

    public void stop() {
        if (!playing) return;
        position = getCurrentPosition();
        playing = false;
        handler.removeCallbacks(complete);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mediaListener != null) mediaListener.onVideoPause();
            }
        });
    }

    public boolean isPlaying() {
        return playing;
    }

    /** Milliseconds played so far. */
    public int getCurrentPosition() {
        long at = playing ? position + SystemClock.uptimeMillis() - startedAt : position;
        return (int) Math.min(at, VIDEO_MS);
    }

    /** Length of the video in milliseconds, 0 for an ad without one. */
    public int getDuration() {
        return isVideoAD() ? (int) VIDEO_MS : 0;
    }

    /** Stops the video and drops its listener. */
    public void destroy() {
        playing = false;
        handler.removeCallbacks(complete);
        mediaListener = null;
    }

    /**
     * Only recorded here, since nothing plays. The ad network turns the video's sound on or off.
     */
    public void setVolumeOn(boolean on) {
        volumeOn = on;
    }

    public void onScroll(int position, View view) {
    }

    @Override
    public void onExposured(View view) {
        super.onExposured(view);
        if (adListener != null) adListener.onADExposure(this);
    }

    @Override
    public void onClicked(View view) {
        super.onClicked(view);
        if (adListener != null) adListener.onADClicked(this);
    }
}
