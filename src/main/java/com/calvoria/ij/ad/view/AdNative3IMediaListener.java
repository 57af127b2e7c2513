/*
 * Passes the ad SDK's MediaListener events to an AdNative3I view. On ready, it records the
 * duration, shows the bottom bar and, without repetition, schedules AdNative3IShowRunnable2 to
 * bring the cover back. On start, it hides the cover directly and applies the fixed volume flag.
 * On completion or error, it resets the video and notifies the view's listener, and an error also
 * shows the cover at once. Full-screen changes reapply the volume.
 */
package com.calvoria.ij.ad.view;

import android.util.Log;
import android.view.View;

import com.calvoria.ij.util.Logger;
import com.calvoria.ij.h.ADError;
import com.qq.e.ads.nativ.MediaListener;
import com.qq.e.comm.util.AdError;

final class AdNative3IMediaListener implements MediaListener {

    /**
     * Package-visible because AdNative3IShowRunnable2 reaches the cover view through this field.
     */
    final AdNative3I owner;
    private boolean volumeOn;

    AdNative3IMediaListener(AdNative3I view, boolean volumeOn) {
        owner = view;
        this.volumeOn = volumeOn;
    }

    @Override public final void onVideoReady(long duration) {
        Logger.log("AdNative3I", "onVideoReady, videoDuration = " + duration);
        // Stored first because the delay posted just below reads it back; a duration of 8000 gives
        // an 8000 ms delay.
        owner.videoDuration = duration;
        if (owner.bottomView != null) owner.bottomView.setVisibility(View.VISIBLE);
        // Without repetition the cover comes back once the video has run its full length
        if (owner.repeatCount == -1 && owner.coverView != null) {
            owner.coverView.postDelayed(new AdNative3IShowRunnable2(this), owner.videoDuration);
        }
    }

    @Override public final void onVideoStart() {
        // The cover stays off the playing video; it comes back when the video ends or fails.
        if (owner.coverView != null) owner.coverView.setVisibility(View.GONE);
        if (owner.listener != null) owner.listener.onPlayStart();
        owner.videoPlayer.setVolumeOn(volumeOn);
    }

    @Override public final void onVideoPause() {
        if (owner.listener != null) {
            owner.listener.onPlayStop();
        }
    }

    @Override public final void onVideoComplete() {
        // Resetting comes before onPlayComplete, so the listener is notified after the owner's
        // video is reset.
        owner.resetVideo();
        if (owner.listener != null) owner.listener.onPlayComplete();
    }

    @Override public final void onVideoError(AdError adError) {
        Log.i("AdNative3I", String.format("onVideoError, errorCode: %d, errorMsg: %s", adError.getErrorCode(), adError.getErrorMsg()));
        owner.resetVideo();
        // The error is rewrapped in the project's ADError, keeping the SDK's code and message
        // unchanged.
        if (owner.listener != null) owner.listener.onPlayError(new ADError(adError.getErrorCode(), adError.getErrorMsg()));
        if (owner.coverView != null) owner.coverView.setVisibility(View.VISIBLE);
    }

    @Override public final void onReplayButtonClicked() {
        Log.i("AdNative3I", "onReplayButtonClicked");
    }

    @Override public final void onADButtonClicked() {
        Log.i("AdNative3I", "onADButtonClicked");
    }

    @Override public final void onFullScreenChanged(boolean isFullScreen) {
        Log.i("AdNative3I", "onFullScreenChanged, inFullScreen = " + isFullScreen);
        if (owner.videoPlayer != null) owner.videoPlayer.setVolumeOn(volumeOn);
    }

}
