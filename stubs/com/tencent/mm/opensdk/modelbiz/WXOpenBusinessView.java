package com.tencent.mm.opensdk.modelbiz;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Stand-in for the WeChat OpenSDK (its real client needs the WeChat app): the answer fields of
 * WXOpenBusinessView that the game reads.
 */
public final class WXOpenBusinessView {
    /**
     * Unlike the OpenSDK, these fields are not put in the bundle here, so they come back null.
     */
    public static class Resp extends BaseResp {
        public String extMsg;
        public String businessType;

        @Override
        public int getType() {
            return ConstantsAPI.COMMAND_OPEN_BUSINESS_VIEW;
        }
    }
}
