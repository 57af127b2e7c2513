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

    /**
     * Whether the network has no ad for a placement id: an empty id, or one listed (comma-separated)
     * in the system property "adnetwork.nofill", which a run or a test sets.
     */
    public static boolean noFill(String posId) {
        return posId == null || posId.isEmpty()
                || ("," + System.getProperty("adnetwork.nofill", "") + ",").contains("," + posId + ",");
    }

    /** The answer to a load the network has no ad for. */
    public static AdError noAd() {
        return new AdError(5004, "没有广告");
    }
}
