/*
 * Implements the ad SDK's MediaListener for AdNative2Image2Text. Every event is only logged under
 * "ADShow", except start. On start, the owner's videoPlayer gets the volume flag fixed at
 * construction.
 */
package com.calvoria.ij.ad.view;

import android.util.Log;

import com.calvoria.ij.util.Logger;
import com.qq.e.ads.nativ.MediaListener;
import com.qq.e.comm.util.AdError;

final class AdNative2Image2TextMediaListener implements MediaListener {

    private AdNative2Image2Text owner;
    /**
     * Set once in the constructor and only read afterwards.
     */
    private boolean volumeOn;

    AdNative2Image2TextMediaListener(AdNative2Image2Text view, boolean volumeOn) {
        owner = view;
        this.volumeOn = volumeOn;
    }

    @Override public final void onVideoReady(long duration) {
        Logger.log("ADShow", "onVideoReady, videoDuration = " + duration);
    }

    @Override public final void onVideoStart() {
        Logger.log("ADShow", "onVideoStart");
        // The player's volume is set here, on each start, from the flag chosen when the listener
        // was built.
        owner.videoPlayer.setVolumeOn(volumeOn);
    }

    @Override public final void onVideoPause() {
        Logger.log("ADShow", "onVideoPause");
    }

    @Override public final void onVideoComplete() {
        Logger.log("ADShow", "onVideoComplete");
    }

    @Override public final void onVideoError(AdError adError) {
        Log.i("ADShow", String.format("onVideoError, errorCode: %d, errorMsg: %s", adError.getErrorCode(), adError.getErrorMsg()));
    }

    @Override public final void onReplayButtonClicked() {
        Log.i("ADShow", "onReplayButtonClicked");
    }

    @Override public final void onADButtonClicked() {
        Log.i("ADShow", "onADButtonClicked");
    }

    @Override public final void onFullScreenChanged(boolean isFullScreen) {
        Log.i("ADShow", "onFullScreenChanged, inFullScreen = " + isFullScreen);
    }
    
}
