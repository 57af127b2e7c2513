package com.tencent.mm.opensdk.modelbiz;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Stand-in for the WeChat OpenSDK (its real client needs the WeChat app): the answer fields of
 * WXOpenBusinessWebview that the game reads.
 */
public final class WXOpenBusinessWebview {
    /**
     * Unlike the OpenSDK, these fields are not put in the bundle here, so they come back 0 or
     * null.
     */
    public static class Resp extends BaseResp {
        public int businessType;
        public String resultInfo;

        @Override
        public int getType() {
            return ConstantsAPI.COMMAND_OPEN_BUSINESS_WEBVIEW;
        }
    }
}
