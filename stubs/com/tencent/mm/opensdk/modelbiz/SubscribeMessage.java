package com.tencent.mm.opensdk.modelbiz;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Stand-in for the WeChat OpenSDK (its real client needs the WeChat app): the answer fields of
 * SubscribeMessage that the game reads.
 */
public final class SubscribeMessage {
    /**
     * Unlike the OpenSDK, these fields are not put in the bundle here, so they come back null or
     * 0.
     */
    public static class Resp extends BaseResp {
        public String templateID;
        public int scene;
        public String action;
        public String reserved;

        @Override
        public int getType() {
            return ConstantsAPI.COMMAND_SUBSCRIBE_MESSAGE;
        }
    }
}
