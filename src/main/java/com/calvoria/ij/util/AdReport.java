/*
 * Turns each ad lifecycle step into one JSON string and hands it to the ApiService singleton. The
 * request, load, loaded, receive, show and click steps go through postTotal, and error goes
 * through postLogs. Every public method passes its arguments into event(), so the payload shape is
 * defined in one place.
 */
package com.calvoria.ij.util;

import android.content.Context;

import com.calvoria.ij.net.ApiService;

import org.json.JSONObject;

/**
 * 广告事件上报：请求、加载、收到、展示、点击计入 Total，错误写入 Logs
 */
public final class AdReport {

    private AdReport() {
    }

    public static void reportRequest(Context context, int platform, int adType, String positionCode) {
        ApiService.getInstance().postTotal(event(context, "request", platform, adType, positionCode, null));
    }

    public static void reportLoad(Context context, int platform, int adType, String positionCode) {
        ApiService.getInstance().postTotal(event(context, "load", platform, adType, positionCode, null));
    }

    public static void reportLoaded(Context context, int platform, int adType, String positionCode) {
        ApiService.getInstance().postTotal(event(context, "loaded", platform, adType, positionCode, null));
    }

    public static void reportReceive(Context context, int platform, int adType, String positionCode) {
        ApiService.getInstance().postTotal(event(context, "receive", platform, adType, positionCode, null));
    }

    public static void reportShow(Context context, int platform, int adType, String positionCode) {
        ApiService.getInstance().postTotal(event(context, "show", platform, adType, positionCode, null));
    }

    public static void reportClick(Context context, int platform, int adType, String positionCode) {
        ApiService.getInstance().postTotal(event(context, "click", platform, adType, positionCode, null));
    }

    /**
     * Only the error report carries a message, and only it goes through postLogs rather than
     * postTotal.
     */
    public static void reportError(Context context, int platform, int adType, String positionCode, String msg) {
        ApiService.getInstance().postLogs(event(context, "error", platform, adType, positionCode, msg));
    }

    /**
     * Example: reportClick(ctx, 2, 1, "p1") gives Event click, the package name, AdPlatform 2,
     * AdType 1, PositionCode p1, no Msg key, and Time in epoch milliseconds. A null context gives
     * an empty Package, and a null positionCode leaves that key out because JSONObject.put with a
     * null value removes the mapping.
     */
    private static String event(Context context, String event, int platform, int adType, String positionCode, String msg) {
        JSONObject json = new JSONObject();
        try {
            json.put("Event", event);
            json.put("Package", context != null ? context.getPackageName() : "");
            json.put("AdPlatform", platform);
            json.put("AdType", adType);
            json.put("PositionCode", positionCode);
            if (msg != null) json.put("Msg", msg);
            json.put("Time", System.currentTimeMillis());
        } catch (Exception e) {
            Logger.error("ad", "report", e);
        }
        return json.toString();
    }
}
