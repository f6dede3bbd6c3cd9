/*
 * Declares three remote calls that each take a SyncInfoModel and answer through a typed
 * RequestHandler: getState yields a SyncInfoModel, getDiff a SyncPushPackageModel, and ackDiff no
 * value.
 */
package com.alibaba.wukong.idl.sync.client;

import com.alibaba.wukong.idl.sync.models.SyncInfoModel;
import com.alibaba.wukong.idl.sync.models.SyncPushPackageModel;
import com.selrovel.msgpack.Deduplicate;
import com.selrovel.model.MessageMarker;
import com.selrovel.msgpack.rpc.RequestHandler;

public interface SyncService extends MessageMarker { 

	@Deduplicate
	void getState(SyncInfoModel request, RequestHandler<SyncInfoModel> callback);

	void getDiff(SyncInfoModel request, RequestHandler<SyncPushPackageModel> callback);

	void ackDiff(SyncInfoModel request, RequestHandler<Void> callback);

}
