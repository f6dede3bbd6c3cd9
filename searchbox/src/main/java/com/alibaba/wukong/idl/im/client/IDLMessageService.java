/*
 * Declares the message calls: listing messages, recalling and removing them, reading unread
 * members and per-member status, and updating extensions and tags on messages or on chosen
 * members. Each call returns void and delivers its reply through the RequestHandler passed last;
 * only listMessages and listUnreadMembers carry @Deduplicate.
 */
package com.alibaba.wukong.idl.im.client;

import com.alibaba.wukong.idl.im.models.MemberMessageStatusModel;
import com.alibaba.wukong.idl.im.models.MessageModel;
import com.alibaba.wukong.idl.im.models.UnReadMemberModel;
import com.selrovel.msgpack.Deduplicate;
import com.selrovel.msgpack.rpc.RequestHandler;
import com.selrovel.model.MessageMarker;

import java.util.List;
import java.util.Map;

public interface IDLMessageService extends MessageMarker {
    /**
     * Takes a conversation id, a Boolean type, an anchor message id and a count, and replies with
     * a list of MessageModel.
     */
    @Deduplicate
    public void listMessages(String cid, Boolean type, Long mid, Integer count, RequestHandler<List<MessageModel>> listRequestHandler);

    public void recallMessage(Long mid, RequestHandler<Void> voidRequestHandler);

    /**
     * Batch form working on message ids, separate from recallMessage, which takes one id.
     */
    public void removes(List<Long> mids, RequestHandler<Void> voidRequestHandler);

    @Deduplicate
    public void listUnreadMembers(Long mid, RequestHandler<List<UnReadMemberModel>> listRequestHandler);

    public void updateExtension(Long mid, Map<String,String> ext, RequestHandler<Void> voidRequestHandler);
    /**
     * The member calls put the member list first, then the message id. updateMemberTagAndExt sets
     * a tag and an extension map in one call.
     */
    public void updateMemberExtension(List<Long> members, Long mid, Map<String,String> ext, RequestHandler<Void> voidRequestHandler);
    public void updateMemberTag(List<Long> members, Long mid, Long tag, RequestHandler<Void> voidRequestHandler);
    public void updateMemberTagAndExt(List<Long> members, Long mid, Long tag, Map<String,String> ext, RequestHandler<Void> voidRequestHandler);
    public void getMessageById(Long mid, RequestHandler<MessageModel> messageModelRequestHandler);

    /**
     * Here cid is a Long, whereas IDLConversationService takes conversation ids as Strings.
     */
    public void listTopUsers(Long cid, Long timestamp, Integer count, RequestHandler<List<Long>> listRequestHandler);

    /**
     * Replies with a MemberMessageStatusModel per entry for the given user ids on a single
     * message.
     */
    public void listMemberStatusByMessageId(List<Long> uids, Long mid, RequestHandler<List<MemberMessageStatusModel>> memberMessageStatusModelRequestHandler);
}
