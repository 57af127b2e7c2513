package com.tencent.mm.opensdk.modelbase;

import android.os.Bundle;

/**
 * Stand-in for the WeChat OpenSDK (its real client needs the WeChat app): a response, carried to the app's
 * WXEntryActivity in the intent's extras (toBundle) and read back by IWXAPI.handleIntent
 * (fromBundle).
 */
public abstract class BaseResp {
    public static final String KEY_TYPE = "wxapi_resp_type";

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
        int ERR_UNSUPPORT = -5;
    }

    public int errCode;
    public String errStr;
    public String openId;

    public abstract int getType();

    /**
     * These bundle keys are this stub's own and differ from the OpenSDK's.
     */
    public void toBundle(Bundle bundle) {
        bundle.putInt(KEY_TYPE, getType());
        bundle.putInt("wxapi_resp_errcode", errCode);
        bundle.putString("wxapi_resp_errstr", errStr);
        bundle.putString("wxapi_resp_openid", openId);
    }

    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt("wxapi_resp_errcode");
        errStr = bundle.getString("wxapi_resp_errstr");
        openId = bundle.getString("wxapi_resp_openid");
    }
}
