/*
 * Drives the app as an interactive shell inside Robolectric. main runs the single test method run
 * through JUnit, so the Robolectric runner builds the Application before any command is read, and
 * AdServer.start runs first through @BeforeClass. The field stack models the activity back stack;
 * its last controller is the top that commands act on. After each command, report runs the main
 * looper, follows started and finished activities, and prints what is new. It uses cursors
 * (toasts, sdkLogs, page) and identity maps (seen, owners) so that each item is printed once.
 */
package com.lanrodex.yzytx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.peldario.sdk.activity.main.BXActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.RunWith;
import org.junit.runner.Result;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import adserver.AdServer;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * The start: boots the app under Robolectric from its launcher activity as Android does (the
 * Application from the manifest, then each activity that is started), then plays Unity's part:
 * it reads commands, one a line, from the file named as its argument or from standard input,
 * hands each to the running BXActivity and prints what comes back.
 *
 * Commands: a handlerNotifyUnified JSON line; gameStartFinish; showExitlog; vibrate ARG;
 * key back|home|NUMBER; click positive|negative (dialog button) or click VIEW_ID_NAME|TEXT (in the
 * dialog on top, else the activity);
 * link VIEW_ID_NAME INDEX (a link in a text); screen (the shown views); grant / deny (the pending permission request);
 * wait MILLIS (lets the clock run); launch (the app closed and opened again from its icon); quit.
 * It prints every message to Unity, toast, dialog, page, started and finished activity, and the
 * SDK's own log lines.
 */
@RunWith(org.robolectric.RobolectricTestRunner.class)
public class StartShell {

    /** The framework's own tags, and this shell's. */
    private static final List<String> QUIET = java.util.Arrays.asList("StartShell", "OverlayConfig", "WindowOnBackDispatcher");

