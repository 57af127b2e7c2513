/*
 * Adapts paster ad callbacks for AdVideoActivity. Load and playback errors both go to the activity
 * listener's onError. Completion grants onReward and then finishes the activity. Play start
 * reveals a hidden skip view 3000 ms later.
 */
package com.calvoria.ij.ad.view;

import android.os.Handler;
import android.view.View;

import com.calvoria.ij.h.ADError;
import com.calvoria.ij.h.ADNativeMediaPasterListener;

final class AdVideoActivityPasterListener implements ADNativeMediaPasterListener {

    /**
     * Package-visible so that AdVideoActivityPasterRunnable can reach the activity's skip view.
     */
    final AdVideoActivity owner;

    AdVideoActivityPasterListener(AdVideoActivity owner) {
        this.owner = owner;
    }

    @Override public final void onSuccess() { }

    @Override public final void onError(ADError error) {
        if (owner.listener != null) owner.listener.onError(error);
    }

    @Override public final void onClose() { }

    @Override public final void onPlayStart() {
        if (owner.skipView != null && owner.skipView.getVisibility() != View.VISIBLE) {
            // A Handler built this way uses the calling thread's Looper; starting again before the
            // skip view appears queues another runnable.
            new Handler().postDelayed(new AdVideoActivityPasterRunnable(this), 3000);
        }
    }

    @Override public final void onPlayStop() { }

    @Override public final void onPlayError(ADError error) {
        if (owner.listener != null) owner.listener.onError(error);
    }

    @Override public final void onPlayComplete() {
        if (owner.listener != null) owner.listener.onReward();
        // The reward is reported before the activity is finished.
        AdVideoActivity.finishActivity(owner, true);
    }

}
