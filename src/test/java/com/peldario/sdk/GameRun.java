package com.peldario.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.lanrodex.yzytx.BXAPActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays Unity's part in tests: starts the game activity, hands it commands and reads what the log
 * got under a tag (Unity's messages are under "Unity").
 */
public class GameRun {
    public static ActivityController<BXAPActivity> start() {
        return Robolectric.buildActivity(BXAPActivity.class).setup();
    }

    public static void send(BXAPActivity game, String handler, String method, String param) {
        game.handlerNotifyUnified("{\"handlerName\":\"" + handler + "\",\"methodName\":\"" + method
                + "\",\"methodParam\":" + com.peldario.sdk.core.tools.GJsonHelper.toJsonString(param) + "}");
        idle();
    }

    public static void idle() {
        // Runs only what is due now; the clock does not move.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static List<String> log(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** The unifiedcallback JSON Unity got so far (the ad plug-in's aside), as JSON (key order aside), and forgets it. */
    public static List<JsonElement> unity() {
        List<JsonElement> messages = new ArrayList<>();
        for (String msg : log("Unity")) {
            if (msg.contains("bxPfuAd_Ad")) {
                // Skipping these keeps expected lists from depending on that race.
                continue; // the ad plug-in's start-up loads may beat the ad configuration
            }
            // Strips the unifiedcallback wrapper; other messages are parsed as they stand.
            messages.add(JsonParser.parseString(msg.replaceFirst("^Notify_Sdk\\.unifiedcallback\\((.*)\\)$", "$1")));
        }
        // Clears every tag, so the next call, and log(), see only newer messages.
        ShadowLog.clear();
        return messages;
    }

    /** JSON written with single quotes, for expected values. */
    public static JsonElement json(String text) {
        // Gson's parseString is lenient, which accepts single quotes; JsonElement equality ignores
        // key order.
        return JsonParser.parseString(text);
    }
}
