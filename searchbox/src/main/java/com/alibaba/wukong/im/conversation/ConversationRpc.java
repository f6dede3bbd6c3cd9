/*
 * Wraps the remote conversation and typing services for the client. Each public method checks its
 * arguments first. A failed check goes straight to the callback as code 101002, and no request is
 * sent. Otherwise the method builds an RPCRequestHandler around the callback, sometimes logs a
 * trace keyed by the handler's id, and passes the handler to a service proxy from
 * RpcClientFactory. Each handler's convertDo maps the server type to the callback's type:
 * conversation models become ConversationImpl objects for the current IMContext uid, while Void,
 * Long and List<Long> results pass through. The class holds no fields, and methods that take a
 * SendMessageModel write the conversation id into it before the call.
 */
package com.alibaba.wukong.im.conversation;

import android.text.TextUtils;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.analytics.StatisticsTools;
import com.alibaba.wukong.idl.im.client.IDLConversationService;
import com.alibaba.wukong.idl.im.models.CodeModel;
import com.alibaba.wukong.idl.im.models.ConversationCardModel;
import com.alibaba.wukong.idl.im.models.ConversationModel;
import com.alibaba.wukong.idl.im.models.CreateConversationModel;
import com.alibaba.wukong.idl.im.models.MemberRoleModel;
import com.alibaba.wukong.idl.im.models.SendMessageModel;
import com.alibaba.wukong.idl.typing.client.TypingService;
import com.alibaba.wukong.idl.typing.models.TypingModel;
import com.alibaba.wukong.im.CodeInfo;
import com.alibaba.wukong.im.Conversation.TypingCommand;
import com.alibaba.wukong.im.Conversation.TypingType;
import com.alibaba.wukong.im.ConversationCard;
import com.alibaba.wukong.im.Member;
import com.alibaba.wukong.im.TraceUtils;
import com.alibaba.wukong.im.base.CodeInfoImpl;
import com.alibaba.wukong.im.base.RPCRequestHandler;
import com.alibaba.wukong.im.base.RequestTimeoutFilter;
import com.alibaba.wukong.im.context.IMContext;
import com.alibaba.wukong.im.context.IMModule;
import com.alibaba.wukong.im.user.UserConverter;
import com.alibaba.wukong.im.utils.Utils;
import com.selrovel.msgpack.rpc.RpcClientFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Every method returns void and reports only through its callback. The class keeps no state
 * between calls, so one instance can serve any number of requests.
 */
public class ConversationRpc {

    /**
     * Asks the service for the newest conversations, at most exp of them. A count of 0 or below,
     * for example -1, fails at once with 101002 and sends no request.
     */
    public void listNewest(int exp, final Callback<List<ConversationImpl>> callback) {

        if (exp <= 0) {
            callback.onException("101002", "PARAMETER_ERR count must > 0");
            return;
        }

        final int count = exp;

        // The two type arguments pair the server's payload, a list of ConversationModel, with the
        // list of ConversationImpl that the callback expects. convertDo bridges the two.
        RPCRequestHandler<List<ConversationModel>, List<ConversationImpl>> handler = new RPCRequestHandler<List<ConversationModel>, List<ConversationImpl>>(callback) {

            @Override
            public List<ConversationImpl> convertDo(List<ConversationModel> t) {
            	
            	// The success rate is recorded before the loop runs. So one success counts per
            	// converted response, even when the list is empty.
            	StatisticsTools.commitRateSuccess(getUrl());
            	
                List<ConversationImpl> conversations = new ArrayList<ConversationImpl>();

                // Each model is converted with the uid read from IMContext on every pass. An empty
                // server list yields an empty result list, not null.
                for (ConversationModel conversationModel : t) {
                    ConversationImpl conversation = ConversationImpl.fromConversationModel(conversationModel, IMContext.getInstance().getUid());
                    conversations.add(conversation);
                }

                return conversations;
            }
            
            // The base handling runs first, then the failure is counted under the handler's URL
            // with the server's error code. The third argument is passed as an empty string.
            public void onException(String errCode, String errMsg) {
				super.onException(errCode, errMsg);
				
				StatisticsTools.commitRateFailure(getUrl(), errCode, "");
			};
        };

        // The trace line is written before the request goes out and carries the handler's message
        // id. This lets later log lines for the same request be matched to it.
        TraceUtils.traceInfo(handler.getMid(), "[TAG] ConvRpc", "[RPC] listNewest");
        IDLConversationService service = RpcClientFactory.get(IDLConversationService.class);
        service.listNewest(count, handler);
    }

