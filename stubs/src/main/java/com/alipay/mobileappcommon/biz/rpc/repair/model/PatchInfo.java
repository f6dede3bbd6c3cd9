/*
 * Stand-in for the client repair service of the mobile framework's gateway (a remote RPC), which no
 * registry serves: a hot patch, in the answer.
 */
package com.alipay.mobileappcommon.biz.rpc.repair.model;

public class PatchInfo {
    public String fileName;
    public String fileUrl;
    public String fileContent;
    public String md5;
}
