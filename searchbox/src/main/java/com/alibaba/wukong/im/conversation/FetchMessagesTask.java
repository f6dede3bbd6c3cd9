package com.alibaba.wukong.im.conversation;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.WKManager;
import com.alibaba.wukong.analytics.StatisticsTools;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.TraceWrapper;
import com.alibaba.wukong.im.TraceUtils;
import com.alibaba.wukong.im.base.IMTask;

import com.alibaba.wukong.im.base.WKException;
import com.alibaba.wukong.im.context.IMModule;
import com.alibaba.wukong.im.message.MessageImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Loads a page of messages from the local cache first, topping up from the server when needed.
 * updateLast, requestCount and localList are shared objects that carry state from onExecuteRpc
 * into onAfterRpc.
 */
class FetchMessagesTask extends IMTask<Void, List<MessageImpl>> {
	final ConversationImpl conversation;
	final Message cursorMessage;
	final int newCount;
	final boolean isForward;
	final StatisticsTools.TimingStatistics statistics;
	final Callback resultCallback;
	final AtomicBoolean updateLast;
	final AtomicInteger requestCount;
	final ArrayList localList;

	FetchMessagesTask(ConversationImpl conversation,
									 Callback callback, boolean flag, Executor executor, Message cursorMessage,
									 int newCount,
									 boolean isForward, StatisticsTools.TimingStatistics statistics,
									 Callback resultCallback, AtomicBoolean updateLast,
									 AtomicInteger requestCount, ArrayList localList) {
		super(callback, flag, executor);

		this.conversation = conversation;
		this.cursorMessage = cursorMessage;
		this.newCount = newCount;
		this.isForward = isForward;
		this.statistics = statistics;
		this.resultCallback = resultCallback;
		this.updateLast = updateLast;
		this.requestCount = requestCount;
		this.localList = localList;
	}

	@Override
	public void onExecuteRpc(Void unused,
			Callback<List<MessageImpl>> callback) {
		List messages = IMModule.getInstance().getMessageCache().getMessages(this.conversation.mCid, (MessageImpl) this.cursorMessage, this.newCount, this.isForward);
		HashMap map;

		// When the cursor is the conversation's first message, nothing older exists. The local
		// result is returned as is, possibly null, and no RPC is made.
		if (MessageImpl.isFirstMessage((MessageImpl) this.cursorMessage)) {
			map = new HashMap();
			map.put("dataSource", "local");

			this.statistics.end(map);
			CallbackUtils.onSuccess(this.resultCallback, messages == null ? null : new ArrayList(messages));
		} else if ((messages == null) || (messages.isEmpty())) {
			// Only a backward load with no cursor fetches the newest page. Only then may the reply
			// overwrite the conversation's last message.
			if ((this.cursorMessage == null) && (!this.isForward)) {
				this.updateLast.set(true);
			}
			IMModule.getInstance().getMessageRpc().listMessages(this.conversation.mCid, (MessageImpl) this.cursorMessage, this.isForward, this.newCount, callback);
		} else {
			MessageImpl firstMessage = (MessageImpl) messages.get(0);
			int size = messages.size();
			long firstId = firstMessage == null ? 0L : firstMessage.messageId();
			MessageImpl lastMessage = (MessageImpl) messages.get(size - 1);
			long lastId = lastMessage == null ? 0L : lastMessage.messageId();

			TraceUtils.info("[TAG] Conv", "[API] Get msgs from local, sz=" + size + " 1st=" + firstId + " last=" + lastId);
			// too few local messages: load the rest from the server when online
			if ((!this.isForward) && (size < this.newCount) && (WKManager.isConnected())) {
				if (MessageImpl.isFirstMessage(firstMessage)) {
					map = new HashMap();
					map.put("dataSource", "local");

					this.statistics.end(map);
					CallbackUtils.onSuccess(this.resultCallback, new ArrayList(messages));

				} else {
					// Example: newCount 20 with 8 local messages. requestCount drops by 8, the 8
					// wait in localList, and 12 more are requested going back from firstMessage.
					this.requestCount.addAndGet(-size);
					this.localList.addAll(messages);
					IMModule.getInstance().getMessageRpc().listMessages(this.conversation.mCid, firstMessage, false, this.newCount - size, callback);
				}
			} else {
				ArrayList list = new ArrayList();
				list.addAll(messages);

				map = new HashMap();
				map.put("dataSource", "local");

				this.statistics.end(map);
				CallbackUtils.onSuccess(this.resultCallback, list);

			}
		}
	}