    /**
     * Same flow as listNewest, but paged by the boxed version ver, which is forwarded unchecked,
     * so null reaches the service as is. This handler records no success or failure rates.
     */
    public void listConversations(Long ver, int exp, Callback<List<ConversationImpl>> callback) {

        if (exp <= 0) {
            callback.onException("101002", "101002 count must > 0");
            return;
        }

        final int count = exp;

        // The conversion matches listNewest: one ConversationImpl per model, built with the
        // current uid.
        RPCRequestHandler<List<ConversationModel>, List<ConversationImpl>> handler = new RPCRequestHandler<List<ConversationModel>, List<ConversationImpl>>(callback) {

            @Override
            public List<ConversationImpl> convertDo(List<ConversationModel> t) {
                List<ConversationImpl> conversations = new ArrayList<ConversationImpl>();

                for (ConversationModel conversationModel : t) {
                    ConversationImpl conversation = ConversationImpl.fromConversationModel(conversationModel, IMContext.getInstance().getUid());
                    conversations.add(conversation);
                }

                return conversations;
            }
        };

        TraceUtils.traceInfo(handler.getMid(), "[TAG] ConvRpc", "[RPC] listConvs");
        IDLConversationService service = RpcClientFactory.get(IDLConversationService.class);
        service.listConversations(ver, count, handler);
    }

    /**
     * Lists group conversations from cursor, which is forwarded unchecked like ver in
     * listConversations. The count rule is the same: exp must be above 0.
     */
    public void listGroup(Long cursor, int exp, Callback<List<ConversationImpl>> callback) {

        if (exp <= 0) {
            callback.onException("101002", "101002 count must > 0");
            return;
        }

        final int count = exp;

        RPCRequestHandler<List<ConversationModel>, List<ConversationImpl>> handler = new RPCRequestHandler<List<ConversationModel>, List<ConversationImpl>>(callback) {

            @Override
            public List<ConversationImpl> convertDo(List<ConversationModel> t) {
            	// As in listNewest, the success is counted before any model is converted.
            	StatisticsTools.commitRateSuccess(getUrl());
                List<ConversationImpl> conversations = new ArrayList<ConversationImpl>();

                for (ConversationModel conversationModel : t) {
                    ConversationImpl conversation = ConversationImpl.fromConversationModel(conversationModel, IMContext.getInstance().getUid());
                    conversations.add(conversation);
                }

                return conversations;
            }
            
            public void onException(String errCode, String errMsg) {
				super.onException(errCode, errMsg);
				
				StatisticsTools.commitRateFailure(getUrl(), errCode, "");
			};
        };

        TraceUtils.traceInfo(handler.getMid(), "[TAG] ConvRpc", "[RPC] listGroup");
        IDLConversationService service = RpcClientFactory.get(IDLConversationService.class);
        service.listGroup(cursor, count, handler);
    }

    /**
     * Fetches one conversation by id. TextUtils.isEmpty is true for both null and "", so either
     * one fails with 101002. The request goes to getByIdUnlimited.
     */
    public void getById(String conversationId, final Callback<ConversationImpl> callback) {

        if (TextUtils.isEmpty(conversationId)) {
            callback.onException("101002", "101002 conversation id is empty");
            return;
        }

        RPCRequestHandler<ConversationModel, ConversationImpl> handler = new RPCRequestHandler<ConversationModel, ConversationImpl>(callback) {

            @Override
            public ConversationImpl convertDo(ConversationModel t) {
            	StatisticsTools.commitRateSuccess(getUrl());
                return ConversationImpl.fromConversationModel(t, IMContext.getInstance().getUid());
            }
            
            public void onException(String errCode, String errMsg) {
				super.onException(errCode, errMsg);
				
				StatisticsTools.commitRateFailure(getUrl(), errCode, "");
			};
        };

        TraceUtils.traceInfo(handler.getMid(), "[TAG] ConvRpc", "[RPC] getConv");
        IDLConversationService service = RpcClientFactory.get(IDLConversationService.class);
        service.getByIdUnlimited(conversationId, handler);
    }

    /**
     * Creates a conversation and may send sendMessageModel along with it. The null check on model
     * must come before the openIds check, since that check reads model.openIds.
     */
    public void create(final CreateConversationModel model, SendMessageModel sendMessageModel, Callback<ConversationImpl> callback) {
        if (model == null) {
            callback.onException("101002", "101002 model is null");
            return;
        }

        // At least one open id is required. Both a null list and an empty list fail with 101002.
        if (model.openIds == null || model.openIds.size() == 0) {
            callback.onException("101002", "101002 openid is empty");
            return;
        }

        // The server answers with a String, which is used as the new conversation id. The rest of
        // the conversation is filled in locally from the request model rather than fetched back.
        RPCRequestHandler<String, ConversationImpl> handler = new RPCRequestHandler<String, ConversationImpl>(callback) {

            @Override
            public ConversationImpl convertDo(String t) {
            	StatisticsTools.commitRateSuccess(getUrl());
                ConversationImpl conv = new ConversationImpl();
                conv.mCid = t;
                // The count adds one to the invited ids, as in a model with 3 openIds giving a
                // total of 4.
                conv.mTotalMemberCount = model.openIds.size() + 1;

                // A type of exactly 1 keeps type 1. A null type, 2 or any other value becomes 2;
                // for example, a type of 5 gives 2.
                if (model.type != null && model.type.intValue() == 1) {
                    conv.mConversationType = 1;
                } else {
                    conv.mConversationType = 2;
                }

                conv.mTitle = model.title;
                conv.mIcon = model.icon;
                // The creation time comes from the device clock at the moment the reply is
                // converted, not from the server.
                conv.mCreateAt = System.currentTimeMillis();
                conv.mTag = Utils.longValue(model.tag);
                conv.mExtension = model.extension;

                return conv;
            }
            
            public void onException(String errCode, String errMsg) {
				super.onException(errCode, errMsg);
				
				StatisticsTools.commitRateFailure(getUrl(), errCode, "");
			};
        };

        TraceUtils.traceInfo(handler.getMid(), "[TAG] ConvRpc", "[RPC] createConv");
        IDLConversationService service = RpcClientFactory.get(IDLConversationService.class);
        service.create(model, sendMessageModel, handler);
    }

