/*
 * Read-only pair of error code and message handed to ad listeners; ADShow builds it for missing
 * configuration and by copying SDK errors.
 */
package com.calvoria.ij.h;

/**
 * 广告错误信息：错误码和错误描述
 */
public class ADError {

    private int errorCode;
    private String errorMsg;

    public ADError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
