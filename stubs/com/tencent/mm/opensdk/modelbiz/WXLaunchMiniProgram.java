package com.tencent.mm.opensdk.modelbiz;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Stand-in for the WeChat OpenSDK (its real client needs the WeChat app): the answer fields of
 * WXLaunchMiniProgram that the game reads.
 */
public final class WXLaunchMiniProgram {
    /**
     * Unlike the OpenSDK, extMsg is not put in the bundle here, so it comes back null.
     */
    public static class Resp extends BaseResp {
        public String extMsg;

        @Override
        public int getType() {
            return ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM;
        }
    }
}