    /**
     * Lists the members of a conversation from offset, at most exp of them. An empty id is checked
     * before the count, so a call with both wrong reports the id error.
     */
    public void listMembers(final String conversationId, final int offset, final int exp, final Callback<List<Member>> callback) {

        if (TextUtils.isEmpty(conversationId)) {
            callback.onException("101002", "PARAMETER_ERR conversation id is empty");
            return;
        }

        if (exp <= 0) {
            callback.onException("101002", "PARAMETER_ERR count must > 0");
            return;
        }

        final int count = exp;
        
        // The duration starts before the request is sent. It is only ended in onSuccess, after
        // convertMembers returns.
        StatisticsTools.startDuration("ListMember", "totalTime");

        RPCRequestHandler<List<MemberRoleModel>, List<Member>> handler = new RPCRequestHandler<List<MemberRoleModel>, List<Member>>(callback) {

            @Override
            public List<Member> convertDo(List<MemberRoleModel> t) {
                return null;
            }

            // onSuccess is overridden here. The conversion, the caching and the hand-off to the
            // callback all happen in this method.
            @Override
            public void onSuccess(List<MemberRoleModel> memberRoles) {
            	StatisticsTools.commitRateSuccess(getUrl());
            	
                List<MemberRole> members = new ArrayList<MemberRole>();

                // A null or empty response skips both the conversion and the cache. The empty
                // members list is still passed to convertMembers.
                if (memberRoles != null && !memberRoles.isEmpty()) {
                    for (MemberRoleModel memberRoleModel : memberRoles) {
                        // Roles that UserConverter turns into null are dropped. So members can be
                        // shorter than the server's list, for example 3 results from 4 roles.
                        MemberRole memberRole = UserConverter.fromMemberRoleModel(memberRoleModel);
                        if (memberRole != null) {
                            members.add(memberRole);
                        }
                    }
                    
                    // Only a first page requested with at least 3000 members is cached
                    if (offset == 0 && count >= 3000) {
                    	// For example, offset 0 with count 5000 updates the cache, while offset 50
                    	// or count 2999 does not. The cache gets the list after the nulls were
                    	// filtered out.
                    	IMModule.getInstance().getConversationCache().updateMembers(conversationId, members);
                    }
                }

                // The callback is handed to convertMembers, so the result reaches the caller
                // through that call and not through this handler's own conversion.
                UserConverter.convertMembers(members, true, callback);
                StatisticsTools.endDuration("ListMember", "totalTime");
            }
            
            public void onException(String errCode, String errMsg) {
				super.onException(errCode, errMsg);
				
				StatisticsTools.commitRateFailure(getUrl(), errCode, "");
			};
        };

        TraceUtils.traceInfo(handler.getMid(), "[TAG] ConvRpc", "[RPC] listMember");
        IDLConversationService service = RpcClientFactory.get(IDLConversationService.class);
        service.listMembers(conversationId, offset, count, handler);
    }

    /**
     * Adds the given open ids to a conversation. It needs a non-empty id and a non-empty id list,
     * each checked in that order.
     */
    public void addMembers(String conversationId, List<Long> openIds, SendMessageModel sendMessageModel, Callback<List<Long>> callback) {

        if (TextUtils.isEmpty(conversationId)) {
            callback.onException("101002", "101002 conversation id is empty");
            return;
        }

        if (openIds == null || openIds.size() == 0) {
            callback.onException("101002", "101002 openid is empty");
            return;
        }

        // The caller's message model is changed in place. Its conversation id is overwritten, so
        // the attached message targets the same conversation as the request. A null model is sent
        // as null.
        if (sendMessageModel != null) {
            sendMessageModel.conversationId = conversationId;
        }

        RPCRequestHandler<List<Long>, List<Long>> handler = new RPCRequestHandler<List<Long>, List<Long>>(callback) {

            // The server's list of ids is passed back unchanged, after the success rate is
            // recorded.
            @Override
            public List<Long> convertDo(List<Long> t) {
            	StatisticsTools.commitRateSuccess(getUrl());
                return t;
            }
            
            public void onException(String errCode, String errMsg) {
				super.onException(errCode, errMsg);
				
				StatisticsTools.commitRateFailure(getUrl(), errCode, "");
			};
        };

        TraceUtils.traceInfo(handler.getMid(), "[TAG] ConvRpc", "[RPC] addMember");
        IDLConversationService service = RpcClientFactory.get(IDLConversationService.class);
        service.addMembers(conversationId, openIds, sendMessageModel, handler);
    }

