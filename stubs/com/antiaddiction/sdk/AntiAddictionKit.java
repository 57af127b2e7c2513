package com.antiaddiction.sdk;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the anti-addiction kit (identity and limits service, not served): it keeps each
 * uid's user type (-1 while unknown), answers login with 500, passes a pay check (1020) only for
 * an adult (user type 4) and refuses it (1025) otherwise, and cannot verify a real name here, so
 * openRealName answers 1015 (not verified). Each call is written to the log under the tag
 * "AntiAddictionKit".
 */
public class AntiAddictionKit {
    public static final String TAG = "AntiAddictionKit";

    public interface AntiAddictionCallback {
        void onAntiAddictionResult(int type, String info);
    }

    /** The switches the game sets before init; the stand-in records them and keeps every limit. */
    public static class FunctionConfig {
        public FunctionConfig useSdkRealName(boolean use) {
            return log("useSdkRealName", use);
        }

        public FunctionConfig useSdkPaymentLimit(boolean use) {
            return log("useSdkPaymentLimit", use);
        }

        public FunctionConfig useSdkOnlineTimeLimit(boolean use) {
            return log("useSdkOnlineTimeLimit", use);
        }

        public FunctionConfig showSwitchAccountButton(boolean show) {
            return log("showSwitchAccountButton", show);
        }

        public FunctionConfig setHost(String host) {
            return log("setHost", host);
        }

        private FunctionConfig log(String name, Object value) {
            Log.i(TAG, name + "(" + value + ")");
            return this;
        }
    }

    private static final FunctionConfig functionConfig = new FunctionConfig();
    private static final Map<String, Integer> userTypes = new HashMap<>();
    private static AntiAddictionCallback callback;
    private static String currentUid;

    public static FunctionConfig getFunctionConfig() {
        return functionConfig;
    }

    public static void init(Activity activity, AntiAddictionCallback protectCallBack) {
        Log.i(TAG, "init(" + activity.getClass().getName() + ")");
        callback = protectCallBack;
    }

    /** A new uid is kept with the given type; a known uid keeps the type it has. */
    public static void login(String uid, int userType) {
        Log.i(TAG, "login(" + uid + ", " + userType + ")");
        currentUid = uid;
        if (!userTypes.containsKey(uid)) {
            userTypes.put(uid, userType);
        }
        answer(500, "login " + uid);
    }

    public static void updateUserType(int userType) {
        Log.i(TAG, "updateUserType(" + userType + ")");
        if (currentUid != null) {
            userTypes.put(currentUid, userType);
        }
    }

    public static void logout() {
        Log.i(TAG, "logout(" + currentUid + ")");
        currentUid = null;
    }

    public static int getUserType(String uid) {
        Integer type = userTypes.get(uid);
        return type == null ? -1 : type;
    }

    public static void openRealName() {
        Log.i(TAG, "openRealName(" + currentUid + ")");
        answer(1015, "real name not verified");
    }

    public static void checkPayLimit(int price) {
        Log.i(TAG, "checkPayLimit(" + price + ")");
        boolean adult = currentUid != null && getUserType(currentUid) == 4;
        answer(adult ? 1020 : 1025, "" + price);
    }

    public static void paySuccess(int price) {
        Log.i(TAG, "paySuccess(" + price + ")");
    }

    public static void onResume() {
        Log.i(TAG, "onResume()");
    }

    public static void onStop() {
        Log.i(TAG, "onStop()");
    }

    private static void answer(int type, String info) {
        if (callback != null) {
            callback.onAntiAddictionResult(type, info);
        }
    }
}
