/*
 * Declares four remote calls on AliasModel, each answering through a RequestHandler: update,
 * updateData and getAliasModel yield one AliasModel, and queryAll yields a list of them.
 */
package com.alibaba.wukong.idl.user.client;

import com.alibaba.wukong.idl.user.models.AliasModel;
import com.selrovel.msgpack.Deduplicate;
import com.selrovel.model.MessageMarker;
import com.selrovel.msgpack.rpc.RequestHandler;

import java.util.List;

public interface AliasIService extends MessageMarker { 

	void update(AliasModel alias, RequestHandler<AliasModel> callback);

	@Deduplicate
	void queryAll(RequestHandler<List<AliasModel>> callback);

	void updateData(Integer periodNum, AliasModel alias, RequestHandler<AliasModel> callback);

	void getAliasModel(Long openId, RequestHandler<AliasModel> callback);

}
