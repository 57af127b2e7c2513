/*
 * Shows a one-time consent screen with clickable user-agreement and privacy links, then asks for
 * runtime permissions and hands off to a splash activity. onCreate reads the "isshowed" flag from
 * the "permissdata" preferences. JumpGameActivity sets that flag, and both it and CancelPermission
 * end in toNextActivity, which starts the next activity and finishes this one. The static URLs,
 * splash class name and cancelCanInGame switch are assigned from outside before this activity is
 * created. Link taps open a WebView overlay on the decor view, and onKeyDown uses back presses to
 * step through its history and then remove it.
 */
package com.peldario.sdk.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peldario.sdk.core.tools.BXLogTools;
import com.peldario.sdk.permission.p.R;

import java.util.ArrayList;
import java.util.List;

public class PermissionActivity extends Activity {
    private SharedPreferences sharedPreferences;
    /**
     * Kept as a field so JumpGameActivity can write the shown flag without reopening the
     * preferences.
     */
    private SharedPreferences.Editor editor;

    private PermissionActivity _activity;
    private Button sureBtn;
    private Button cancelBtn;
    private static final int REQUEST_PERMISSIONS_CODE = 100;
    //需要动态申请的权限
    private String[] mPermissionList = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE, Manifest.permission.READ_LOGS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.SET_DEBUG_APP,
            Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission.GET_ACCOUNTS, Manifest.permission.WRITE_APN_SETTINGS};
    public static String user_agreement_url;
    public static String privacy_url;
    /**
     * Null until assigned from outside; toNextActivity calls equals on it, so it must be set
     * before the user leaves this screen.
     */
    public static String splashActivityClass;
    /**
     * When true, a denied permission request still lets the user through, but without saving the
     * shown flag.
     */
    public static boolean cancelCanInGame = false;//是否可以点击取消
    /**
     * Non-null while a web page overlay is shown; ShowWebPage uses it as a guard and onKeyDown
     * clears it.
     */
    private FrameLayout m_layout = null;
    private WebView webView;

    @Override

    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        _activity = this;

        sharedPreferences = getSharedPreferences("permissdata", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();


        boolean isshowed = sharedPreferences.getBoolean("isshowed", false);

        // Once consent was recorded on an earlier launch, go straight on; onCreate does not return
        // here, so the layout below is still filled in while the finish takes effect.
        if (isshowed) {
            JumpGameActivity();
        }

        TextView contentTextTitle = findViewById(R.id.contentTextTitle);
        contentTextTitle.setText(getString(R.string.tips_content_0));

        //设置文本
        SpannableString agreementString = new SpannableString(getString(R.string.tips_content_6));
        // The span covers the whole string, so any tap on the agreement text opens
        // user_agreement_url in the overlay.
        agreementString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ShowWebPage(PermissionActivity.this, user_agreement_url);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#78a9de"));
                ds.setUnderlineText(false);
            }
        }, 0, agreementString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString privacyTipsString = new SpannableString(getString(R.string.tips_content_8));
        privacyTipsString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ShowWebPage(PermissionActivity.this, privacy_url);
            }

            @Override

            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#78a9de"));//设置超链接文本颜色
                ds.setUnderlineText(false);//设置超链接无下划线
            }
        }, 0, privacyTipsString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        TextView contentTextView = findViewById(R.id.contentTextView);

        // The {0} placeholder in the first paragraph is replaced by the app label; String.replace
        // throws NullPointerException if getAppName returns null.
        contentTextView.setText(FormatGroup(getString(R.string.tips_content_1), getAppName(this)));
        contentTextView.append(getString(R.string.tips_content_2));
        contentTextView.append(getString(R.string.tips_content_3));
        contentTextView.append(getString(R.string.tips_content_4));

        TextView contentUrl = findViewById(R.id.contentUrl);
        contentUrl.setText(getString(R.string.tips_content_5));
        contentUrl.append(agreementString);
        contentUrl.append(getString(R.string.tips_content_7));
        contentUrl.append(privacyTipsString);

        // Without LinkMovementMethod the ClickableSpans are drawn but never receive taps.
        contentUrl.setMovementMethod(LinkMovementMethod.getInstance());

        //开始游戏
        sureBtn = findViewById(R.id.sure_bn);
        //取消按钮
        cancelBtn = findViewById(R.id.cancel_bn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only shows a toast, so this button never leads past the screen.
                Toast.makeText(_activity, "您需要阅读并同意后才可以使用本应用", Toast.LENGTH_SHORT).show();
            }
        });
        //Android 6.0动态权限申请
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runtime permissions exist only from API 23; below that, install-time grants
                // apply and the user goes straight on.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    List<String> missingPermissions = new ArrayList<>();
                    for (int i = 0; i < mPermissionList.length; i++) {
                        // Only permissions not yet granted are requested; WRITE_EXTERNAL_STORAGE
                        // appears twice in the list, so when it is missing it is added twice.
                        if (checkSelfPermission(mPermissionList[i]) != PackageManager.PERMISSION_GRANTED) {
                            missingPermissions.add(mPermissionList[i]);
                        }
                    }

                    if (missingPermissions.size() > 0) {//有权限没有通过，需要申请
                        String[] permissions = new String[missingPermissions.size()];
                        missingPermissions.toArray(permissions);
                        // The answer arrives in onRequestPermissionsResult under
                        // REQUEST_PERMISSIONS_CODE.
                        requestPermissions(permissions, REQUEST_PERMISSIONS_CODE);
                    } else {
                        //说明权限都已经通过了，可以做你想做的事情去
                        JumpGameActivity();
                    }
                } else {
                    JumpGameActivity();
                }
            }
        });

    }


    /**
     * Replaces every "{0}" in form with arg, e.g. FormatGroup("Play {0} now", "Demo") returns
     * "Play Demo now"; text without the placeholder comes back unchanged.
     */
    public static String FormatGroup(String form, String arg) {
        return form.replace("{0}", arg);
    }

    /**
     * Only READ_PHONE_STATE and WRITE_EXTERNAL_STORAGE decide whether the user may continue; the
     * other requested permissions can be denied.
     */
    private boolean hasNecessaryPMSGranted() {
        return ActivityCompat.checkSelfPermission(PermissionActivity.this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(PermissionActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSIONS_CODE:
                // grantResults is not read; the two key permissions are checked again directly, so
                // grants from an earlier request also count.
                if (hasNecessaryPMSGranted()) {
                    JumpGameActivity();
                    return;
                } else {
                    if (cancelCanInGame) {
                        // Going on through CancelPermission skips JumpGameActivity, so isshowed
                        // stays false and the consent screen returns on the next launch.
                        CancelPermission();
                        break;
                    } else {
                        // Without the switch the user stays here and must tap the confirm button
                        // again to be asked once more.
                        Toast.makeText(PermissionActivity.this, "缺少运行必要的“读取文件权限” 或“获取设备信息”权限，请允许游戏读取这两个权限。", Toast.LENGTH_LONG).show();
                        break;
                    }
                }

        }
    }

    public void CancelPermission() {
        toNextActivity();
    }

    //跳转游戏页面  保存布尔值
    public void JumpGameActivity() {
        editor.putBoolean("isshowed", true);
        // commit writes synchronously, so the flag is stored before this activity finishes.
        editor.commit();
        toNextActivity();
    }

    private void toNextActivity() {
        // An empty name selects the default <package>.BXAPActivity directly; a configured name
        // that cannot be loaded falls back to the same default.
        if (!splashActivityClass.equals("")) {
            Class<?> splashActivity;
            try {
                splashActivity = java.lang.Class.forName(splashActivityClass);
                if (splashActivity != null) {
                    Intent intent = new Intent(PermissionActivity.this, splashActivity);
                    startActivity(intent);
                }
            } catch (ClassNotFoundException e1) {
                try {
                    splashActivity = java.lang.Class.forName(getPackageName() + ".BXAPActivity");
                    Intent intent = new Intent(PermissionActivity.this, splashActivity);
                    startActivity(intent);
                } catch (Exception e) {
                    // If the fallback class cannot be loaded either, nothing is started, yet
                    // finish below still closes this screen.
                    e.printStackTrace();
                }
            }
        } else {
            Class<?> splashActivity;
            try {
                splashActivity = java.lang.Class.forName(getPackageName() + ".BXAPActivity");
                Intent intent = new Intent(PermissionActivity.this, splashActivity);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        finish();
    }


    /**
     * Overlays a WebView on the window's decor view. m_layout acts as this activity's "page is
     * open" guard, so a second call while a page is shown does nothing.
     */
    public void ShowWebPage(Context context, String webUrl) {
        if (m_layout == null) {
            m_layout = (FrameLayout) _activity.getWindow().getDecorView();
            // The view work is posted to the UI thread; a WebView left from earlier is reused, and
            // the context argument is not used.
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

                        // Every link followed inside the page loads in the same WebView, which
                        // builds the history that onKeyDown walks back through.
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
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

                    // WRAP_CONTENT sizes the overlay to its content rather than filling the decor
                    // view.
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    m_layout.addView(webView, lp);

                }
            });
        }
    }

    /**
     * 按键监听事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed whenever it is pressed, so it never closes this activity; it first
        // steps back in the page history, then removes the overlay.
        if (keyCode == event.KEYCODE_BACK) {
            if (webView != null) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    if (m_layout != null) {
                        m_layout.removeView(webView);
                        webView = null;
                        // Clearing both fields lets the next ShowWebPage call build a fresh
                        // overlay.
                        m_layout = null;
                    }
                }
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns the application label as a string, or null when context is null or the lookup
     * throws; any Throwable is logged rather than passed on.
     */
    public static String getAppName(Context context) {
        if (context == null) {
            return null;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            return String.valueOf(packageManager.getApplicationLabel(context.getApplicationInfo()));
        } catch (Throwable e) {
            BXLogTools.DebugLog(e.toString());
            return null;
        }
    }

}
