package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ad network's native media ad loader (the ad service is not rebuilt here).
 * loadAD(count) answers on the main thread: a placement id with no fill (AdError.noFill: empty or listed in
 * "adnetwork.nofill") gets onNoAD, any other gets
 * count ads made from the id (see NativeADDataRef).
 */
public class NativeMediaAD {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String posId;
    private final NativeMediaADListener listener;
    private DownAPPConfirmPolicy policy = DownAPPConfirmPolicy.Default;

    public NativeMediaAD(Context context, String posId, NativeMediaADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void setDownAPPConfirmPolicy(DownAPPConfirmPolicy policy) {
        this.policy = policy;
    }

    public void loadAD(final int count) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (AdError.noFill(posId) || count <= 0) {
                    listener.onNoAD(AdError.noAd());
                    return;
                }
                List<NativeMediaADData> ads = new ArrayList<NativeMediaADData>();
                for (int i = 0; i < count; i++) {
                    ads.add(new NativeMediaADData(posId, i, listener));
                }
                listener.onADLoaded(ads);
            }
        });
    }

    public interface NativeMediaADListener {
        void onADLoaded(List<NativeMediaADData> ads);

        void onNoAD(AdError error);

        void onADStatusChanged(NativeMediaADData ad);

        void onADError(NativeMediaADData ad, AdError error);

        void onADVideoLoaded(NativeMediaADData ad);

        void onADExposure(NativeMediaADData ad);

        void onADClicked(NativeMediaADData ad);
    }
}