    /**
     * Works like addMembers. The boxed force flag is forwarded unchecked and may be null.
     */
    public void removeMembers(String conversationId, List<Long> openIds, Boolean force, SendMessageModel sendMessageModel, Callback<List<Long>> callback) {

        if (TextUtils.isEmpty(conversationId)) {
            callback.onException("101002", "101002 conversation id is empty");
            return;
        }

        if (openIds == null || openIds.size() == 0) {
            callback.onException("101002", "101002 openid is empty");
            return;
        }

        // The caller's message model gets the conversation id, as in addMembers.
        if (sendMessageModel != null) {
            sendMessageModel.conversationId = conversationId;
        }

        RPCRequestHandler<List<Long>, List<Long>> handler = new RPCRequestHandler<List<Long>, List<Long>>(callback) {

            @Override
            public List<Long> convertDo(List<Long> t) {
            	// The server's list of ids is passed back unchanged, after the success rate is
            	// recorded.
            	StatisticsTools.commitRateSuccess(getUrl());
                return t;
            }
            
            public void onException(String errCode, String errMsg) {
				super.onException(errCode, errMsg);
				
				StatisticsTools.commitRateFailure(getUrl(), errCode, "");
			};
        };

        TraceUtils.traceInfo(handler.getMid(), "[TAG] ConvRpc", "[RPC] removeMember");
        IDLConversationService service = RpcClientFactory.get(IDLConversationService.class);
        service.removeMembers(conversationId, openIds, force, sendMessageModel, handler);
    }

    /**
     * Only the id is checked. The title is forwarded as given, so it may be null or empty, unlike
     * the icon in updateIcon.
     */
    public void updateTitle(String conversationId, String title, SendMessageModel sendMessageModel, Callback<Void> callback) {

        if (TextUtils.isEmpty(conversationId)) {
            conversationIdNotFound(callback);
            return;
        }

        if (sendMessageModel != null) {
            sendMessageModel.conversationId = conversationId;
        }

        // With Void on both sides, the conversion only yields null. The callback learns of success
        // through the handler, with no payload.
        RPCRequestHandler<Void, Void> handler = new RPCRequestHandler<Void, Void>(callback) {

            @Override
            public Void convertDo(Void t) {
                return null;
            }
        };

        TraceUtils.traceInfo(handler.getMid(), "[TAG] ConvRpc", "[RPC] updateTitle");
        IDLConversationService service = RpcClientFactory.get(IDLConversationService.class);
        service.updateTitle(conversationId, title, sendMessageModel, handler);
    }

    public void updateIcon(String conversationId, String icon, SendMessageModel sendMessageModel, Callback<Void> callback) {

        if (TextUtils.isEmpty(conversationId)) {
            conversationIdNotFound(callback);
            return;
        }

        // The icon must be non-empty. It is checked after the id, so a call with both missing
        // reports the id error.
        if (TextUtils.isEmpty(icon)) {
            callback.onException("101002", "101002 icon is empty");
            return;
        }

        if (sendMessageModel != null) {
            sendMessageModel.conversationId = conversationId;
        }

        RPCRequestHandler<Void, Void> handler = new RPCRequestHandler<Void, Void>(callback) {

            @Override
            public Void convertDo(Void t) {
                return null;
            }
        };

        TraceUtils.traceInfo(handler.getMid(), "[TAG] ConvRpc", "[RPC] updateIcon");
        IDLConversationService service = RpcClientFactory.get(IDLConversationService.class);
        service.updateIcon(conversationId, icon, sendMessageModel, handler);
    }

    /**
     * Forwards the primitive tag as is. Any long value, 0 included, is sent.
     */
    public void updateTag(String conversationId, long tag, Callback<Void> callback) {

        if (TextUtils.isEmpty(conversationId)) {
            conversationIdNotFound(callback);
            return;
        }

        RPCRequestHandler<Void, Void> handler = new RPCRequestHandler<Void, Void>(callback) {

            @Override
            public Void convertDo(Void t) {
                return null;
            }
        };

        TraceUtils.traceInfo(handler.getMid(), "[TAG] ConvRpc", "[RPC] updateConvTag");
        IDLConversationService service = RpcClientFactory.get(IDLConversationService.class);
        service.updateTag(conversationId, tag, handler);
    }

