package com.tencent.mm.opensdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.UUID;

/**
 * Stand-in for the WeChat OpenSDK (its real client needs the WeChat app). sendReq answers a login
 * request the way the WeChat app does: it opens the app's <package>.wxapi.WXEntryActivity with the
 * response in the intent's extras, an auth code made from the registered app id and the request
 * when an app id was registered, ERR_UNSUPPORT when none was. handleIntent reads that response
 * back and hands it to onResp.
 */
public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        // Both appId and checkSignature are ignored here, unlike the real factory, which keeps
        // them.
        return new WXAPI(context);
    }

    private static class WXAPI implements IWXAPI {
        private final Context context;
        private String registeredAppId;
        private int requests;

        WXAPI(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            if (appId == null || appId.isEmpty()) {
                return false;
            }
            registeredAppId = appId;
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            // Non-login requests give false here, unlike the real SDK, which also sends them.
            if (!(req instanceof SendAuth.Req)) {
                return false;
            }
            SendAuth.Req authReq = (SendAuth.Req) req;
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.state = authReq.state;
            if (registeredAppId == null) {
                resp.errCode = BaseResp.ErrCode.ERR_UNSUPPORT;
                resp.errStr = "app not registered";
            } else {
                resp.errCode = BaseResp.ErrCode.ERR_OK;
                String seed = registeredAppId + "|" + authReq.scope + "|" + authReq.state + "|" + (++requests);
                resp.code = UUID.nameUUIDFromBytes(seed.getBytes()).toString().replace("-", "");
            }
            Bundle bundle = new Bundle();
            resp.toBundle(bundle);
            Intent intent = new Intent();
            intent.setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity");
            intent.putExtras(bundle);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            Bundle bundle = intent.getExtras();
            if (bundle == null || bundle.getInt(BaseResp.KEY_TYPE) != ConstantsAPI.COMMAND_SENDAUTH) {
                return false;
            }
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.fromBundle(bundle);
            handler.onResp(resp);
            return true;
        }
    }
}
