/*
 * Sends blacklist calls to the remote BlacklistIService and converts the replies into
 * BlacklistItem objects. Each method wraps the caller's callback in an RPCRequestHandler whose
 * convertDo maps the raw response model. It then hands that handler to the client from
 * RpcClientFactory, so results arrive through the callback rather than as return values.
 */
package com.alibaba.wukong.im;

import com.selrovel.msgpack.rpc.RpcClientFactory;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.idl.relation.client.BlacklistIService;
import com.alibaba.wukong.idl.relation.models.BlacklistModel;
import com.alibaba.wukong.idl.relation.models.BlacklistPageModel;
import com.alibaba.wukong.im.base.RPCRequestHandler;

import java.util.ArrayList;
import java.util.List;

public class BlacklistRpc {

    public BlacklistRpc() {
    }

    /**
     * Asks the server to blacklist the peer. The reply model becomes a BlacklistItem, or null when
     * the reply is null.
     */
    public void addToBlacklist(long peerOpenId, final Callback<BlacklistItem> callback) {
        // RPC handler
        RPCRequestHandler rpcHandler = new RPCRequestHandler(callback) {
            @Override
            public Object convertDo(Object model) {
                return toBlacklist((BlacklistModel) model);
            }
            public BlacklistItem toBlacklist(BlacklistModel model) {
                return BlacklistItem.fromModel(model);
            }
        };
        RpcClientFactory.get(BlacklistIService.class)
            .addToBlacklist(peerOpenId, rpcHandler);
    }
    /**
     * Same flow as addToBlacklist, but against the service's removeFromBlacklist call.
     */
    public void removeFromBlacklist(long peerOpenId, final Callback<BlacklistItem> callback) {
        // RPC handler
        RPCRequestHandler rpcHandler = new RPCRequestHandler(callback) {
            @Override
            public Object convertDo(Object model) {
                return toBlacklist((BlacklistModel) model);
            }
            public BlacklistItem toBlacklist(BlacklistModel model) {
                return BlacklistItem.fromModel(model);
            }
        };
        RpcClientFactory.get(BlacklistIService.class)
            .removeFromBlacklist(peerOpenId, rpcHandler);
    }
    public void listAll(int size, final Callback<List<BlacklistItem>> callback) {
        RPCRequestHandler rpcHandler = new RPCRequestHandler(callback) {
            @Override
            public Object convertDo(Object model) {
                return toBlacklists((BlacklistPageModel) model);
            }
            public List<BlacklistItem> toBlacklists(BlacklistPageModel model) {
                // A null page, a null model list and an empty list all yield null rather than an
                // empty list, so callbacks must handle null.
                if (model == null || model.models == null || model.models.size() == 0) {
                    return null;
                }
                List<BlacklistItem> items = new ArrayList<BlacklistItem>();
                for (BlacklistModel m : model.models) {
                    BlacklistItem item = BlacklistItem.fromModel(m);
                    items.add(item);
                }
                return items;
            }
        };
        // Passes 0L ahead of size on every call, so the caller controls only size.
        RpcClientFactory.get(BlacklistIService.class).listAll(0L, size, rpcHandler);
    }
}
