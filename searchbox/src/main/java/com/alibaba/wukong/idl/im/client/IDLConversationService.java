/*
 * Declares the conversation calls: creating, fetching and listing conversations and groups;
 * leaving, hiding and clearing them; and updating their properties and members. Every method
 * returns void and passes its reply to a RequestHandler, typed Void for most updates. Calls that
 * change what other members see, such as create, quit, updateTitle and the member changes, also
 * take a SendMessageModel to go out with the change. Only some get and list calls carry
 * @Deduplicate.
 */
package com.alibaba.wukong.idl.im.client;

import com.alibaba.wukong.idl.im.models.CodeModel;
import com.alibaba.wukong.idl.im.models.CommonConversationModel;
import com.alibaba.wukong.idl.im.models.ConversationCardModel;
import com.alibaba.wukong.idl.im.models.ConversationInfoModel;
import com.alibaba.wukong.idl.im.models.ConversationModel;
import com.alibaba.wukong.idl.im.models.CreateConversationModel;
import com.alibaba.wukong.idl.im.models.MemberRoleModel;
import com.alibaba.wukong.idl.im.models.SendMessageModel;
import com.selrovel.msgpack.Deduplicate;
import com.selrovel.msgpack.rpc.RequestHandler;
import com.selrovel.model.MessageMarker;

import java.util.List;
import java.util.Map;

public interface IDLConversationService extends MessageMarker {
    /**
     * The reply is a String rather than a ConversationModel, so callers needing the full model
     * must fetch it afterwards with a call such as getById.
     */
    public void create(CreateConversationModel model, SendMessageModel messageModel, RequestHandler<String> stringRequestHandler);

    @Deduplicate
    public void getById(String cid, RequestHandler<ConversationModel> conversationModelRequestHandler);

    @Deduplicate
    public void getByIdUnlimited(String cid, RequestHandler<ConversationModel> conversationModelRequestHandler);

    /**
     * The list parameter is named id but holds several ids; the reply is a list of
     * ConversationModel.
     */
    @Deduplicate
    public void getByIds(List<String> id, RequestHandler<List<ConversationModel>> listRequestHandler);

    /**
     * listConversations and listGroup take a Long timestamp with a count, while listNewest and
     * listOwnGroup take only a count.
     */
    @Deduplicate
    public void listConversations(Long timestamp, Integer count, RequestHandler<List<ConversationModel>> listRequestHandler);
    @Deduplicate
    public void listNewest(Integer count, RequestHandler<List<ConversationModel>> listRequestHandler);

    public void disband(String cid, RequestHandler<Void> voidRequestHandler);
    /**
     * quit and quitSilent share the same parameters, a cid, a Boolean sync flag and a
     * SendMessageModel; only the method name separates them.
     */
    public void quit(String cid, Boolean sync, SendMessageModel messageModel, RequestHandler<Void> voidRequestHandler);
    public void hideAndClear(String cid, RequestHandler<Void> voidRequestHandler);
    /**
     * hides and quits are the list forms of single-conversation calls. They take only ids, with no
     * sync flag or SendMessageModel.
     */
    public void hides(List<String> ids, RequestHandler<Void> voidRequestHandler);
    public void quits(List<String> ids, RequestHandler<Void> voidRequestHandler);
    public void quitSilent(String cid, Boolean sync, SendMessageModel messageModel, RequestHandler<Void> voidRequestHandler);
    public void clear(String cid, RequestHandler<Void> voidRequestHandler);
    /**
     * Applies one Integer status to every cid in the list.
     */
    public void updateStatus(List<String> cids, Integer status, RequestHandler<Void> voidRequestHandler);
    /**
     * updateIcon and updateTitle carry a SendMessageModel; updateNotificationSound does not.
     */
    public void updateIcon(String cid, String icon, SendMessageModel messageModel, RequestHandler<Void> voidRequestHandler);
    public void updateTitle(String cid, String title, SendMessageModel messageModel, RequestHandler<Void> voidRequestHandler);
    public void updateNotificationSound(String cid, String sound, RequestHandler<Void> voidRequestHandler);

    /**
     * Takes its conversation id as id, not cid, with an Integer authority value.
     */
    public void updateAuthority(String id, Integer authority, RequestHandler<Void> voidRequestHandler);

    /**
     * Pages members with an Integer offset and count; the reply pairs members with roles as
     * MemberRoleModel.
     */
    @Deduplicate
    public void listMembers(String cid, Integer offset, Integer count, RequestHandler<List<MemberRoleModel>> listRequestHandler);

    public void updateOwner(String cid, Long ownerId, SendMessageModel messageModel, RequestHandler<Void> voidRequestHandler);
    public void clearUnreadPoint(String cid, RequestHandler<Void> voidRequestHandler);
    /**
     * The Boolean type parameter selects the direction of the change. This is the one setter here
     * whose reply is a Long rather than Void.
     */
    public void setTop(String cid, Boolean type, RequestHandler<Long> longRequestHandler);
    /**
     * updateExtension and updateExtByKeys take the same cid and String map; only the name tells
     * them apart.
     */
    public void updateExtension(String cid, Map<String, String> extension, RequestHandler<Void> voidRequestHandler);

    public void updateTag(String cid, Long tag, RequestHandler<Void> voidRequestHandler);
    public void listGroupByTags(List<Long> tags, RequestHandler<List<ConversationModel>> listRequestHandler);
    @Deduplicate
    public void listGroup(Long timestamp, Integer count, RequestHandler<List<ConversationModel>> listRequestHandler);
    @Deduplicate
    public void listOwnGroup(Integer count, RequestHandler<List<ConversationModel>> listRequestHandler);
    public void updateNotificationOff(String cid, Integer off, RequestHandler<Void> voidRequestHandler);

    /**
     * addMembers and removeMembers both reply with a List<Long>. removeMembers also takes a
     * needNotice flag next to its SendMessageModel.
     */
    public void addMembers(String cid, List<Long> members, SendMessageModel messageModel, RequestHandler<List<Long>> listRequestHandler);
    public void removeMembers(String cid, List<Long> members, Boolean needNotice, SendMessageModel messageModel, RequestHandler<List<Long>> listRequestHandler);
    public void getCommonByIds(List<String> ids, RequestHandler<List<CommonConversationModel>> listRequestHandler);
    public void updateMemberLimit(String cid, Integer limit, RequestHandler<Void> voidRequestHandler);
    /**
     * Applies one extension map to every listed member within the conversation cid.
     */
    public void updateMemberExtension(String cid, List<Long> members, Map<String, String> extension, RequestHandler<Void> voidRequestHandler);
    public void updateExtByKeys(String cid, Map<String, String> extension, RequestHandler<Void> voidRequestHandler);
    public void updateSuperGroup(String cid, Integer supperGroup, RequestHandler<Void> voidRequestHandler);
    /**
     * getCode maps a cid to a CodeModel. verifyCode goes the other way, from a code string to a
     * ConversationCardModel.
     */
    public void getCode(String cid, RequestHandler<CodeModel> codeModelRequestHandler);
    public void verifyCode(String code, RequestHandler<ConversationCardModel> conversationCardObjectRequestHandler);
    public void updateInfo(ConversationInfoModel model, RequestHandler<Void> voidRequestHandler);
    @Deduplicate
    public void getChildren(String cid, RequestHandler<List<ConversationModel>> listRequestHandler);
    public void listRoles(String cid, List<Long> uids, RequestHandler<List<MemberRoleModel>> listRequestHandler);

}
