/*
 * Stand-in for the old WeChat open SDK (com.tencent.mm.sdk.openapi), which no registry serves in
 * this package. See WXAPIFactory.
 */
package com.tencent.mm.sdk.openapi;

public class WXVideoObject implements IMediaObject {
    public String videoUrl;
}
