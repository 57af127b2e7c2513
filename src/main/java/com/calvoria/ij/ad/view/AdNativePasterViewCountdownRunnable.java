/*
 * Updates the countdown label of an AdNativePasterView from its video player's position, then
 * re-posts itself every 500 ms while the video plays. Once playback stops, the chain ends and must
 * be posted again.
 */
package com.calvoria.ij.ad.view;

import android.graphics.Color;

final class AdNativePasterViewCountdownRunnable implements Runnable {

    private AdNativePasterView owner;

    AdNativePasterViewCountdownRunnable(AdNativePasterView owner) {
        this.owner = owner;
    }

    @Override public final void run() {
        if (owner.videoPlayer != null) {
            owner.currentPosition = owner.videoPlayer.getCurrentPosition();
            long pos = owner.currentPosition;
            // An unchanged position while playing means the video is still buffering
            if (owner.lastPosition == pos && owner.videoPlayer.isPlaying()) {
                owner.countdownText.setTextColor(Color.WHITE);
                owner.countdownText.setText("加载中...");
            } else {
                owner.countdownText.setTextColor(Color.WHITE);
                // The remaining time is the duration minus the position, divided by 1000 and
                // rounded: 15000 and 3200 give 11.8, shown as 12.
                owner.countdownText.setText(String.format("倒计时:%s ", "" + Math.round((owner.duration - pos) / (double) 1000)));
            }
            // Saved so that the next tick can compare positions to detect a stalled player.
            owner.lastPosition = pos;

            if (owner.videoPlayer.isPlaying()) {
                owner.handler.postDelayed(owner.countdownRunnable, 500);
            }
        }
    }

}