    public static void main(String[] args) {
        if (args.length > 0) {
            // The file name is passed through a system property because run is called by JUnit and
            // cannot take arguments.
            System.setProperty("start.input", args[0]);
        }
        // Request.method runs only run, so JUnit still applies the Robolectric runner named in
        // @RunWith.
        Result result = new JUnitCore().run(Request.method(StartShell.class, "run"));
        result.getFailures().forEach(f -> System.out.println("failed: " + f.getTrace()));
        // The exit status is 0 only when run finished without a failure, for example when the
        // input ends or a quit line is read.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * The back stack, bottom first; open adds to it, while report and launch pop it and drive each
     * removed activity through pause, stop and destroy.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Identity keys for the activities and permission requests already printed, so report shows
     * each only once.
     */
    private final Map<Object, Boolean> seen = new IdentityHashMap<>();
    /**
     * Maps each dialog to the activity that was on top when report first saw it, so that dialog()
     * ignores a dialog that belongs to an activity lower in the stack.
     */
    private final Map<Dialog, Activity> owners = new IdentityHashMap<>();
    private Application app;
    /**
     * The number of toasts already reported; compared with ShadowToast.shownToastCount() to spot
     * new ones.
     */
    private int toasts;
    /**
     * The URL last reported for the top activity's WebView, or null when none is shown.
     */
    private String page;
    /**
     * Kept so that "launch" can reopen the app with a copy of the first intent.
     */
    private Intent launch;
    /**
     * Index of the next ShadowLog entry to print; it only grows, so each log item is printed once.
     */
    private int sdkLogs;

    /** The ad server stand-in, up before the Application asks it for the ad configuration. */
    @BeforeClass
    public static void adServer() throws Exception {
        say("ad server: " + AdServer.start());
    }

    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Null stops Robolectric echoing logs to a stream; items are still recorded, and report
        // prints the chosen ones through say.
        ShadowLog.stream = null;
        say("application: " + app.getClass().getName());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher category makes the intent look like a tap on the app icon.
        launch.addCategory(Intent.CATEGORY_LAUNCHER);
        this.launch = launch;
        open(launch);
        // Reports the first activity and anything it starts before the first command is read.
        report();

        String file = System.getProperty("start.input");
        BufferedReader in = new BufferedReader(file == null
                ? new InputStreamReader(System.in, "UTF-8") : new FileReader(file));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            // Blank lines and lines starting with "#" are skipped without an echo or a report.
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            say("> " + line);
            if (line.equals("quit")) {
                break;
            }
            try {
                // A failing command is printed and the loop goes on, so one bad line does not end
                // the session.
                command(line);
            } catch (Exception e) {
                say("error: " + e);
            }
            report();
        }
    }

    private void command(String line) throws Exception {
        // A limit of 3 keeps any spaces in the third word: "link contentTextView 2" gives ["link",
        // "contentTextView", "2"].
        String[] w = line.split("\\s+", 3);
        // top() is read before any branch runs, so even a JSON line or "launch" needs at least one
        // activity on the stack.
        Activity top = top();
        if (line.startsWith("{")) {
            BXActivity.instance.handlerNotifyUnified(line);
        } else if (w[0].equals("launch")) {
            // Everything is torn down from the top, as when the app is closed, before it is opened
            // again from its icon.
            while (!stack.isEmpty()) {
                stack.remove(stack.size() - 1).pause().stop().destroy();
            }
            open(new Intent(launch));
        } else if (w[0].equals("gameStartFinish")) {
            BXActivity.instance.gameStartFinish("");
        } else if (w[0].equals("showExitlog")) {
            BXActivity.instance.showExitlog();
        } else if (w[0].equals("vibrate")) {
            // An absent argument is passed as an empty string; the shadow vibrator then shows
            // whether the call started a vibration and for how long.
            BXActivity.vibrateControllers(w.length > 1 ? w[1] : "");
            Vibrator v = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
            say("vibrator: " + (shadowOf(v).isVibrating() ? shadowOf(v).getMilliseconds() + " ms" : "still"));
        } else if (w[0].equals("key")) {
            // "back" and "home" are named; any other word must be a numeric key code, or parseInt
            // throws and the loop prints an error.
            int code = w[1].equals("back") ? KeyEvent.KEYCODE_BACK
                    : w[1].equals("home") ? KeyEvent.KEYCODE_HOME : Integer.parseInt(w[1]);
            Dialog dialog = dialog();
            // Each key is sent as a down event then an up event, to the dialog owned by the top
            // activity when there is one.
            for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                if (dialog != null) {
                    dialog.dispatchKeyEvent(new KeyEvent(action, code));
                } else {
                    top.dispatchKeyEvent(new KeyEvent(action, code));
                }
            }
        } else if (w[0].equals("click") && (w[1].equals("positive") || w[1].equals("negative"))) {
            // The positive and negative buttons go to the latest dialog, whichever activity owns
            // it, and the cast fails if that dialog is not an AlertDialog.
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            dialog.getButton(w[1].equals("positive") ? DialogInterface.BUTTON_POSITIVE
                    : DialogInterface.BUTTON_NEGATIVE).performClick();
        } else if (w[0].equals("click")) {
            Dialog dialog = dialog();
            View window = (dialog != null ? dialog.getWindow() : top.getWindow()).getDecorView();
            // An unknown id name gives 0 and no view, so the rest of the line after "click " (6
            // characters) is searched as visible text; "click Sign in" looks for "Sign in".
            View view = window.findViewById(id(w[1]));
            (view != null ? view : withText(window, line.substring(6))).performClick();
        } else if (w[0].equals("link")) {
            TextView text = top.findViewById(id(w[1]));
            // The view's text must be Spanned; INDEX picks one of its ClickableSpans, so "link
            // contentTextView 0" clicks the first link found.
            ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
            links[Integer.parseInt(w[2])].onClick(text);
        } else if (w[0].equals("grant") || w[0].equals("deny")) {
            ShadowActivity.PermissionsRequest request = shadowOf(top).getLastRequestedPermission();
            // The array starts as all zeros, which is PackageManager.PERMISSION_GRANTED for every
            // permission; deny fills it with -1, which is PERMISSION_DENIED.
            int[] results = new int[request.requestedPermissions.length];
            if (w[0].equals("grant")) {
                // The grant is also recorded on the Application, so later permission checks see
                // it.
                shadowOf(app).grantPermissions(request.requestedPermissions);
            } else {
                java.util.Arrays.fill(results, -1);
            }
            // The result is handed straight to the top activity, which answers the request that
            // was recorded last.
            top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        } else if (w[0].equals("screen")) {
            screen(top.getWindow().getDecorView(), "");
        } else if (w[0].equals("wait")) {
            // Runs tasks due within the given milliseconds, moving the main looper's clock
            // forward; "wait 500" moves it 500 ms.
            ShadowLooper.idleMainLooper(Long.parseLong(w[1]), java.util.concurrent.TimeUnit.MILLISECONDS);
        } else {
            say("unknown command");
        }
    }

    /** The dialog shown over the top activity, if any. */
    private Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog counts only if it is still showing and report assigned it to the current top.
        return dialog != null && dialog.isShowing() && owners.get(dialog) == top() ? dialog : null;
    }

    private int id(String name) {
        // Looks up the name as an id of the app's own package; the lookup gives 0 when there is no
        // such name.
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    private Activity top() {
        // Throws when the stack is empty, for example after the last activity has finished.
        return stack.get(stack.size() - 1).get();
    }

    private void open(Intent intent) throws Exception {
        // The intent must name its class explicitly; report prints intents without a component
        // instead of opening them.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        say("activity started: " + cls.getName());
        ActivityController<? extends Activity> under = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (under != null) {
            // The order copies Android's: the activity below is paused, then the new one goes
            // through setup to resumed, then the one below is stopped.
            under.pause();
        }
        stack.add(Robolectric.buildActivity(cls, intent).setup());
        // An activity that finished itself while starting the next is not stopped here, because
        // report pops it and stops it.
        if (under != null && !under.get().isFinishing()) {
            under.stop();
        }
    }

    /** Runs what is due on the main thread, follows started and finished activities, prints news. */
    private void report() throws Exception {
        // Each round opens at most one started activity, so a chain of starts and finishes is
        // followed up to 20 steps; the loop ends early once a round finds nothing new.
        for (int round = 0; round < 20; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            boolean finished = false;
            // The loop walks down from the top so that remove(i) does not shift entries still to
            // be checked.
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> c = stack.get(i);
                if (c.get().isFinishing()) {
                    say("activity finished: " + c.get().getClass().getName());
                    stack.remove(i);
                    c.pause().stop().destroy();
                    finished = true;
                }
            }
            // An intent without a component is implicit, such as a view or share intent; it is
            // printed, not opened.
            if (next != null && next.getComponent() != null) {
                open(next);
            } else if (next != null) {
                say("intent: " + next);
            } else if (finished && !stack.isEmpty()) {
                stack.get(stack.size() - 1).restart().resume();
                say("back to: " + top().getClass().getName());
            } else if (!finished) {
                break;
            }
        }
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; sdkLogs < logs.size(); sdkLogs++) {
            ShadowLog.LogItem item = logs.get(sdkLogs);
            // Lines logged under the Unity tag are the messages to Unity, and they are printed
            // whatever their level.
            if (item.tag.equals("Unity")) {
                say("unity: " + item.msg);
            } else if (item.type >= Log.INFO && !QUIET.contains(item.tag)) {
                say("log " + item.tag + ": " + item.msg);
            }
        }
        // Only the latest text is shown, so if several toasts appeared since the last report, only
        // the last one is printed.
        if (toasts < ShadowToast.shownToastCount()) {
            toasts = ShadowToast.shownToastCount();
            say("toast: " + ShadowToast.getTextOfLatestToast());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // putIfAbsent both records the owner and limits printing to the first report that sees the
        // dialog showing.
        if (dialog != null && dialog.isShowing() && owners.putIfAbsent(dialog, top()) == null) {
            StringBuilder text = new StringBuilder("dialog:");
            if (dialog instanceof AlertDialog) {
                AlertDialog alert = (AlertDialog) dialog;
                text.append(" title=").append(shadowOf(alert).getTitle())
                        .append(" message=").append(shadowOf(alert).getMessage());
                for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
                    Button b = alert.getButton(which);
                    // Hidden or absent buttons are left out, so a one-button dialog prints only
                    // its positive text.
                    if (b != null && b.getVisibility() == View.VISIBLE) {
                        text.append(which == DialogInterface.BUTTON_POSITIVE ? " positive=" : " negative=").append(b.getText());
                    }
                }
            } else {
                text.append(" ").append(dialog.getClass().getName());
            }
            say(text.toString());
        }
        String url = stack.isEmpty() ? null : webPage(top().getWindow().getDecorView());
        // A line is printed only on a change: a new URL, a different URL, or the WebView gone
        // after a URL was shown.
        if (url == null ? page != null : !url.equals(page)) {
            say(url == null ? "page closed" : "page: " + url);
        }
        page = url;
        // An activity with a contentTextView is taken as a content screen, and its three text
        // fields are printed once per activity.
        if (!stack.isEmpty() && top().findViewById(id("contentTextView")) != null && seen.put(top(), true) == null) {
            for (String name : new String[]{"contentTextTitle", "contentTextView", "contentUrl"}) {
                say("screen: " + ((TextView) top().findViewById(id(name))).getText());
            }
        }
        ShadowActivity.PermissionsRequest request = stack.isEmpty() ? null : shadowOf(top()).getLastRequestedPermission();
        // The identity map prints a request object once, even though getLastRequestedPermission
        // keeps returning it on later reports.
        if (request != null && seen.put(request, true) == null) {
            say("permissions asked: " + String.join(", ", request.requestedPermissions));
        }
    }

    /** Prints the shown views under the given one: class, id, text, and a layout gravity. */
    private void screen(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        // Only ids in package 0x7f, the app's own resources, are named; framework ids and
        // generated ids are left bare.
        if (view.getId() > 0 && (view.getId() >>> 24) == 0x7f) {
            line.append(" #").append(app.getResources().getResourceEntryName(view.getId()));
        }
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view.getLayoutParams() instanceof android.widget.FrameLayout.LayoutParams) {
            int gravity = ((android.widget.FrameLayout.LayoutParams) view.getLayoutParams()).gravity;
            // Only the vertical part of the gravity is reported; centered or unset gravity adds
            // nothing.
            line.append((gravity & android.view.Gravity.VERTICAL_GRAVITY_MASK) == android.view.Gravity.TOP ? " at top"
                    : (gravity & android.view.Gravity.VERTICAL_GRAVITY_MASK) == android.view.Gravity.BOTTOM ? " at bottom" : "");
        }
        say(line.toString());
        // Children are indented by two spaces for each level, and a hidden view hides its whole
        // subtree through the return above.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                screen(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    private static View withText(View view, String text) {
        // The text must match exactly and the view must be shown; the search is depth-first, so
        // the first match in child order wins.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String webPage(View view) {
        if (view instanceof WebView) {
            return shadowOf((WebView) view).getLastLoadedUrl();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are searched last first, so the WebView added latest, drawn on top, decides
            // the page.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                String url = webPage(group.getChildAt(i));
                if (url != null) {
                    return url;
                }
            }
        }
        return null;
    }

    private static void say(String text) {
        System.out.println(text);
        // The line is also logged at VERBOSE under the shell's own tag, which QUIET keeps report
        // from printing again.
        Log.v("StartShell", text);
    }
}
