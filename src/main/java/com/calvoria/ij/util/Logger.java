/*
 * Wraps android.util.Log behind one static flag: log, debug and info check the flag before
 * writing, while error writes every time. Whatever setDebug last stored applies to every later
 * call.
 */
package com.calvoria.ij.util;

import android.util.Log;

/**
 * 日志：log/debug/info 只在调试模式下输出（由 ADShow.setDebug 开关），error 总是输出
 */
public final class Logger {

    private static boolean debug = false;

    private Logger() {
    }

    public static void setDebug(boolean on) {
        debug = on;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void log(String tag, String msg) {
        if (debug) Log.d(tag, msg);
    }

    /**
     * This overload writes at warning level, not debug level.
     */
    public static void log(String tag, String msg, Throwable error) {
        if (debug) Log.w(tag, msg, error);
    }

    public static void debug(String tag, String msg) {
        if (debug) Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        if (debug) Log.i(tag, msg);
    }

    public static void error(String tag, String msg, Throwable error) {
        Log.e(tag, msg, error);
    }
}
