/*
 * Stand-in for the client repair service of the mobile framework's gateway (a remote RPC), which no
 * registry serves: a bundle to replace, in the answer.
 */
package com.alipay.mobileappcommon.biz.rpc.repair.model;

public class BundleInfo {
    public String fileName;
    public String fileUrl;
    public String fileMd5;
    public String patchName;
    public String patchUrl;
    public String patchContent;
    public String patchMd5;
}
