package com.qq.e.comm.util;

/**
 * Stand-in for the ad network's error (the ad service is not rebuilt here): an error code and its
 * message.
 */
public class AdError {
    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /** The answer to a load for an empty placement id: there is no ad to give. */
    public static AdError noAd() {
        return new AdError(5004, "没有广告: 广告位ID为空");
    }
}
