package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for UMeng's MobclickAgent (the served versions lack the called members): each call is
 * written to the log under the tag "UMeng" with its arguments, nothing more.
 */
public class MobclickAgent {
    public static final String TAG = "UMeng";

    public enum PageMode {
        AUTO
    }

    public static void setPageCollectionMode(PageMode mode) {
        Log.i(TAG, "MobclickAgent.setPageCollectionMode(" + mode + ")");
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> map) {
        Log.i(TAG, "MobclickAgent.onEventObject(" + eventId + ", " + map + ")");
    }
}