    /**
     * Forwards the extension map unchecked, so a null or empty map reaches the service.
     */
    public void updateExtension(String conversationId, Map<String, String> ext, Callback<Void> callback) {

        if (TextUtils.isEmpty(conversationId)) {
            conversationIdNotFound(callback);
            return;
        }

        RPCRequestHandler<Void, Void> handler = new RPCRequestHandler<Void, Void>(callback) {

            @Override
            public Void convertDo(Void t) {
                return null;
            }
        };

        TraceUtils.traceInfo(handler.getMid(), "[TAG] ConvRpc", "[RPC] updateConvExt");
        IDLConversationService service = RpcClientFactory.get(IDLConversationService.class);
        service.updateExtension(conversationId, ext, handler);
    }

    /**
     * Same checks as updateExtension, but the map goes to the service's updateExtByKeys call
     * instead.
     */
    public void updateExtByKeys(String conversationId, Map<String, String> ext, Callback<Void> callback) {

        if (TextUtils.isEmpty(conversationId)) {
            conversationIdNotFound(callback);
            return;
        }

        RPCRequestHandler<Void, Void> handler = new RPCRequestHandler<Void, Void>(callback) {

            @Override
            public Void convertDo(Void t) {
                return null;
            }
        };

        TraceUtils.traceInfo(handler.getMid(), "[TAG] ConvRpc", "[RPC] updateExtByKeys");
        IDLConversationService service = RpcClientFactory.get(IDLConversationService.class);
        service.updateExtByKeys(conversationId, ext, handler);
    }

    /**
     * The map is sent for a member list that always holds exactly one entry, the current user's
     * uid.
     */
    public void updateMemberExtension(String conversationId, Map<String, String> ext, Callback<Void> callback) {

        if (TextUtils.isEmpty(conversationId)) {
            conversationIdNotFound(callback);
            return;
        }

        RPCRequestHandler<Void, Void> handler = new RPCRequestHandler<Void, Void>(callback) {

            @Override
            public Void convertDo(Void t) {
                return null;
            }
        };

        // The list is sized for its single element, the uid read from IMContext at call time.
        List<Long> openIds = new ArrayList<Long>(1);
        openIds.add(IMContext.getInstance().getUid());

        TraceUtils.traceInfo(handler.getMid(), "[TAG] ConvRpc", "[RPC] updateConvPriExt");
        IDLConversationService service = RpcClientFactory.get(IDLConversationService.class);
        service.updateMemberExtension(conversationId, openIds, ext, handler);
    }

    /**
     * Leaves a conversation. The boxed quitAfterTransfer flag is forwarded unchecked, and the
     * message model gets the conversation id first.
     */
    public void quit(String conversationId, Boolean quitAfterTransfer, SendMessageModel sendMessageModel, Callback<Void> callback) {

        if (TextUtils.isEmpty(conversationId)) {
            callback.onException("101002", "101002 conversation id is empty");
            return;
        }

        if (sendMessageModel != null) {
            sendMessageModel.conversationId = conversationId;
        }

        RPCRequestHandler<Void, Void> handler = new RPCRequestHandler<Void, Void>(callback) {

            @Override
            public Void convertDo(Void t) {
                return null;
            }
        };

        TraceUtils.traceInfo(handler.getMid(), "[TAG] ConvRpc", "[RPC] quitConv");
        IDLConversationService service = RpcClientFactory.get(IDLConversationService.class);
        service.quit(conversationId, quitAfterTransfer, sendMessageModel, handler);
    }

    /**
     * Forwards the nof value unchecked. Only the conversation id is validated.
     */
    public void updateNotificationOff(String conversationId, int nof, Callback<Void> callback) {

        if (TextUtils.isEmpty(conversationId)) {
            callback.onException("101002", "101002 conversation id is empty");
            return;
        }

        RPCRequestHandler<Void, Void> handler = new RPCRequestHandler<Void, Void>(callback) {

            @Override
            public Void convertDo(Void t) {
                return null;
            }
        };

        TraceUtils.traceInfo(handler.getMid(), "[TAG] ConvRpc", "[RPC] notifyOff");
        IDLConversationService service = RpcClientFactory.get(IDLConversationService.class);
        service.updateNotificationOff(conversationId, nof, handler);
    }

    /**
     * Hides a batch of conversations. A null or empty list fails with 101002, and the error
     * message is just the code.
     */
    public void hides(List<String> conversationIds, final Callback<Void> callback) {

        if (conversationIds == null || conversationIds.isEmpty()) {
            callback.onException("101002", "101002");
            return;
        }

        RPCRequestHandler<Void, Void> handler = new RPCRequestHandler<Void, Void>(callback) {

            @Override
            public Void convertDo(Void t) {
                return null;
            }
        };

        TraceUtils.traceInfo(handler.getMid(), "[TAG] ConvRpc", "[RPC] hides");
        IDLConversationService service = RpcClientFactory.get(IDLConversationService.class);
        service.hides(conversationIds, handler);
    }

