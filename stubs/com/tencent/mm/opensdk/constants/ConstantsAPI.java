package com.tencent.mm.opensdk.constants;

/**
 * Stand-in for the WeChat OpenSDK (its real client needs the WeChat app): the command types a response
 * reports through getType().
 */
public interface ConstantsAPI {
    int COMMAND_SENDAUTH = 1;
    /**
     * These numbers are this stub's own. In the OpenSDK, 2 is the send-message command.
     */
    int COMMAND_SUBSCRIBE_MESSAGE = 2;
    int COMMAND_LAUNCH_WX_MINIPROGRAM = 3;
    int COMMAND_OPEN_BUSINESS_VIEW = 4;
    int COMMAND_OPEN_BUSINESS_WEBVIEW = 5;
}
