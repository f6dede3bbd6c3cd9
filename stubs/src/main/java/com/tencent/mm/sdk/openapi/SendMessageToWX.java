/*
 * Stand-in for the old WeChat open SDK (com.tencent.mm.sdk.openapi), which no registry serves in
 * this package. See WXAPIFactory.
 */
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {

    public static class Req {
        public String transaction;
        public WXMediaMessage message;
        public int scene;
    }
}