    /**
     * Pins or unpins a conversation. The Long the server returns is handed back unchanged, and may
     * be null.
     */
    public void setTop(String id, final boolean top, final Callback<Long> callback) {

        if (TextUtils.isEmpty(id)) {
            callback.onException("101002", "101002");
            return;
        }

        RPCRequestHandler<Long, Long> handler = new RPCRequestHandler<Long, Long>(callback) {

            @Override
            public Long convertDo(Long t) {
                return t;
            }
        };

        TraceUtils.traceInfo(handler.getMid(), "[TAG] ConvRpc", "[RPC] setTop");
        IDLConversationService service = RpcClientFactory.get(IDLConversationService.class);
        service.setTop(id, top, handler);
    }

    /**
     * Applies one status value to a batch of conversations. The batch must be non-empty, but the
     * ids inside it are not checked.
     */
    public void updateStatus(List<String> conversaitonIds, int status, final Callback<Void> callback) {

        if (conversaitonIds == null || conversaitonIds.isEmpty()) {
            callback.onException("101002", "101002");
            return;
        }

        RPCRequestHandler<Void, Void> handler = new RPCRequestHandler<Void, Void>(callback) {

            @Override
            public Void convertDo(Void t) {
                return null;
            }
        };

        TraceUtils.traceInfo(handler.getMid(), "[TAG] ConvRpc", "[RPC] updateStatus");
        IDLConversationService service = RpcClientFactory.get(IDLConversationService.class);
        service.updateStatus(conversaitonIds, status, handler);
    }

    /**
     * Fetches several conversations in one request. The list must be non-empty.
     */
    public void getByIds(List<String> conversaitonIds, final Callback<List<ConversationImpl>> callback) {
        if (conversaitonIds == null || conversaitonIds.isEmpty()) {
            callback.onException("101002", "101002");
            return;
        }

        RPCRequestHandler<List<ConversationModel>, List<ConversationImpl>> handler = new RPCRequestHandler<List<ConversationModel>, List<ConversationImpl>>(callback) {

            @Override
            public List<ConversationImpl> convertDo(List<ConversationModel> t) {
                List<ConversationImpl> convs = null;

                // A null response yields null rather than an empty list. Otherwise the result is
                // sized to the response and keeps its order.
                if (t != null) {
                    convs = new ArrayList<ConversationImpl>(t.size());
                    for (ConversationModel model : t) {
                        convs.add(ConversationImpl.fromConversationModel(model, IMContext.getInstance().getUid()));
                    }
                }
                return convs;
            }
        };

        TraceUtils.traceInfo(handler.getMid(), "[TAG] ConvRpc", "[RPC] getConvs");
        IDLConversationService service = RpcClientFactory.get(IDLConversationService.class);
        service.getByIds(conversaitonIds, handler);
    }

    /**
     * Requests a code for a conversation. The reply is mapped to CodeInfoImpl, copying its code
     * and expiry fields.
     */
    public void getCode(String conversationId, final Callback<CodeInfo> callback) {
        if (TextUtils.isEmpty(conversationId)) {
            callback.onException("101002", "101002");
            return;
        }

        RPCRequestHandler<CodeModel, CodeInfo> handler = new RPCRequestHandler<CodeModel, CodeInfo>(callback) {

            @Override
            public CodeInfo convertDo(CodeModel t) {
                CodeInfoImpl codeInfo = null;

                // A null model gives a null CodeInfo, so the callback must allow null.
                if (t != null) {
                    codeInfo = new CodeInfoImpl();
                    codeInfo.mCode = t.code;
                    codeInfo.mExpires = t.expires;
                }
                return codeInfo;
            }
        };

        TraceUtils.traceInfo(handler.getMid(), "[TAG] ConvRpc", "[RPC] getCode");
        IDLConversationService service = RpcClientFactory.get(IDLConversationService.class);
        service.getCode(conversationId, handler);
    }

    /**
     * Unlike the other methods, this one validates the code string, not a conversation id. The
     * card model is converted with the current uid.
     */
    public void verifyCode(String code, final Callback<ConversationCard> callback) {
        if (TextUtils.isEmpty(code)) {
            callback.onException("101002", "101002");
            return;
        }

        RPCRequestHandler<ConversationCardModel, ConversationCard> handler = new RPCRequestHandler<ConversationCardModel, ConversationCard>(callback) {

            @Override
            public ConversationCard convertDo(ConversationCardModel t) {
                return ConversationCardImpl.fromConversationCardModel(t, IMContext.getInstance().getUid());
            }
        };

        TraceUtils.traceInfo(handler.getMid(), "[TAG] ConvRpc", "[RPC] verifyCode");
        IDLConversationService service = RpcClientFactory.get(IDLConversationService.class);
        service.verifyCode(code, handler);
    }

