/*
 * Stand-in for the YLH (Tencent) ad SDK, which cannot be had here: it serves no real ads, only the
 * calls and callbacks this app uses, each callback posted on the main looper.
 */
package com.qq.e.comm.util;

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
}
