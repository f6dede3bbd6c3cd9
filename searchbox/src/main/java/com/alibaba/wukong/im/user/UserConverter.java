/*
 * Turns server user references (an open id plus a tag that versions the profile) and member or
 * read-receipt models into user-cache entries, group members and message receivers. When
 * IMConstants.USER_AVAILABLE is false, each path builds placeholder users that hold only the id
 * and tag, and merges or returns them without a network call. Otherwise each method checks the
 * IMModule user cache and collects the ids whose entry is missing or out of date. It fetches all
 * of those ids in one getProfilesByOpenIds call and merges the fetched profiles back with
 * bulkMerge. The convert methods return, through a callback, results built from cached users
 * followed by fetched ones.
 */
package com.alibaba.wukong.im.user;

import android.util.Log;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.idl.im.models.MemberMessageStatusModel;
import com.alibaba.wukong.idl.im.models.MemberRoleModel;
import com.alibaba.wukong.idl.im.models.OpenIdExModel;
import com.alibaba.wukong.idl.im.models.UnReadMemberModel;
import com.alibaba.wukong.im.GroupMember;
import com.alibaba.wukong.im.IMConstants;
import com.alibaba.wukong.im.Member;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageReceiver;
import com.alibaba.wukong.im.UserImpl;
import com.alibaba.wukong.im.context.IMContext;
import com.alibaba.wukong.im.context.IMModule;
import com.alibaba.wukong.im.conversation.MemberRole;
import com.alibaba.wukong.im.message.MessageReceiverImpl;
import com.alibaba.wukong.im.utils.Utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UserConverter {
    private static final String TAG = "UserConverter";

    /**
     * Refreshes one user and ignores id 0. With profiles unavailable, the id and tag go straight
     * into the cache. Otherwise a fetch starts only when the user is not cached or the tag is
     * strictly newer than the cached version. For example, tag 5 against cached version 3 fetches,
     * while tag 3 against version 3 does not. The method is static synchronized, so it never runs
     * at the same time as either updateUsers overload.
     */
    public synchronized static void updateUser(final long openId, long tag) {
        if (openId == 0) {
            return;
        }

        if (!IMConstants.USER_AVAILABLE) {
            UserImpl user = new UserImpl();
            user.mOpenId = openId;
            user.mTag = tag;

            IMModule.getInstance().getUserCache().merge(user);
            return;
        }

        UserImpl user = IMModule.getInstance().getUserCache().getUser(openId);
        if (user == null || tag > user.version()) {
            List<Long> openIds = new ArrayList<Long>();
            openIds.add(openId);
            rpcGetUserProfile(openIds);
        }
    }

    /**
     * Batch form of updateUser in which map keys are open ids and values are tags. Null entries
     * and key 0 are skipped in both branches. Every stale id is gathered into one list, so one RPC
     * covers the whole batch, and no RPC is made when nothing is stale.
     */
    public synchronized static void updateUsers(Map<Long, Long> openIdExs) {
        if (openIdExs == null || openIdExs.isEmpty()) {
            return;
        }

        Set<Map.Entry<Long, Long>> set = openIdExs.entrySet();
        if (!IMConstants.USER_AVAILABLE) {
            ArrayList<UserImpl> users = new ArrayList<UserImpl>();
            for (Map.Entry<Long, Long> entry : set) {
                if (entry == null || entry.getKey() == 0) {
                    continue;
                }

                UserImpl user = new UserImpl();
                user.mOpenId = entry.getKey();
                user.mTag = Utils.longValue(entry.getValue());
                users.add(user);
            }

            IMModule.getInstance().getUserCache().bulkMerge(users);
            return;
        }
        List<Long> openIds = new ArrayList<Long>();
        for (Map.Entry<Long, Long> entry : set) {
            if (entry == null || entry.getKey() == 0) {
                continue;
            }

            UserImpl user = IMModule.getInstance().getUserCache().getUser(entry.getKey());
            // Only a strictly greater tag counts as stale here; an equal or older tag keeps the
            // cached entry, unlike the convert methods below, which refetch on any mismatch.
            if (user == null || Utils.longValue(entry.getValue()) > user.version()) {
                openIds.add(entry.getKey());
            }
        }
        if (!openIds.isEmpty()) {
            rpcGetUserProfile(openIds);
        }
    }

    /**
     * Same flow as the map overload, with id and tag read from each OpenIdExModel. In the
     * placeholder branch only null models or null ids are skipped, while the fetch branch also
     * skips id 0.
     */
    public synchronized static void updateUsers(Collection<OpenIdExModel> openIdExs) {
        if (openIdExs == null || openIdExs.isEmpty()) {
            return;
        }

        if (!IMConstants.USER_AVAILABLE) {
            ArrayList<UserImpl> users = new ArrayList<UserImpl>();
            for (OpenIdExModel openIdEx : openIdExs) {
                if (openIdEx == null  || openIdEx.openId == null) {
                    continue;
                }

                UserImpl user = new UserImpl();
                user.mOpenId = openIdEx.openId;
                user.mTag = Utils.longValue(openIdEx.tag);
                users.add(user);
            }
            IMModule.getInstance().getUserCache().bulkMerge(users);
            return;
        }

        List<Long> openIds = new ArrayList<Long>();
        for (OpenIdExModel openIdEx : openIdExs) {
            if (openIdEx.openId == null || openIdEx.openId == 0) {
                continue;
            }

            UserImpl user = IMModule.getInstance().getUserCache().getUser(openIdEx.openId);
            if (user == null || Utils.longValue(openIdEx.tag) > user.version()) {
                openIds.add(openIdEx.openId);
            }
        }
        if (!openIds.isEmpty()) {
            rpcGetUserProfile(openIds);
        }
    }

    /**
     * Starts a profile fetch without reporting back. On success the users are merged into the
     * cache, and on failure the error is only logged, so the update methods' callers never learn
     * the outcome.
     */
    private static void rpcGetUserProfile(List<Long> openIds) {
        IMModule.getInstance().getUserRpc().getProfilesByOpenIds(openIds, new Callback<List<UserImpl>>() {
            @Override
            public void onProgress(List<UserImpl> data, int progress) {

            }

            // The merge runs directly on the thread that delivers the RPC result, not on the
            // IMContext executor as in the convert methods.
            @Override
            public void onSuccess(final List<UserImpl> users) {
                // sync
                IMModule.getInstance().getUserCache().bulkMerge(users);
            }

            @Override
            public void onException(String errorCode, String reason) {
                Log.e(TAG, "get user profile err. " + errorCode + " " + reason);
            }
        });
    }

    /**
     * Flattens a role model into a MemberRole and returns null when the model or its openIdEx is
     * missing. Id, tag and role go through Utils.longValue and Utils.intValue rather than being
     * unboxed directly.
     */
    public static MemberRole fromMemberRoleModel(MemberRoleModel model) {
        if (model == null || model.openIdEx == null) {
            return null;
        }
        MemberRole memberRole = new MemberRole();
        memberRole.mOpenId = Utils.longValue(model.openIdEx.openId);
        memberRole.mTag = Utils.longValue(model.openIdEx.tag);
        memberRole.mRole = Utils.intValue(model.role);
        return memberRole;
    }

    /**
     * Resolves member roles into Member objects and always answers through the callback. Empty or
     * null input yields onSuccess(null), not an empty list. With checkTag true, any tag that
     * differs from the cached version forces a refetch; with it false, any cached user is reused
     * as is.
     */
    public static void convertMembers(List<MemberRole> memberRoles, final boolean checkTag,
                                      final Callback<List<Member>> callback) {
        if (memberRoles == null || memberRoles.size() == 0) {
            if (callback != null) {
                callback.onSuccess(null);
            }
            return;
        }

        // Placeholder path: each role becomes a GroupMember wrapping an id-and-tag-only user. A
        // null role becomes a null entry, because toMember returns null for it.
        if (!IMConstants.USER_AVAILABLE) {
            List<Member> members = new ArrayList<Member>();
            for (MemberRole memberRole : memberRoles) {
                members.add(toMember(memberRole));
            }

            if (callback != null) {
                callback.onSuccess(members);
            }
            return;
        }

        // These lists and the map are final because the RPC callback reads and extends them.
        // Members found in the cache are added first and fetched ones are appended later, so the
        // result order can differ from the input order.
        final List<Member> members = new ArrayList<Member>();
        final List<Long> openIds = new ArrayList<Long>();
        final Map<Long, Integer> rolesMap = new HashMap<Long, Integer>();

        for (MemberRole memberRole : memberRoles) {
            if (memberRole == null) {
                continue;
            }

            UserImpl user = IMModule.getInstance().getUserCache().getUser(memberRole.mOpenId);
            // For a stale or missing user, the role is remembered by open id so it can be attached
            // once the profile arrives. If an id repeats, the later role overwrites the earlier
            // one in the map, but the id is queued twice.
            if (user == null || (checkTag && memberRole.mTag != user.version())) {
                openIds.add(memberRole.mOpenId);
                rolesMap.put(memberRole.mOpenId, memberRole.mRole);
                continue;
            }

            GroupMember member = new GroupMember();
            member.mUser = user;
            member.role = Member.RoleType.fromValue(memberRole.mRole);
            members.add(member);
        }
        // When every user was cached, the callback fires synchronously on the calling thread with
        // no RPC.
        if (openIds.isEmpty()) {
            if (callback != null) {
                callback.onSuccess(members);
            }
            return;
        }

        // rpc to fetch members
        IMModule.getInstance().getUserRpc().getProfilesByOpenIds(openIds, new Callback<List<UserImpl>>() {
            @Override
            public void onProgress(List<UserImpl> data, int progress) {
            }

            @Override
            public void onSuccess(final List<UserImpl> users) {
                // build members
                for (UserImpl user : users) {
                    if (user == null) {
                        continue;
                    }
                    GroupMember member = new GroupMember();
                    member.mUser = user;
                    // The role is matched by the open id of the returned user, through rolesMap
                    // filled before the request.
                    member.role = Member.RoleType.fromValue(rolesMap.get(user.openId()));
                    members.add(member);
                }
                // The caller is answered first, and the cache merge is then posted to the
                // IMContext executor, so the cache may not yet hold these users when onSuccess
                // returns.
                if (callback != null) {
                    callback.onSuccess(members);
                }

                // sync
                IMContext.getInstance().getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        IMModule.getInstance().getUserCache().bulkMerge(users);
                    }
                });
            }

            @Override
            public void onException(String errorCode, String reason) {
                // On failure the members already built from the cache are dropped, and only the
                // error reaches the caller.
                Log.e(TAG, "get user profile error. " + errorCode + " " + reason);
                if (callback != null) {
                    callback.onException(errorCode, reason);
                }
            }
        });

    }

    /**
     * Same two-phase flow as convertMembers for unread receipts, with the read status in place of
     * the role. The tag check is always strict here: any difference from the cached version
     * triggers a fetch.
     */
    public static void convertUnreadMembers(List<UnReadMemberModel> members,
                                            final Callback<List<MessageReceiver>> callback) {
        if (members == null || members.size() == 0) {
            if (callback != null) {
                callback.onSuccess(null);
            }
            return;
        }

        final List<MessageReceiver> receivers = new ArrayList<MessageReceiver>();
        // Created before the branch so both the placeholder and the cache paths fill the same
        // list.
        if (!IMConstants.USER_AVAILABLE) {
            for (UnReadMemberModel member : members) {
                receivers.add(toUnreadMember(member));
            }

            if (callback != null) {
                callback.onSuccess(receivers);
            }
            return;
        }

        final List<Long> openIds = new ArrayList<Long>();
        final Map<Long, Integer> statusMap = new HashMap<Long, Integer>();

        for (UnReadMemberModel member : members) {
            // Entries without an openIdEx or with open id 0 are dropped in the cache path,
            // although the placeholder path keeps them as receivers.
            if (member.openIdEx == null) {
                continue;
            }

            long openId = Utils.longValue(member.openIdEx.openId);
            if (openId == 0) {
                continue;
            }

            UserImpl user = IMModule.getInstance().getUserCache().getUser(openId);
            if (user == null || Utils.longValue(member.openIdEx.tag) != user.version()) {
                openIds.add(openId);
                // The raw status integer is stored and turned into a ReadStatus with fromValue
                // when the fetched user arrives.
                statusMap.put(openId, Utils.intValue(member.status));
                continue;
            }

            MessageReceiverImpl receiver = new MessageReceiverImpl();
            receiver.mUser = user;
            receiver.mStatus = Message.ReadStatus.fromValue(Utils.intValue(member.status));
            receivers.add(receiver);
        }
        if (openIds.isEmpty()) {
            if (callback != null) {
                callback.onSuccess(receivers);
            }
            return;
        }

        // rpc to fetch members
        IMModule.getInstance().getUserRpc().getProfilesByOpenIds(openIds, new Callback<List<UserImpl>>() {
            @Override
            public void onProgress(List<UserImpl> data, int progress) {
            }

            @Override
            public void onSuccess(final List<UserImpl> users) {
                // build members
                for (UserImpl user : users) {
                    if (user == null) {
                        continue;
                    }
                    MessageReceiverImpl receiver = new MessageReceiverImpl();
                    receiver.mUser = user;
                    // Status is matched by the returned user's open id, as roles are in
                    // convertMembers.
                    receiver.mStatus = Message.ReadStatus.fromValue(statusMap.get(user.openId()));
                    receivers.add(receiver);
                }
                if (callback != null) {
                    callback.onSuccess(receivers);
                }

                // sync
                IMContext.getInstance().getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        IMModule.getInstance().getUserCache().bulkMerge(users);
                    }
                });
            }

            @Override
            public void onException(String errorCode, String reason) {
                Log.e(TAG, "get user profile error. " + errorCode + " " + reason);
                if (callback != null) {
                    callback.onException(errorCode, reason);
                }
            }
        });

    }

    /**
     * Builds a GroupMember whose user holds only the open id and tag, with no profile fields, and
     * returns null for a null role.
     */
    public static Member toMember(MemberRole memberRole) {
        if (memberRole == null) {
            return null;
        }
        GroupMember member = new GroupMember();
        UserImpl user = new UserImpl();
        user.mOpenId = memberRole.mOpenId;
        user.mTag = memberRole.mTag;
        member.mUser = user;
        member.role = Member.RoleType.fromValue(memberRole.mRole);
        return member;
    }

    /**
     * Placeholder receiver built from the id and tag; the status integer is converted with
     * ReadStatus.fromValue.
     */
    public static MessageReceiver toUnreadMember(UnReadMemberModel data) {
        if (data == null || data.openIdEx == null) {
            return null;
        }
        MessageReceiverImpl receiver = new MessageReceiverImpl();
        receiver.mUser = toUser(data.openIdEx);
        receiver.mStatus = Message.ReadStatus.fromValue(Utils.intValue(data.status));
        return receiver;
    }

    /**
     * Same as toUnreadMember, but the status is derived from both the read and reach fields
     * through toReadStatus.
     */
    public static MessageReceiver toMessageReceiver(MemberMessageStatusModel data) {
        if (data == null || data.openIdEx == null) {
            return null;
        }
        MessageReceiverImpl receiver = new MessageReceiverImpl();
        receiver.mUser = toUser(data.openIdEx);
        receiver.mStatus = toReadStatus(data);
        return receiver;
    }

    /**
     * Picks the status in order of precedence: a read status equal to READ's value wins, otherwise
     * a reachStatus of 2 gives UNREAD, and anything else stays UNDELIVERED. For example, read READ
     * with reach 0 gives READ, a non-READ read with reach 2 gives UNREAD, and a non-READ read with
     * reach 1 gives UNDELIVERED. A null model also gives UNDELIVERED.
     */
    private static Message.ReadStatus toReadStatus(MemberMessageStatusModel message) {
        Message.ReadStatus status = Message.ReadStatus.UNDELIVERED;
        if (message == null) {
            return status;
        }
        int readStatus = Utils.intValue(message.status);
        int reachStatus = Utils.intValue(message.reachStatus);
        if (readStatus == Message.ReadStatus.READ.typeValue()) {
            status = Message.ReadStatus.READ;
        } else if (reachStatus == 2) {
            status = Message.ReadStatus.UNREAD;
        }
        return status;
    }

    /**
     * Returns null for a null model; otherwise it copies the id and tag through Utils.longValue
     * into a bare UserImpl.
     */
    private static UserImpl toUser(OpenIdExModel model) {
        if (model == null) {
            return null;
        }
        UserImpl user = new UserImpl();
        user.mOpenId = Utils.longValue(model.openId);
        user.mTag = Utils.longValue(model.tag);
        return user;
    }

    /**
     * Resolves per-member message statuses into receivers with the same cache-then-fetch flow as
     * convertUnreadMembers. Each status is computed by toReadStatus rather than read from one
     * field. Empty input yields onSuccess(null), and a fetch failure is logged at warning level
     * before being forwarded.
     */
    public static void convertMessageReceivers(List<MemberMessageStatusModel> statuses,
                                               final Callback<List<MessageReceiver>> callback) {
        if (statuses == null || statuses.size() == 0) {
            if (callback != null) {
                callback.onSuccess(null);
            }
            return;
        }

        if (!IMConstants.USER_AVAILABLE) {
            List<MessageReceiver> receivers = new ArrayList<MessageReceiver>();
            for (MemberMessageStatusModel status : statuses) {
                receivers.add(toMessageReceiver(status));
            }

            if (callback != null) {
                callback.onSuccess(receivers);
            }
            return;
        }

        final List<MessageReceiver> receivers = new ArrayList<MessageReceiver>();
        final List<Long> openIds = new ArrayList<Long>();
        final Map<Long, Integer> statusMap = new HashMap<Long, Integer>();

        for (MemberMessageStatusModel status : statuses) {
            if (status.openIdEx == null) {
                continue;
            }

            long openId = Utils.longValue(status.openIdEx.openId);
            if (openId == 0) {
                continue;
            }

            UserImpl user = IMModule.getInstance().getUserCache().getUser(openId);
            if (user == null || Utils.longValue(status.openIdEx.tag) != user.version()) {
                openIds.add(openId);
                // The derived status is stored as its typeValue integer, so the map has the same
                // shape as in the other converters, and it is rebuilt with ReadStatus.fromValue in
                // the callback.
                statusMap.put(openId, toReadStatus(status).typeValue());
                continue;
            }

            MessageReceiverImpl receiver = new MessageReceiverImpl();
            receiver.mUser = user;
            receiver.mStatus = toReadStatus(status);
            receivers.add(receiver);
        }

        // Nothing to fetch: the receivers built from cached users go back synchronously.
        if (openIds.isEmpty()) {
            if (callback != null) {
                callback.onSuccess(receivers);
            }
            return;
        }

        // rpc to fetch members
        IMModule.getInstance().getUserRpc().getProfilesByOpenIds(openIds, new Callback<List<UserImpl>>() {
            @Override
            public void onProgress(List<UserImpl> data, int progress) {
            }

            @Override
            public void onSuccess(final List<UserImpl> users) {
                // build members
                for (UserImpl user : users) {
                    if (user == null) {
                        continue;
                    }
                    MessageReceiverImpl receiver = new MessageReceiverImpl();
                    receiver.mUser = user;
                    receiver.mStatus = Message.ReadStatus.fromValue(statusMap.get(user.openId()));
                    receivers.add(receiver);
                }
                if (callback != null) {
                    callback.onSuccess(receivers);
                }

                // sync
                IMContext.getInstance().getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        IMModule.getInstance().getUserCache().bulkMerge(users);
                    }
                });
            }

            @Override
            public void onException(String errorCode, String reason) {
                Log.w(TAG, "get user profile error. " + errorCode + " " + reason);
                if (callback != null) {
                    callback.onException(errorCode, reason);
                }
            }
        });
    }
}