    /**
     * Only the id is checked before hideAndClear is called. The handler returns no payload.
     */
    public void hideAndClear(String conversationId, final Callback<Void> callback) {

        if (TextUtils.isEmpty(conversationId)) {
            conversationIdNotFound(callback);
            return;
        }

        RPCRequestHandler<Void, Void> handler = new RPCRequestHandler<Void, Void>(callback) {

            @Override
            public Void convertDo(Void t) {
                return null;
            }
        };

        TraceUtils.traceInfo(handler.getMid(), "[TAG] ConvRpc", "[RPC] hideAndClearConvs");
        IDLConversationService service = RpcClientFactory.get(IDLConversationService.class);
        service.hideAndClear(conversationId, handler);
    }

    /**
     * The sound string is forwarded unchecked and may be null or empty.
     */
    public void updateNotificationSound(String conversationId, String sound, final Callback<Void> callback) {

        if (TextUtils.isEmpty(conversationId)) {
            conversationIdNotFound(callback);
            return;
        }

        RPCRequestHandler<Void, Void> handler = new RPCRequestHandler<Void, Void>(callback) {

            @Override
            public Void convertDo(Void t) {
                return null;
            }
        };

        TraceUtils.traceInfo(handler.getMid(), "[TAG] ConvRpc", "[RPC] notifySound");
        IDLConversationService service = RpcClientFactory.get(IDLConversationService.class);
        service.updateNotificationSound(conversationId, sound, handler);
    }

    /**
     * Hands ownership to openid. This call writes no trace line.
     */
    public void updateOwner(String conversationId, SendMessageModel sendMessageModel, long openid, final Callback<Void> callback) {
        if (TextUtils.isEmpty(conversationId)) {
            conversationIdNotFound(callback);
            return;
        }

        RPCRequestHandler<Void, Void> handler = new RPCRequestHandler<Void, Void>(callback) {

            @Override
            public Void convertDo(Void t) {
                return null;
            }
        };

        // The conversation id is written after the handler is built. What matters is that it
        // happens before the service call, which reads the model.
        if (sendMessageModel != null) {
            sendMessageModel.conversationId = conversationId;
        }

        IDLConversationService service = RpcClientFactory.get(IDLConversationService.class);
        service.updateOwner(conversationId, openid, sendMessageModel, handler);
    }

    /**
     * Goes through TypingService rather than the conversation service. command and type must be
     * non-null, because typeValue is called on each of them.
     */
    public void sendTypingEvent(String conversationId, TypingCommand command, TypingType type, final Callback<Void> callback) {

        if (TextUtils.isEmpty(conversationId)) {
            conversationIdNotFound(callback);
            return;
        }


        RPCRequestHandler<Void, Void> handler = new RPCRequestHandler<Void, Void>(callback) {

            @Override
            public Void convertDo(Void t) {
                return null;
            }
        };

        // The typing model carries the wire values of command and type along with the conversation
        // id.
        TypingModel typingModel = new TypingModel();
        typingModel.command = command.typeValue();
        typingModel.type = type.typeValue();
        typingModel.conversationId = conversationId;

        // A RequestTimeoutFilter built with 2000L is added to the handler before the request is
        // sent. This limit applies only to typing events in this class.
        handler.addBeforeFiler(new RequestTimeoutFilter(2000L));

        TypingService typingService = RpcClientFactory.get(TypingService.class);
        typingService.send(typingModel, handler);
    }

    /**
     * Like quit, but calls quitSilent with the boxed fatal flag, which is forwarded unchecked. The
     * message model gets the conversation id before the call.
     */
    public void quitSilent(String conversationId, Boolean fatal, SendMessageModel sendMessageModel, Callback<Void> callback) {
        if (TextUtils.isEmpty(conversationId)) {
            conversationIdNotFound(callback);
            return;
        }

        RPCRequestHandler<Void, Void> handler = new RPCRequestHandler<Void, Void>(callback) {

            @Override
            public Void convertDo(Void t) {
                return null;
            }
        };

        if(sendMessageModel != null){
            sendMessageModel.conversationId = conversationId;
        }

        IDLConversationService service = RpcClientFactory.get(IDLConversationService.class);
        service.quitSilent(conversationId, fatal, sendMessageModel, handler);
    }

    /**
     * Disbands the conversation with the given id. An empty id fails through
     * conversationIdNotFound.
     */
    public void disband(String id, final Callback<Void> callback) {
        if (TextUtils.isEmpty(id)) {
            conversationIdNotFound(callback);
            return;
        }

        RPCRequestHandler<Void, Void> handler = new RPCRequestHandler<Void, Void>(callback) {

            @Override
            public Void convertDo(Void t) {
                return null;
            }
        };

        IDLConversationService service = RpcClientFactory.get(IDLConversationService.class);
        service.disband(id, handler);
    }

