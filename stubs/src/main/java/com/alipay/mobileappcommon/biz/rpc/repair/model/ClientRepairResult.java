/*
 * Stand-in for the client repair service of the mobile framework's gateway (a remote RPC), which no
 * registry serves: the answer.
 */
package com.alipay.mobileappcommon.biz.rpc.repair.model;

import java.util.List;

public class ClientRepairResult {
    public boolean success;
    public String memo;
    public boolean rollback;
    public String releaseVersion;
    public boolean forceUpgrade;
    public List<PatchInfo> patchList;
    public List<BundleInfo> bundleList;
}
