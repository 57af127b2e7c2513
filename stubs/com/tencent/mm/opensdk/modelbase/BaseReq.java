package com.tencent.mm.opensdk.modelbase;

/**
 * Stand-in for the WeChat OpenSDK (its real client needs the WeChat app): a request sent through IWXAPI.sendReq.
 */
public abstract class BaseReq {
    public abstract int getType();
}