    /**
     * fromCid is checked and used as the conversation id. The auth value is forwarded unchecked.
     */
    public void updateAuthority(String fromCid, int auth, Callback<Void> callback) {
        if (TextUtils.isEmpty(fromCid)) {
            conversationIdNotFound(callback);
            return;
        }

        RPCRequestHandler<Void, Void> handler = new RPCRequestHandler<Void, Void>(callback) {

            @Override
            public Void convertDo(Void t) {
                return null;
            }
        };

        IDLConversationService service = RpcClientFactory.get(IDLConversationService.class);
        service.updateAuthority(fromCid, auth, handler);
    }

    /**
     * The new member limit is forwarded unchecked, so 0 or a negative count reaches the service.
     * This differs from the list methods, which reject such counts.
     */
    public void updateMemberLimit(String id, int count, Callback<Void> callback) {
        if (TextUtils.isEmpty(id)) {
            conversationIdNotFound(callback);
            return;
        }

        RPCRequestHandler<Void, Void> handler = new RPCRequestHandler<Void, Void>(callback) {

            @Override
            public Void convertDo(Void t) {
                return null;
            }
        };

        IDLConversationService service = RpcClientFactory.get(IDLConversationService.class);
        service.updateMemberLimit(id, count, handler);
    }

    /**
     * Forwards superGroup unchecked. Only the conversation id is validated.
     */
    public void updateSuperGroup(String conversationId, int superGroup, Callback<Void> callback) {

        if (TextUtils.isEmpty(conversationId)) {
            conversationIdNotFound(callback);
            return;
        }

        RPCRequestHandler<Void, Void> handler = new RPCRequestHandler<Void, Void>(callback) {

            @Override
            public Void convertDo(Void t) {
                return null;
            }
        };

        IDLConversationService service = RpcClientFactory.get(IDLConversationService.class);
        service.updateSuperGroup(conversationId, superGroup, handler);
    }

    /**
     * Calls the service's clear method. Unlike the other Void updates, its handler records success
     * and failure rates.
     */
    public void clearConversation(String conversationId, final Callback<Void> callback) {

        if (TextUtils.isEmpty(conversationId)) {
            conversationIdNotFound(callback);
            return;
        }

        RPCRequestHandler<Void, Void> handler = new RPCRequestHandler<Void, Void>(callback) {

            @Override
            public Void convertDo(Void t) {
            	// The success counts here because convertDo runs only for a reply. It then yields
            	// null for the Void callback.
            	StatisticsTools.commitRateSuccess(getUrl());
                return null;
            }
            
            public void onException(String errCode, String errMsg) {
				super.onException(errCode, errMsg);
				
				StatisticsTools.commitRateFailure(getUrl(), errCode, "");
			};
        };

        IDLConversationService service = RpcClientFactory.get(IDLConversationService.class);
        service.clear(conversationId, handler);
    }

    /**
     * Fetches the child conversations of a conversation. Each model is converted with the current
     * uid, in server order.
     */
    public void getChildren(String conversationId, final Callback<List<ConversationImpl>> callback) {
        if (TextUtils.isEmpty(conversationId)) {
            conversationIdNotFound(callback);
            return;
        }

        RPCRequestHandler<List<ConversationModel>, List<ConversationImpl>> handler = new RPCRequestHandler<List<ConversationModel>, List<ConversationImpl>>(callback) {

            @Override
            public List<ConversationImpl> convertDo(List<ConversationModel> t) {
                final List<ConversationImpl> list = new ArrayList<ConversationImpl>();
                for (ConversationModel conversationModel : t) {
                    ConversationImpl conv = ConversationImpl.fromConversationModel(conversationModel, IMContext.getInstance().getUid());
                    list.add(conv);
                }

                return list;
            }
        };

        IDLConversationService service = RpcClientFactory.get(IDLConversationService.class);
        service.getChildren(conversationId, handler);
    }

    /**
     * Lists the groups the user owns, up to exp of them, with the same count rule as listNewest.
     * Its handler records no rates.
     */
    public void listOwnGroup(int exp, final Callback<List<ConversationImpl>> callback) {

        if (exp <= 0) {
            callback.onException("101002", "PARAMETER_ERR count must > 0");
            return;
        }

        final int count = exp;

        RPCRequestHandler<List<ConversationModel>, List<ConversationImpl>> handler = new RPCRequestHandler<List<ConversationModel>, List<ConversationImpl>>(callback) {

            @Override
            public List<ConversationImpl> convertDo(List<ConversationModel> t) {
                List<ConversationImpl> list = new ArrayList<ConversationImpl>();
                for (ConversationModel conversationModel : t) {
                    ConversationImpl conv = ConversationImpl.fromConversationModel(conversationModel, IMContext.getInstance().getUid());
                    list.add(conv);
                }

                return list;
            }

        };

        IDLConversationService service = RpcClientFactory.get(IDLConversationService.class);
        service.listOwnGroup(count, handler);
    }

    /**
     * Shared failure for an empty conversation id. It gives the same code and message that several
     * methods write inline.
     */
    private void conversationIdNotFound(Callback<?> callback) {
        callback.onException("101002", "101002 conversation id is empty");
    }
}
