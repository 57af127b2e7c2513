package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for UMeng's UMGameAgent (the served versions lack the called members): each call is
 * written to the log under the tag "UMeng" with its arguments, nothing more.
 */
public class UMGameAgent {
    public static final String TAG = "UMeng";

    public static void init(Context context) {
        Log.i(TAG, "UMGameAgent.init(" + context.getClass().getName() + ")");
    }

    public static void onResume(Context context) {
        Log.i(TAG, "UMGameAgent.onResume(" + context.getClass().getName() + ")");
    }

    public static void onPause(Context context) {
        Log.i(TAG, "UMGameAgent.onPause(" + context.getClass().getName() + ")");
    }

    public static void startLevel(String level) {
        Log.i(TAG, "UMGameAgent.startLevel(" + level + ")");
    }

    public static void finishLevel(String level) {
        Log.i(TAG, "UMGameAgent.finishLevel(" + level + ")");
    }

    public static void failLevel(String level) {
        Log.i(TAG, "UMGameAgent.failLevel(" + level + ")");
    }

    public static void onProfileSignIn(String id) {
        Log.i(TAG, "UMGameAgent.onProfileSignIn(" + id + ")");
    }

    public static void onProfileSignIn(String provider, String id) {
        Log.i(TAG, "UMGameAgent.onProfileSignIn(" + provider + ", " + id + ")");
    }

    public static void onProfileSignOff() {
        Log.i(TAG, "UMGameAgent.onProfileSignOff()");
    }
}
