/*
 * Stand-in for the QQ open SDK's error (com.tencent.tauth.d), which no registry serves.
 */
package com.tencent.tauth;

public class d {
    public final int errorCode;
    public final String errorMessage;
    public final String errorDetail;

    public d(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
