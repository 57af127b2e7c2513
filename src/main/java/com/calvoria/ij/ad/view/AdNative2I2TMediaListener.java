/*
 * Relays the ad SDK's MediaListener events to an AdNative2I2T view. When the video is ready, it
 * stores the duration, shows the bottom bar and may schedule the cover's return. When playback
 * completes or fails, it resets the video. Start, stop, completion and errors are forwarded to the
 * view's listener. The volume flag fixed at construction is pushed to the view's videoPlayer on
 * every start and every full-screen change.
 */
package com.calvoria.ij.ad.view;

import android.util.Log;
import android.view.View;

import com.calvoria.ij.util.Logger;
import com.calvoria.ij.h.ADError;
import com.qq.e.ads.nativ.MediaListener;
import com.qq.e.comm.util.AdError;

final class AdNative2I2TMediaListener implements MediaListener {

    /**
     * Package-visible so that AdNative2I2TShowRunnable can reach the cover view through this
     * listener.
     */
    final AdNative2I2T owner;
    private boolean volumeOn;

    AdNative2I2TMediaListener(AdNative2I2T view, boolean volumeOn) {
        owner = view;
        this.volumeOn = volumeOn;
    }

    @Override public final void onVideoReady(long duration) {
        Logger.log("AdNative2I2T", "onVideoReady, videoDuration = " + duration);
        // The stored duration is reused below as the postDelayed delay, so a duration of 15000
        // brings the cover back 15000 ms later.
        owner.videoDuration = duration;
        if (owner.bottomView != null) owner.bottomView.setVisibility(View.VISIBLE);
        // Without repetition the cover comes back once the video has run its full length
        if (owner.repeatCount == -1 && owner.coverView != null) {
            owner.coverView.postDelayed(new AdNative2I2TShowRunnable(this), owner.videoDuration);
        }
    }

    @Override public final void onVideoStart() {
        // Handing showCoverRunnable to the handler runs it on a later pass of that handler's
        // queue, not inside this callback.
        owner.handler.post(owner.showCoverRunnable);
        if (owner.listener != null) owner.listener.onPlayStart();
        owner.videoPlayer.setVolumeOn(volumeOn);
    }

    @Override public final void onVideoPause() {
        if (owner.listener != null) {
            owner.listener.onPlayStop();
        }
    }

    @Override public final void onVideoComplete() {
        // The owner's video is reset before its listener hears of completion.
        owner.resetVideo();
        if (owner.listener != null) owner.listener.onPlayComplete();
    }

    @Override public final void onVideoError(AdError adError) {
        Log.i("AdNative2I2T", String.format("onVideoError, errorCode: %d, errorMsg: %s", adError.getErrorCode(), adError.getErrorMsg()));
        owner.resetVideo();
        // The SDK's AdError is rewrapped as the project's ADError with the same code and message.
        if (owner.listener != null) owner.listener.onPlayError(new ADError(adError.getErrorCode(), adError.getErrorMsg()));
        if (owner.coverView != null) owner.coverView.setVisibility(View.VISIBLE);
    }

    @Override public final void onReplayButtonClicked() {
        Log.i("AdNative2I2T", "onReplayButtonClicked");
    }

    @Override public final void onADButtonClicked() {
        Log.i("AdNative2I2T", "onADButtonClicked");
    }

    @Override public final void onFullScreenChanged(boolean isFullScreen) {
        Log.i("AdNative2I2T", "onFullScreenChanged, inFullScreen = " + isFullScreen);
        if (owner.videoPlayer != null) owner.videoPlayer.setVolumeOn(volumeOn);
    }

}
