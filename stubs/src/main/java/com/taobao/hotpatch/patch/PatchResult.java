/*
 * Stand-in for the hot patch loader's result (com.taobao.hotpatch); see PatchMain.
 */
package com.taobao.hotpatch.patch;

public class PatchResult {
    public static final int LOAD_SUCCESS = 0;
    public static final int PATCH_NOT_FOUND = 1;
    public static final int HOOK_NOT_SUPPORTED = 2;
    public static final int LOAD_SO_CRASHED = 3;

    private final int errorCode;
    private final String errorInfo;
    private final Throwable throwable;

    PatchResult(int errorCode, String errorInfo, Throwable throwable) {
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
        this.throwable = throwable;
    }

    public boolean isSuccess() {
        return errorCode == LOAD_SUCCESS;
    }

    public int getErrocode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public Throwable getThrowbale() {
        return throwable;
    }
}
