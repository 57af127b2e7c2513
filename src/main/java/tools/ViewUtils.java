/*
 * Static helpers for view code: dpToPx converts density-independent pixels, and the nested Checks
 * class holds the Activity and string tests that the instance methods, reached through
 * Holder.INSTANCE, forward to.
 */
package tools;

import android.app.Activity;
import android.content.Context;

/**
 * 视图工具：dp 换算，Activity 是否仍在运行，字符串是否为空
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public boolean isRunning(Activity activity) {
        return Checks.isActivityRunning(activity);
    }

    public boolean isEmpty(String text) {
        return Checks.isEmpty(text);
    }

    public static final class Holder {
        public static final ViewUtils INSTANCE = new ViewUtils();
    }

    public static final class Checks {

        public static boolean isActivityRunning(Activity activity) {
            return activity != null && !activity.isFinishing() && !activity.isDestroyed();
        }

        public static boolean isEmpty(String text) {
            return text == null || text.length() == 0;
        }
    }
}
