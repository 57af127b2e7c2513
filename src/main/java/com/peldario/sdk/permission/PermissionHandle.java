/*
 * Reads this SDK's permission settings when the application starts and passes them to
 * PermissionActivity through its static fields, so they must be in place before that activity
 * opens. It also lets the host show the agreement or privacy page in a WebView overlay on the
 * handler's activity. That overlay keeps state separate from the activity's, and onKeyDown steps
 * back through it and then closes it.
 */
package com.peldario.sdk.permission;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.peldario.sdk.core.sdk.handler.BXSDKHandler;
import com.peldario.sdk.core.tools.BXLogTools;

public class PermissionHandle extends BXSDKHandler {
    private FrameLayout m_layout = null;
    private WebView webView;

    @Override
    protected void init() {

    }

    @Override
    protected void onInitApplication() {
        // splashactivity_class feeds toNextActivity; only the exact string "true" for
        // cancel_in_game turns the switch on, and nothing here sets it back to false.
        PermissionActivity.user_agreement_url = getSdkParam("user_agreement_url");
        PermissionActivity.privacy_url = getSdkParam("privacy_url");
        PermissionActivity.splashActivityClass = getSdkParam("splashactivity_class");
        String cancelCanInGame = getSdkParam("cancel_in_game");
        if (cancelCanInGame.equals("true")) {
            PermissionActivity.cancelCanInGame = true;
        }
        BXLogTools.DebugLog("user_agreement_url:" + PermissionActivity.user_agreement_url);
        BXLogTools.DebugLog("privacy_url:" + PermissionActivity.privacy_url);
    }

    public void ShowWebUrl(String url) {
        ShowWebPage(activity, url);
    }

    //用户协议
    public void showUserAgreement(String url) {
        // The url argument is ignored; the stored user_agreement_url is shown instead.
        ShowWebUrl(PermissionActivity.user_agreement_url);
    }

    //隐私政策
    public void showPrivacy(String url) {
        // The url argument is ignored; the stored privacy_url is shown instead.
        ShowWebUrl(PermissionActivity.privacy_url);
    }

    private void ShowWebPage(Context context, String webUrl) {
        // m_layout here is an instance field, separate from PermissionActivity's own one;
        // non-null means a page is already shown, and further calls are ignored.
        if (m_layout == null) {
            m_layout = (FrameLayout) activity.getWindow().getDecorView();
            final Activity _activity = activity;
            // View work runs on the UI thread of the captured activity; a WebView left from
            // earlier is reused.
            _activity.runOnUiThread(new Runnable() {
                public void run() {
                    if (webView == null) {
                        webView = new WebView(_activity);
                    }

                    webView.loadUrl(webUrl);

                    WebSettings webSettings = webView.getSettings();

                    webSettings.setJavaScriptEnabled(true);
                    webSettings.setDefaultTextEncodingName("UTF-8");

                    webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

                    webView.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onPageStarted(WebView view, String url, Bitmap favicon) {
                            super.onPageStarted(view, url, favicon);
                        }

                        @Override
                        public void onPageFinished(WebView view, String url) {
                            super.onPageFinished(view, url);
                        }

                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            // Links open inside the same WebView, building the history that
                            // onKeyDown steps back through.
                            view.loadUrl(url);
                            return true;
                        }
                    });

                    // 设置 WebChromeClient 对象
                    webView.setWebChromeClient(new WebChromeClient() {
                        @Override
                        public void onProgressChanged(WebView view, int newProgress) {
                            super.onProgressChanged(view, newProgress);
                        }

                        @Override
                        public void onReceivedTitle(WebView view, String title) {
                            super.onReceivedTitle(view, title);
                        }
                    });

                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    m_layout.addView(webView, lp);

                }
            });

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true only when an overlay WebView exists and handled the back press, so
        // otherwise the host keeps its own back handling.
        if (keyCode == event.KEYCODE_BACK) {
            if (webView != null) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    if (m_layout != null) {
                        m_layout.removeView(webView);
                        webView = null;
                        // Clearing both fields lets the next ShowWebPage call attach a fresh
                        // overlay.
                        m_layout = null;
                    }
                }
                return true;
            }

            return false;
        }

        return false;
    }

    @Override
    public void onDestroy() {

    }
}
