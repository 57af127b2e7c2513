/*
 * Works out the height in pixels of a display notch for an activity's window. getNotchHeight runs
 * a version check. On API 26 and 27 it picks one vendor probe, tried in the order Huawei, MIUI,
 * Vivo, Oppo, Samsung, by manufacturer name or system property. On API 28 and later it reads the
 * platform DisplayCutout. Each probe writes the shared hasNotch and notchHeight fields, and
 * several use the status bar height as the notch height.
 */
package com.lanrodex.slgrogue;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.DisplayCutout;
import android.view.Window;
import android.view.WindowInsets;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NotchSupport {

    /**
     * Argument that vivoIsNotchScreen passes to FtFeature.isFeatureSupport.
     */
    private static final int UNDER_NOTCH_SUPPORT = 32;

    /**
     * These fields hold results shared by all probes and are never reset, so a probe that leaves
     * them untouched keeps an earlier call's values, starting at false and 0.
     */
    private boolean hasNotch = false;
    private int notchHeight = 0;

    /**
     * 获取刘海的高度
     *
     * @return 刘海屏的高度
     */
    public int getNotchHeight(Activity activity) {
        // Every call runs detection again, and the value returned is whatever the chosen probe
        // last stored.
        checkVersion(activity.getWindow());
        return notchHeight;
    }

    /**
     * 检测版本，根据不同版本选择不同的方案进行判断
     *
     * @param window Window
     */
    private void checkVersion(Window window) {
        // Below API 26, and on API 26 or 27 when no vendor matches, no probe runs and the fields
        // stay as they were.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                if (isHuaWei()) {
                    huaweiIsNotchScreen(window);
                } else if (isMiui()) {
                    xiaomiIsNotchScreen(window);
                } else if (isVivo()) {
                    vivoIsNotchScreen(window);
                } else if (isOppo()) {
                    oppoIsNotchScreen(window);
                } else if (isSamsung()) {
                    samsungIsNotchScreen(window);
                }
            } else {
                pvcommonIsNotchScreen(window);
            }
        }
    }

    /**
     * Tries Class.forName first, then the system class loader, and returns null if neither finds
     * the class.
     */
    private Class loadClassSafely(String cls) {
        try {
            return Class.forName(cls);
        } catch (ClassNotFoundException e) {
            try {
                return ClassLoader.getSystemClassLoader().loadClass(cls);
            } catch (ClassNotFoundException ignored) {
                return null;
            }
        }
    }

    /**
     * Looks up the public get(String) method; a null class or any lookup failure yields null.
     */
    private Method findGetMethod(Class system) {
        Method method = null;
        if (system != null) {
            try {
                method = system.getMethod("get", new Class[]{
                        String.class
                });
            } catch (Exception e) {
            }
        }
        return method;
    }

    /**
     * Reads a system property by reflection on SystemProperties.get and returns the trimmed value.
     * It returns an empty string for a null key, a missing class or method, a non-String result or
     * any exception. isMiui and isVivo count any non-empty result as a match.
     */
    private final String getSystemProperty(String key) {
        String properties = "";
        if (key == null) {
            return properties;
        }
        try {
            // 通过 SystemProperties 的 get 方法获取 key 对应的值。
            Class systemPropertiesClass = loadClassSafely("android.os.SystemProperties");
            Method getMethod = findGetMethod(systemPropertiesClass);
            Object value = null;
            if (getMethod != null) {
                // A null receiver works here because get is static.
                value = getMethod.invoke(null, key);
            }
            if (value != null && value instanceof String) {
                properties = ((String) value).trim();
            }

        } catch (Exception e) {
        }
        return properties;
    }

    /**
     *
     * 获取状态栏高度
     * @return
     *      状态栏高度
     */
    public int tools_getStatusBarHeight(Context context) {
        // 获得状态栏高度
        int resourceId = context.getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        // The value -1 makes the reflection fallback below run only when no resource id was found,
        // since a resolved size is never negative.
        int statusBarHeight = -1;

        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        if (statusBarHeight < 0) {
            statusBarHeight = 0;
            try {
                // As a fallback, the resource id is read from the status_bar_height field of the
                // internal R$dimen class and then resolved.
                Class<?> cls = Class.forName("com.android.internal.R$dimen");
                Object object = cls.newInstance();
                int height = Integer.parseInt(cls.getField("status_bar_height")
                        .get(object).toString());
                statusBarHeight = context.getResources().getDimensionPixelSize(height);
            } catch (Exception ignored) {
            }
        }
        // The last resort is a fixed 25dp converted to pixels.
        if (statusBarHeight <= 0) {
            statusBarHeight = dip2px(context, 25);
        }
        return statusBarHeight;
    }

    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to the nearest pixel. For example,
        // 25dp at density 2.75 gives 68.75 + 0.5 = 69.25, which becomes 69.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 是否为华为
     *
     * @return 是否为华为
     */
    private final boolean isHuaWei() {
        String manufacturer = Build.MANUFACTURER;
        // contains is case-sensitive, so only an uppercase HUAWEI substring in the manufacturer
        // counts.
        return !TextUtils.isEmpty(manufacturer) && manufacturer.contains("HUAWEI");
    }

    /**
     * 是否为小米
     *
     * @return 是否为小米
     */
    private final boolean isMiui() {
        String miuiName = "ro.miui.ui.version.name";
        String miui = getSystemProperty(miuiName);
        return !TextUtils.isEmpty(miui);
    }

    /**
     * 是否为Oppo
     *
     * @return 是否为Oppo
     */
    private final boolean isOppo() {
        // This is a case-insensitive whole-string match, and a null manufacturer gives false.
        if ("oppo".equalsIgnoreCase(android.os.Build.MANUFACTURER)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 是否为Vivo
     *
     * @return 是否为Vivo
     */
    private final boolean isVivo() {
        String vivoName = "ro.vivo.os.name";
        String vivo = getSystemProperty(vivoName);
        return !TextUtils.isEmpty(vivo);
    }

    /**
     * 是否为三星
     *
     * @return 是否为三星
     */
    private final boolean isSamsung() {
        if ("samsung".equalsIgnoreCase(android.os.Build.MANUFACTURER)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断是否有刘海
     *
     * @param window Window
     */
    private void huaweiIsNotchScreen(Window window) {
        try {
            ClassLoader cl = window.getContext().getClassLoader();
            // The class is loaded through the window context's class loader. If it is absent, the
            // exception is swallowed and both fields keep their earlier values.
            Class<?> HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // The Class object is passed as the receiver, which invoke ignores for a static
            // method.
            hasNotch = (boolean) get.invoke(HwNotchSizeUtil);

            // 尝试获取刘海尺寸。
            int[] ret = new int[]{
                    0, 0
            };
            Method getNotchSize = HwNotchSizeUtil.getMethod("getNotchSize");
            ret = (int[]) getNotchSize.invoke(HwNotchSizeUtil);

            // Index 1 of the returned array is used as the height. If anything throws after
            // hasNotch is set, notchHeight keeps its old value.
            notchHeight = ret[1];
        } catch (Exception ignored) {
        }
    }

    /**
     * 判断是否有刘海
     *
     * @param window Window
     */
    private void xiaomiIsNotchScreen(Window window) {
        String key = "ro.miui.notch";
        // A notch is recognised only when ro.miui.notch is exactly "1". Otherwise hasNotch becomes
        // false and notchHeight keeps its earlier value.
        hasNotch = "1".equals(getSystemProperty(key));
        if (hasNotch) {
            Context context = window.getContext();
            // 如果被隐藏
            if (xiaomiIsNotchHidden(window.getContext())) {
                // When force_black is 1, the status bar height is used as the notch height.
                notchHeight = tools_getStatusBarHeight(context);
            } else {
                // 未被隐藏则尝试获取
                notchHeight = xiaomiGetRealNotchHeight(context);
            }
        }
    }

    /**
     * 是否被隐藏
     *
     * @param context 上下文
     * @return 是否被隐藏
     */
    private boolean xiaomiIsNotchHidden(Context context) {
        // force_black defaults to 0 when the setting is absent, which counts as not hidden.
        int isNotchHidden = Settings.Global.getInt(context.getContentResolver(),
                "force_black", 0);
        return isNotchHidden == 1;
    }

    /**
     * 获取真实刘海高度
     *
     * @param context Context
     * @return 刘海高度
     */
    private int xiaomiGetRealNotchHeight(Context context) {
        int height;
        int resourceId = context.getResources().getIdentifier("notch_height",
                "dimen", "android");
        // Without a framework notch_height dimen, the status bar height is used.
        if (resourceId > 0) {
            height = context.getResources().getDimensionPixelSize(resourceId);
        } else {
            height = tools_getStatusBarHeight(context);
        }
        return height;
    }

    /**
     * Oppo 判断是否有刘海
     *
     * @param window Window
     */
    private void oppoIsNotchScreen(Window window) {
        // Presence comes from a package-manager system feature, and the height from
        // commonGetNotchHeight.
        hasNotch = window.getContext().getPackageManager().hasSystemFeature(
                "com.oppo.feature.screen.heteromorphism");
        notchHeight = commonGetNotchHeight(window);
    }

    /**
     * 判断是否有刘海
     *
     * @param window Window
     */
    private void samsungIsNotchScreen(Window window) {
        try {
            Resources resources = window.getContext().getResources();
            int resourceId = resources.getIdentifier("config_mainBuiltInDisplayCutout", "string",
                    "android");
            String spec = null;
            if (resourceId > 0) {
                spec = resources.getString(resourceId);
            }
            // Only an absent or empty cutout spec string means no notch; its content is not
            // parsed.
            if (spec == null || TextUtils.isEmpty(spec)) {
                hasNotch = false;
            } else {
                hasNotch = true;
            }
        } catch (Exception ignored) {
        } finally {
            // Because this runs in finally, the height is set from hasNotch even when the lookup
            // threw, and in that case hasNotch keeps its earlier value.
            notchHeight = commonGetNotchHeight(window);
        }
    }

    /**
     * vivo判断是否有刘海
     *
     * @param window Window
     */
    private void vivoIsNotchScreen(Window window) {
        ClassLoader cl = window.getContext().getClassLoader();
        try {
            Class ftFeature = cl.loadClass("android.util.FtFeature");
            Method method = ftFeature.getMethod("isFeatureSupport", int.class);
            // Any of the caught reflection failures leaves hasNotch unchanged, but the finally
            // block still sets the height from it.
            hasNotch = (boolean) method.invoke(ftFeature, UNDER_NOTCH_SUPPORT);
        } catch (ClassNotFoundException e) {
        } catch (NoSuchMethodException e) {
        } catch (IllegalAccessException e) {
        } catch (InvocationTargetException e) {
        } finally {
            notchHeight = commonGetNotchHeight(window);
        }
    }

    /**
     * 判断是否有刘海
     *
     * @param window Window
     */
    @TargetApi(Build.VERSION_CODES.P)
    private void pvcommonIsNotchScreen(Window window) {
        WindowInsets windowInsets = window.getDecorView().getRootWindowInsets();
        // Root insets are null while the decor view is not attached, and then nothing is updated.
        if (windowInsets == null) {
            return;
        }
        DisplayCutout displayCutout = windowInsets.getDisplayCutout();
        // Only a null cutout or a null rect list stops here, so an empty list still counts as a
        // notch.
        if (displayCutout == null || displayCutout.getBoundingRects() == null) {
            return;
        }
        hasNotch = true;
        // The safe inset top is the cutout's depth from the top edge, in pixels.
        notchHeight = displayCutout.getSafeInsetTop();
    }

    /**
     * Turns hasNotch into a height, the status bar height when true and 0 otherwise. The Oppo,
     * Samsung and Vivo probes use it.
     */
    private int commonGetNotchHeight(Window window) {
        if (hasNotch) {
            return tools_getStatusBarHeight(window.getContext());
        }
        return 0;
    }
}
