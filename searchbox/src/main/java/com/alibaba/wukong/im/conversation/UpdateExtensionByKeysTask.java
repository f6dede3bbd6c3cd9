package com.alibaba.wukong.im.conversation;

import android.text.TextUtils;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.base.IMTask;

import com.alibaba.wukong.im.context.IMModule;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.Executor;

/**
 * Updates only the given keys on the server, then merges them into the local extension instead of
 * replacing it.
 */
class UpdateExtensionByKeysTask extends IMTask<Void, Void> {
	final ConversationImpl conversation;
	final Map extensionByKeys;

	UpdateExtensionByKeysTask(ConversationImpl conversation, Callback callback, boolean flag, Executor executor,
			Map extensionByKeys) {
		super(callback, flag, executor);
		this.conversation = conversation;
		this.extensionByKeys = extensionByKeys;
	}

	@Override
	public void onExecuteRpc(Void unused, Callback<Void> callback) {
		IMModule.getInstance().getConversationRpc().updateExtByKeys(this.conversation.mCid, this.extensionByKeys, callback);
	}

	@Override
	public IMTask<Void, Void>.RPCResult onAfterRpc(IMTask<Void, Void>.RPCResult rpcResult) {
		if (rpcResult.mIsSuccess) {
			// The merge starts from the map returned by extension(), or a fresh map if it is null,
			// so keys not named in extensionByKeys are kept.
			Object map = this.conversation.extension();
			if (map == null) {
				map = new HashMap();
			}
			// empty values remove the key, others overwrite it
			Iterator iterator = this.extensionByKeys.entrySet().iterator();
			while (true) {
				if (!iterator.hasNext()) {
					if (IMModule.getInstance().getConversationCache().updateExtension(this.conversation.mCid, (Map) map)) {
						this.conversation.mExtension = ((Map) map);
					}
					break;
				}
				Entry entry = (Entry) iterator.next();
				String value = (String) entry.getValue();
				// Example: {a:"1", b:""} over {b:"x", c:"y"} gives {a:"1", c:"y"}. A null value
				// also removes its key.
				if (TextUtils.isEmpty(value)) {
					((Map) map).remove(entry.getKey());
				} else {
					((Map) map).put(entry.getKey(), value);
				}
			}
		}
		return rpcResult;
	}
}
