package com.qq.e.ads.banner2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

/**
 * Stand-in for the ad network's banner view (the ad service is not rebuilt here). loadAD answers on
 * the main thread: a placement id with no fill (AdError.noFill: empty or listed in
 * "adnetwork.nofill") gets onNoAD, any other gets a banner made from the id
 * (a line of text that reports clicks). A refresh of n seconds loads the next banner every n
 * seconds until it is set to 0 or the view is destroyed.
 */
public class UnifiedBannerView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String posId;
    private final UnifiedBannerADListener listener;
    private int refresh;
    private int count;
    private final Runnable load = new Runnable() {
        @Override
        public void run() {
            answer();
        }
    };

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        handler.removeCallbacks(load);
        handler.post(load);
    }

    /** Seconds between automatic loads; 0 turns them off. */
    public void setRefresh(int seconds) {
        refresh = seconds;
        handler.removeCallbacks(load);
        if (refresh > 0 && count > 0) {
            handler.postDelayed(load, refresh * 1000L);
        }
    }

    public void destroy() {
        handler.removeCallbacks(load);
        removeAllViews();
    }

    private void answer() {
        if (AdError.noFill(posId)) {
            listener.onNoAD(AdError.noAd());
            return;
        }
        count++;
        removeAllViews();
        TextView text = new TextView(getContext());
        text.setText("广告 " + posId + " #" + count);
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(Color.rgb(0x1E, 0x5A, 0xA8));
        text.setGravity(Gravity.CENTER);
        text.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClicked();
            }
        });
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        listener.onADReceive();
        listener.onADExposure();
        if (refresh > 0) {
            handler.postDelayed(load, refresh * 1000L);
        }
    }
}
