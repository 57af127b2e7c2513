package com.peldario.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanrodex.yzytx.BXAPActivity;
import com.peldario.sdk.core.sdk.BXSDKManager;
import com.peldario.sdk.core.sdk.bean.BXGamePluginBean;
import com.peldario.sdk.core.sdk.handler.BXSDKHandler;
import com.peldario.sdk.core.tools.GJsonHelper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Test helper: a plug-in that records the calls it gets, and what Unity and the SDK log received. */
public class Probe extends BXSDKHandler {
    /**
     * Static and shared by all tests; only startGame() empties it.
     */
    public static final List<String> calls = new ArrayList<>();

    /** Registers a Probe the way the plug-in registry does, then starts the game activity. */
    public static ActivityController<BXAPActivity> startGame() {
        calls.clear();
        // Registered before the activity is built so its lifecycle calls, starting with init,
        // reach the Probe.
        BXSDKManager.getInstance().createHandler("probe",
                GJsonHelper.parserJsonToArrayBean("{\"classPath\":\"com.peldario.sdk.Probe\"}", BXGamePluginBean.class));
        return Robolectric.buildActivity(BXAPActivity.class).setup();
    }

    /** What Unity got, less the ad plug-in's results (its start-up loads may beat the ad configuration). */
    public static List<String> unity() {
        // Runs posted commands before reading; unlike GameRun.unity(), the log is not cleared, so
        // messages pile up within a test.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            if (!item.msg.contains("bxPfuAd_Ad")) {
                out.add(item.msg);
            }
        }
        return out;
    }

    public static String call(String handler, String method, String param) {
        return "{\"handlerName\":\"" + handler + "\",\"methodName\":\"" + method + "\",\"methodParam\":"
                + GJsonHelper.toJsonString(param) + "}";
    }

    @Override
    protected void init() {
        calls.add("initSdk");
    }

    public void echo(String param) {
        // The trailing true or false records whether the call ran on the main looper.
        calls.add("echo:" + param + ":" + (Looper.myLooper() == Looper.getMainLooper()));
    }

    @Override
    public void onResume() {
        calls.add("onResume");
    }

    @Override
    public void onPause() {
        calls.add("onPause");
    }

    @Override
    public void onDestroy() {
        calls.add("onDestroy");
    }
}
