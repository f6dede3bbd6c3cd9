/*
 * Runnable that starts an asynchronous call on the MtopProxy with the owner's handler and records
 * that call's future on the ApiID.
 */
package mtopsdk.mtop.api;

import mtopsdk.mtop.MtopProxy;
import mtopsdk.mtop.common.ApiID;

class AsyncCallTask implements Runnable {
    final ApiCallOwner owner;

    final ApiID apiId;

    final MtopProxy proxy;


    AsyncCallTask(ApiCallOwner owner, ApiID apiId, MtopProxy proxy) {
        this.owner = owner;
        this.apiId = apiId;
        this.proxy = proxy;
    }


    public void run() {
        apiId.setFuture(proxy.asyncApiCall(this.owner.handler).getFuture());
    }
}
