package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for UMeng's UMConfigure (the served versions lack the called members): each call is
 * written to the log under the tag "UMeng" with its arguments, nothing more.
 */
public class UMConfigure {
    public static final String TAG = "UMeng";
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void setLogEnabled(boolean enabled) {
        Log.i(TAG, "UMConfigure.setLogEnabled(" + enabled + ")");
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        Log.i(TAG, "UMConfigure.init(" + appKey + ", " + channel + ", " + deviceType + ", " + pushSecret + ")");
    }
}
