/*
 * Stand-in for the client repair service of the mobile framework's gateway (a remote RPC), which no
 * registry serves: the request.
 */
package com.alipay.mobileappcommon.biz.rpc.repair.model;

public class ClientRepairReq {
    public String releaseVersion;
    public String osVersion;
    public String phoneBrand;
    public String phoneModel;
    public String clientId;
    public String network;
    public String productId;
    public String productVersion;
    public String channel;
    public String userId;
    public String extraInfo;
}
