/*
 * Covers the consent screen and the agreement and privacy pages. PermissionActivity shows text
 * with clickable spans; a click opens a WebView over the window's decor, which page() finds.
 * Accepting asks for permissions, and a granted result finishes the screen and starts
 * PermissionActivity.splashActivityClass; after that, later launches skip straight there. The game
 * activity opens the same pages on bxPermission commands, and the back key steps back through a
 * page's history before removing the page.
 */
package com.peldario.sdk.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.lanrodex.yzytx.BXAPActivity;
import com.peldario.sdk.Probe;
import com.peldario.sdk.permission.p.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PermissionTest {
    @Test
    public void consentScreenOnFirstLaunchOnly() {
        ActivityController<PermissionActivity> controller = Robolectric.buildActivity(PermissionActivity.class).setup();
        PermissionActivity consent = controller.get();
        TextView text = consent.findViewById(R.id.contentTextView);
        assertTrue(text.getText().toString().startsWith("欢迎使用BX Game！"));

        // The first span opens agreement.html and the second privacy.html, both local asset pages.
        TextView links = consent.findViewById(R.id.contentUrl);
        ((Spanned) links.getText()).getSpans(0, links.length(), ClickableSpan.class)[1].onClick(links);
        assertEquals("file:///android_asset/privacy.html", shadowOf(page(consent)).getLastLoadedUrl());

        // turned while the page is open: the new screen opens links again
        consent = controller.recreate().get();
        // The recreated activity is a new instance, so the spans and page are looked up again on
        // it.
        links = consent.findViewById(R.id.contentUrl);
        ((Spanned) links.getText()).getSpans(0, links.length(), ClickableSpan.class)[0].onClick(links);
        assertEquals("file:///android_asset/agreement.html", shadowOf(page(consent)).getLastLoadedUrl());

        // Cancel only answers with a toast; the accept button is then pressed on the same screen.
        consent.findViewById(R.id.cancel_bn).performClick();
        assertEquals("您需要阅读并同意后才可以使用本应用", ShadowToast.getTextOfLatestToast());

        consent.findViewById(R.id.sure_bn).performClick();
        // The request must include READ_PHONE_STATE. The test grants the asked permissions and
        // reports request code 100 with a zero-filled result array, 0 being PERMISSION_GRANTED.
        String[] asked = shadowOf(consent).getLastRequestedPermission().requestedPermissions;
        assertTrue(java.util.Arrays.asList(asked).contains(Manifest.permission.READ_PHONE_STATE));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        consent.onRequestPermissionsResult(100, asked, new int[asked.length]);
        assertTrue(consent.isFinishing());
        assertEquals(PermissionActivity.splashActivityClass,
                shadowOf(consent).getNextStartedActivity().getComponent().getClassName());

        // A second launch finishes at once and goes straight to the splash class, because consent
        // was already given.
        PermissionActivity again = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        assertTrue(again.isFinishing());
        assertEquals(PermissionActivity.splashActivityClass,
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pagesOpenOverTheGameAndBackClosesThem() {
        BXAPActivity game = Probe.startGame().get();
        game.handlerNotifyUnified(Probe.call("bxPermission", "showUserAgreement", ""));
        Probe.unity();
        WebView web = page(game);
        assertEquals("file:///android_asset/agreement.html", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).pushEntryToHistory("file:///android_asset/agreement.html");
        shadowOf(web).pushEntryToHistory("file:///android_asset/privacy.html");

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // With two history entries, the first back calls goBack and keeps the page. The second
        // back removes the page from the decor. Both presses are consumed.
        assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertEquals(web, page(game));
        assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertNull(page(game));
        game.handlerNotifyUnified(Probe.call("bxPermission", "showPrivacy", ""));
        Probe.unity();
        assertEquals("file:///android_asset/privacy.html", shadowOf(page(game)).getLastLoadedUrl());
    }

    @Test
    public void refusedPermissionsKeepTheConsentScreen() {
        PermissionActivity consent = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        String[] asked = {Manifest.permission.READ_PHONE_STATE};
        // The -1 result (PERMISSION_DENIED) leaves the activity open and shows the explanatory
        // toast.
        consent.onRequestPermissionsResult(100, asked, new int[]{-1});
        assertFalse(consent.isFinishing());
        assertEquals("缺少运行必要的“读取文件权限” 或“获取设备信息”权限，请允许游戏读取这两个权限。", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Checks only the decor view's direct children, so a WebView nested deeper is not found;
     * returns null when none is there.
     */
    private static WebView page(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            View child = decor.getChildAt(i);
            if (child instanceof WebView) {
                return (WebView) child;
            }
        }
        return null;
    }
}
