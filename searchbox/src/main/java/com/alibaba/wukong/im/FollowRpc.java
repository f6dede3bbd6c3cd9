/*
 * Sends follow, unfollow and list calls to the remote FollowIService and converts the replies into
 * FollowItem objects. Each method wraps the caller's callback in an RPCRequestHandler whose
 * convertDo maps the response model. It then hands the handler to the client from
 * RpcClientFactory, so results come back through the callback.
 */
package com.alibaba.wukong.im;

import com.selrovel.msgpack.rpc.RpcClientFactory;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.idl.relation.client.FollowIService;
import com.alibaba.wukong.idl.relation.models.FollowModel;
import com.alibaba.wukong.idl.relation.models.FollowPageModel;
import com.alibaba.wukong.im.base.RPCRequestHandler;

import java.util.ArrayList;
import java.util.List;

public class FollowRpc {

	public void listAll(int size, final Callback<List<FollowItem>> callback) {
        RPCRequestHandler rpcHandler = new RPCRequestHandler(callback) {
            @Override
            public Object convertDo(Object model) {
                return toFollows((FollowPageModel) model);
            }
            public List<FollowItem> toFollows(FollowPageModel model) {
                // An absent or empty page yields null, not an empty list.
                if (model == null || model.models == null || model.models.size() == 0) {
                    return null;
                }
                List<FollowItem> items = new ArrayList<FollowItem>();
                for (FollowModel m : model.models) {
                	FollowItem item = FollowItem.fromModel(m);
                    items.add(item);
                }
                return items;
            }
        };
        // Passes 0L for both leading arguments on every call, so the caller sets only size.
        RpcClientFactory.get(FollowIService.class).listAll(
                0L, 0L, size, rpcHandler);
    }
	
    /**
     * Sends the peer's open id and tag. The reply model becomes a FollowItem, or null when the
     * reply is null.
     */
    public void follow(long peerOpenId, long tag, final Callback<FollowItem> callback) {
        // RPC handler
        RPCRequestHandler rpcHandler = new RPCRequestHandler(callback) {
            @Override
            public Object convertDo(Object model) {
                return toFollow((FollowModel) model);
            }
            public FollowItem toFollow(FollowModel model) {
                return FollowItem.fromModel(model);
            }
        };
        RpcClientFactory.get(FollowIService.class)
            .follow(peerOpenId, tag, rpcHandler);
    }

    /**
     * Same flow as follow, against the service's unfollow call with the same peer id and tag.
     */
    public void unfollow(long peerOpenId, long tag, final Callback<FollowItem> callback) {
        // RPC handler
        RPCRequestHandler rpcHandler = new RPCRequestHandler(callback) {
            @Override
            public Object convertDo(Object model) {
                return toFollow((FollowModel) model);
            }
            public FollowItem toFollow(FollowModel model) {
                return FollowItem.fromModel(model);
            }
        };
        RpcClientFactory.get(FollowIService.class)
            .unfollow(peerOpenId, tag, rpcHandler);
    }
}
