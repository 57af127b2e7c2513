/*
 * Toggles an AdVideoActivity's volume flag and applies it to the player. It then updates the
 * volume button's background, or falls back to a text label if looking up or setting the resource
 * throws. Without a player, clicks change nothing.
 */
package com.calvoria.ij.ad.view;

import android.view.View;

final class AdVideoActivityVolumeClickListener implements View.OnClickListener {

    private AdVideoActivity owner;

    AdVideoActivityVolumeClickListener(AdVideoActivity owner) {
        this.owner = owner;
    }

    @Override public final void onClick(View view) {
        if (owner.videoPlayer != null) {
            owner.volumeOn = !owner.volumeOn;
            owner.videoPlayer.setVolumeOn(owner.volumeOn);
            try {
                // While the volume is on, the button gets the resource named gdt_ic_volume_off;
                // while it is off, it gets gdt_ic_volume_on.
                owner.volumeButton.setBackgroundResource(owner.getResId(owner.volumeOn ?
                        "gdt_ic_volume_off" : "gdt_ic_volume_on"));
                owner.volumeButton.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                // Falls back to a text label when the icon resource is unavailable
                owner.volumeButton.setVisibility(View.GONE);
                owner.volumeText.setText(owner.volumeOn ? "关" : "开");
            }
        }
    }

}