	@Override
	public IMTask<Void, List<MessageImpl>>.RPCResult onAfterRpc(
			IMTask<Void, List<MessageImpl>>.RPCResult rpcResult) {
		ArrayList savedList = null;
		TraceWrapper trace = null;
		HashMap map;

		try {
			trace = TraceUtils.startTrace("[TAG] Conv getMsgs after, timeout " + rpcResult.mTimeout);

			if (rpcResult.mIsSuccess) {
				// A success that arrived after the timeout is only stored in the cache; rpcResult
				// is returned unchanged. After sorting, the last element becomes the
				// conversation's last message.
				if (rpcResult.mTimeout) {

					if (rpcResult.mRpcResult != null) {
						int size = ((List) rpcResult.mRpcResult).size();
						try {
							IMModule.getInstance().getMessageCache().bulkInsert(this.conversation.mCid, (Collection) rpcResult.mRpcResult, false);

							if ((this.updateLast.get()) && (size > 0)) {
								Collections.sort((List) rpcResult.mRpcResult);

								MessageImpl newestMessage = (MessageImpl) ((List) rpcResult.mRpcResult).get(size - 1);

								IMModule.getInstance().getConversationCache().updateLastMessage(this.conversation.mCid,  newestMessage, false, false);
							}
						} catch (WKException e) {
							e.printStackTrace();
						}
					}
				} else if ((this.isForward) || ((rpcResult.mRpcResult != null) && (!((List) rpcResult.mRpcResult).isEmpty()))) {

					List rpcList = rpcResult.mRpcResult == null ? new ArrayList() : (List) rpcResult.mRpcResult;
					int size = rpcList.size();

					trace.info("[API] Rpc sz=" + size);
					try {
						savedList = IMModule.getInstance().getMessageCache().bulkInsert(this.conversation.mCid, rpcList, false);
					} catch (WKException e) {
						trace.error("[API] bsave msg err");
					}
					if (savedList != null) {
						Collections.sort(savedList);

						// The result is the saved server messages, sorted, followed by the local
						// messages gathered in onExecuteRpc. If saving failed, only the local ones
						// are returned.
						rpcResult.mRpcResult = savedList;
						rpcResult.mRpcResult.addAll(this.localList);
					} else {
						rpcResult.mRpcResult = this.localList;

					}
					// requestCount was already reduced by the local count, so this compares the
					// reply with what was still missing. For example, 12 asked and 5 returned
					// calls checkAndSetFlag.
					if (size < this.requestCount.get()) {
						this.conversation.checkAndSetFlag(rpcList);

					}
					if ((this.updateLast.get()) && (savedList != null) && (!savedList.isEmpty())) {
						IMModule.getInstance().getConversationCache().updateLastMessage(this.conversation.mCid, (MessageImpl) savedList.get(savedList.size() - 1), false, false);

					}
				} else {
					// An empty backward reply yields just the local messages. The flag is set on
					// the first local message, or on the cursor if there are none.
					rpcResult.mRpcResult = this.localList;

					ArrayList cachedList = this.localList;
					MessageImpl flagMessage = cachedList.isEmpty() ? (MessageImpl) this.cursorMessage : (MessageImpl) cachedList.get(0);

					IMModule.getInstance().getMessageCache().updateFlag(this.conversation.mCid, flagMessage, 1);

					map = new HashMap();
					map.put("dataSource", "rpc");

					this.statistics.end(map);
					// Returns early, but the finally block still ends the trace.
					return rpcResult;
				}
			} else {
				// on failure fall back to the locally loaded messages or the last known message
				if (!rpcResult.mTimeout) {
					if (!this.localList.isEmpty()) {
						rpcResult.mIsSuccess = true;
							rpcResult.mRpcResult = this.localList;

					}
					else if (this.cursorMessage == null) {
						ConversationImpl cachedConversation = IMModule.getInstance().getConversationCache().queryByCid(this.conversation.mCid);

						Message lastMessage = cachedConversation == null ? null
								: cachedConversation.mLastMessage;
						if (lastMessage != null) {
							rpcResult.mIsSuccess = true;
								this.localList.add((MessageImpl) lastMessage);
								rpcResult.mRpcResult = this.localList;
							try {
								IMModule.getInstance().getMessageCache().insert(this.conversation.mCid, (MessageImpl) lastMessage, false);
							} catch (WKException e) {
								trace.error("[API] fill msg err");
							}
						}
					}
				}
			}

		} finally {
			TraceUtils.endTrace(trace);
		}

		// Every path that did not return above ends the statistics here, tagged "rpc" even when
		// the result came from the local fallback.
		map = new HashMap();
		map.put("dataSource", "rpc");

		this.statistics.end(map);
		return rpcResult;
	}
}
