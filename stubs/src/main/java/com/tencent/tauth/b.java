/*
 * Stand-in for the QQ open SDK's result listener (com.tencent.tauth.b), which no registry serves.
 */
package com.tencent.tauth;

public interface b {
    void onComplete(Object response);

    void onError(d error);

    void onCancel();
}
