/*
 * Stand-in for the client repair service of the mobile framework's gateway (a remote RPC), which no
 * registry serves: the facade, called through RpcFactory.
 */
package com.alipay.mobileappcommon.biz.rpc.repair;

import com.alipay.mobileappcommon.biz.rpc.repair.model.ClientRepairReq;
import com.alipay.mobileappcommon.biz.rpc.repair.model.ClientRepairResult;

public interface ClientRepairFacade {
    ClientRepairResult getClientRepairInfo(ClientRepairReq req);
}
