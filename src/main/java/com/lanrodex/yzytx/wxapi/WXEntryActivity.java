/*
 * Receives the callbacks that the WeChat open SDK sends back to this app. On creation and on each
 * new intent, the activity hands its intent to the IWXAPI held by WechatHandle.instance, which
 * calls back onReq or onResp. Both are passed on to WechatHandle.instance, and a response also
 * finishes the activity. MyHandler keeps only a weak reference to the activity. It turns a message
 * carrying a JSON result into an intent for the activity class WechatHandle.instance reports, with
 * the token fields as extras.
 */
package com.lanrodex.yzytx.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.peldario.sdk.core.tools.BXLogTools;
import com.peldario.sdk.wechat.WechatHandle;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 微信返回WXEntryActivity
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    public static final String TAG = "debug WXEntryActivity";

    private IWXAPI api;
    private MyHandler handler;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BXLogTools.DebugForceLog("WxEntryAcitity onCreate!");
        handler = new MyHandler(this);
        // The API reference is fetched once here, and onNewIntent reuses it without fetching it
        // again.
        api = WechatHandle.instance.getWXAPI();
        try {
            Intent intent = getIntent();
            // A failure while handling the launch intent is only logged, and the activity stays
            // open, because finish is called only from onResp.
            api.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
            BXLogTools.DebugForceLog("wxapi Handle Error!");

        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        BXLogTools.DebugForceLog("WxEntryAcitity onNewIntent!");
        // setIntent makes later getIntent calls return this newer intent instead of the one that
        // created the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        BXLogTools.DebugForceLog("WxEntryAcitity onReq!");
        WechatHandle.instance.callonReq(baseReq);
    }

    @Override
    public void onResp(BaseResp baseResp) {
        BXLogTools.DebugForceLog("WxEntryAcitity onResp!");
        WechatHandle.instance.callonResp(baseResp);
        // After the response is passed on, the entry activity closes itself; onReq leaves it open.
        finish();
    }

    // this static inner class prevents leaks
    private static class MyHandler extends Handler {
        private final WeakReference<WXEntryActivity> wxEntryActivityWeakReference;

        public MyHandler(WXEntryActivity wxEntryActivity) {
            this.wxEntryActivityWeakReference = new WeakReference<WXEntryActivity>(wxEntryActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Only messages whose what is 1 are handled. The result string must be JSON with
            // openid, access_token, refresh_token and scope, or getString throws and nothing is
            // started.
            if (msg.what == 1) {
                Bundle bundle = msg.getData();
                try {
                    JSONObject jsonObject = new JSONObject(bundle.getString("result"));
                    String openId = jsonObject.getString("openid");
                    String accessToken = jsonObject.getString("access_token");
                    String refreshToken = jsonObject.getString("refresh_token");
                    String scope = jsonObject.getString("scope");

                    // The intent targets the class of the activity WechatHandle.instance currently
                    // returns, with this entry activity as its context.
                    Intent intent = new Intent(wxEntryActivityWeakReference.get(), WechatHandle.instance.getActivity().getClass());
                    intent.putExtra("openId", openId);
                    intent.putExtra("accessToken", accessToken);
                    intent.putExtra("refreshToken", refreshToken);
                    intent.putExtra("scope", scope);
                    wxEntryActivityWeakReference.get().startActivity(intent);
                } catch (JSONException e) {
                    // Only JSON errors are caught here, and they are logged under TAG.
                    Log.e(TAG, e.getMessage());
                }
            }
        }
    }
}
