/*
 * Implements the user profile service on top of a user cache and a user RPC layer. Most operations
 * check their arguments, confirm login through IMUtils.isLogin, then start an IMTask on the shared
 * IMContext executor. In each task, onExecuteRpc either answers from the cache or calls a UserRpc
 * method, and onAfterRpc writes a successful server result back into the cache, sometimes
 * re-reading it so the caller gets the merged record. Reads prefer cached users and fetch only
 * what is missing. Writes touch the cache only after the server succeeds. A sync listener triggers
 * a full remark fetch when it receives onTooLong2.
 */
package com.alibaba.wukong.im.user;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.analytics.StatisticsTools;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.idl.user.models.AliasModel;
import com.alibaba.wukong.idl.user.models.ProfileModel;
import com.alibaba.wukong.im.IMConstants;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.TraceUtils;
import com.alibaba.wukong.im.TraceWrapper;
import com.alibaba.wukong.im.User;
import com.alibaba.wukong.im.UserListener;
import com.alibaba.wukong.im.UserListenerRegistry;
import com.alibaba.wukong.im.UserImpl;
import com.alibaba.wukong.im.UserService;
import com.alibaba.wukong.im.base.IMTask;
import com.alibaba.wukong.im.base.IMUtils;
import com.alibaba.wukong.im.context.IMContext;
import com.alibaba.wukong.im.context.IMModule;
import com.alibaba.wukong.im.utils.Utils;
import com.alibaba.wukong.sync.SyncAck;
import com.alibaba.wukong.sync.SyncEventListener;
import com.alibaba.wukong.upload.UploadObserver;
import com.alibaba.wukong.upload.UploadService;
import com.selrovel.protocol.media.MediaIdEncodingException;
import com.selrovel.protocol.media.MediaIdManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no mutable fields. Each call builds its own task and local lists, so concurrent calls
 * share only the user cache, the RPC layer and the executor obtained from IMContext.
 */
public class UserServiceImpl implements UserService {

    /**
     * Upper bound, in Java String characters, on the JSON text of the whole merged extension map
     * in both updateExtension methods. It is checked after serialization, so it counts all keys,
     * values and JSON punctuation together, not just the new entry.
     */
    private static final int EXT_MAX_LEN = 4098;
    /**
     * Maximum length for an alias in updateAlias, and also reused as the maximum length of a
     * remark sound in updateRemarkSound. A null value passes this check in both places.
     */
    private static final int ALIAS_MAX_LEN = 256;

    /**
     * Returns the single shared instance. The holder class is initialized on first use, so the
     * instance is created lazily, and Java class initialization guarantees this happens once even
     * when threads race.
     */
    public static UserService getInstance() {
        return InstanceHandler.sInstance;
    }

    /**
     * Sets the current user's avatar. A local file is uploaded first and the resulting media id is
     * turned into an HTTP URL. A remote URL is sent unchanged. The cache is updated only after the
     * profile RPC succeeds.
     */
    @Override
    public void updateAvatar(final Callback<Void> callback, final String avatar) {
        // A null or empty avatar fails at once with 101002, before the login check, so no task or
        // upload is started.
        if (TextUtils.isEmpty(avatar)) {
            CallbackUtils.onException(callback, "101002", "PARAMETER_ERR invalid avatar");
            return;
        }

        // When not logged in the method stops here. Any report to the caller is left to isLogin,
        // which receives the callback.
        if (!IMUtils.isLogin(callback)) {
            return;
        }

        // The model is built outside the task and captured by the anonymous classes. The URL
        // assigned later in onUploadFinished is therefore the same value that onAfterRpc writes to
        // the cache.
        final ProfileModel model = new ProfileModel();
        model.openId = IMContext.getInstance().getUid();

        // IMTask receives the caller's callback and the shared executor. onExecuteRpc feeds its
        // outcome into rpcHandler, and onAfterRpc sees the result of that RPC.
        new IMTask<Void, Void>(callback, true, IMContext.getInstance().getExecutor()) {
            @Override
            public void onExecuteRpc(Void param, final Callback<Void> rpcHandler) {
                // A local path cannot be stored as an avatar, so it must be uploaded first. The
                // profile RPC is then deferred until the upload finishes, and the task's result
                // comes from that later call.
                if (Utils.isLocalUrl(avatar)) {
                    UploadService.getInstance().doUploadFile(avatar, new UploadObserver() {
                        // Upload progress is forwarded to the caller on the UI thread with null
                        // data and only the percentage. A null caller callback is skipped.
                        @Override
                        public void updateUploadProgress(String uuid, int current, int total, final int progress) {
                            if (callback != null) {
                                CallbackUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onProgress(null, progress);
                                    }
                                });
                            }
                        }

                        // The profile RPC runs only here, after a successful upload, using the
                        // HTTP URL converted from the returned media id.
                        @Override
                        public void onUploadFinished(String uuid, String mediaId) {
                            try {
                                model.avatar = MediaIdManager.transferToHttpUrl(mediaId);
                                IMModule.getInstance().getUserRpc().updateProfile(model, rpcHandler);
                            } catch (MediaIdEncodingException e) {
                                // A media id that cannot be converted ends the task through
                                // rpcHandler with 101005, and updateProfile is never called.
                                Log.e("UserService", "Transfer mediaid to url failed");
                                e.printStackTrace();
                                rpcHandler.onException("101005", "Transfer mediaid to url failed");
                            }
                        }

                        // An upload failure reports 101005 with the upload's own error message
                        // straight to the caller's callback, not through rpcHandler.
                        @Override
                        public void onUploadFail(String uuid, int code, String errorMsg) {
                            CallbackUtils.onException(callback, "101005",
                                    errorMsg);
                        }
                    });
                } else {
                    // Non-local URLs skip the upload and go directly into the model.
                    model.avatar = avatar;
                    IMModule.getInstance().getUserRpc().updateProfile(model, rpcHandler);
                }
            }

            @Override
            public RPCResult onAfterRpc(RPCResult rpcResult) {
                // The cache is changed only on success. model.avatar here holds either the given
                // URL or the one converted from the upload.
                if (rpcResult.mIsSuccess) {
                    IMModule.getInstance().getUserCache().updateAvatar(model.openId, model.avatar);
                }
                return rpcResult;
            }
        }.start();
    }

    /**
     * Sends only the nickname field of the current user. On success it updates both the user cache
     * and the nickname held by AuthService, so both match what the server accepted.
     */
    @Override
    public void updateNickname(final Callback<Void> callback, final String nickname) {
        // A null or empty nickname is rejected with 101002 before any login check or task.
        if (TextUtils.isEmpty(nickname)) {
            CallbackUtils.onException(callback, "101002", "PARAMETER_ERR invalid nickname");
            return;
        }

        if (!IMUtils.isLogin(callback)) {
            return;
        }

        new IMTask<Void, Void>(callback, true, IMContext.getInstance().getExecutor()) {
            // The parameter named callback here is the RPC callback handed in by IMTask. It
            // shadows the caller's callback, and the RPC result must go to it so onAfterRpc runs.
            @Override
            public void onExecuteRpc(Void param, Callback<Void> callback) {
                ProfileModel model = new ProfileModel();
                model.openId = IMContext.getInstance().getUid();
                model.nick = nickname;
                IMModule.getInstance().getUserRpc().updateProfile(model, callback);
            }

            @Override
            public RPCResult onAfterRpc(RPCResult rpcResult) {
                if (rpcResult.mIsSuccess) {
                    // Both updates use the nickname captured from the method argument, not
                    // anything returned by the server.
                    IMModule.getInstance().getUserCache().updateNickname(IMContext.getInstance().getUid(), nickname);

                    AuthService.getInstance().setNickname(nickname);
                }
                return rpcResult;
            }
        }.start();
    }

    /**
     * Sends only the mobile number in the RPC model. countryCode is not checked or sent; it
     * reaches only the cache update after success.
     */
    @Override
    public void updateMobile(final Callback<Void> callback, final String countryCode, final String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            CallbackUtils.onException(callback, "101002", "PARAMETER_ERR invalid mobile");
            return;
        }

        if (!IMUtils.isLogin(callback)) {
            return;
        }

        new IMTask<Void, Void>(callback, true, IMContext.getInstance().getExecutor()) {
            @Override
            public void onExecuteRpc(Void param, Callback<Void> callback) {
                ProfileModel model = new ProfileModel();
                model.openId = IMContext.getInstance().getUid();
                model.mobile = mobile;
                IMModule.getInstance().getUserRpc().updateProfile(model, callback);
            }

            @Override
            public RPCResult onAfterRpc(RPCResult rpcResult) {
                // A failed RPC leaves the cached mobile and country code untouched.
                if (rpcResult.mIsSuccess) {
                    IMModule.getInstance().getUserCache().updateMobile(IMContext.getInstance().getUid(), countryCode, mobile);
                }
                return rpcResult;
            }
        }.start();
    }

    /**
     * Updates the remark field of the current user's own profile, unlike updateRemarkSound and
     * updateRemarkExtension, which take an explicit openId and go through AliasModel.
     */
    @Override
    public void updateRemark(final Callback<Void> callback, final String remark) {
        // A null or empty remark is rejected with 101002, so this method cannot clear a remark.
        if (TextUtils.isEmpty(remark)) {
            CallbackUtils.onException(callback, "101002", "PARAMETER_ERR invalid remark");
            return;
        }

        if (!IMUtils.isLogin(callback)) {
            return;
        }

        new IMTask<Void, Void>(callback, true, IMContext.getInstance().getExecutor()) {
            @Override
            public void onExecuteRpc(Void param, Callback<Void> callback) {
                ProfileModel model = new ProfileModel();
                model.openId = IMContext.getInstance().getUid();
                model.remark = remark;
                IMModule.getInstance().getUserRpc().updateProfile(model, callback);
            }

            @Override
            public RPCResult onAfterRpc(RPCResult rpcResult) {
                if (rpcResult.mIsSuccess) {
                    IMModule.getInstance().getUserCache().updateRemark(IMContext.getInstance().getUid(), remark);
                }
                return rpcResult;
            }
        }.start();
    }

    /**
     * Adds or replaces one extension property of the current user. The server always receives the
     * whole merged extension map, built from the cached map plus this property.
     */
    @Override
    public void updateExtension(final Callback<Void> callback, final String property, final String value) {
        // Both property and value must be non-empty. Neither can be null or removed through this
        // method.
        if (TextUtils.isEmpty(property) || TextUtils.isEmpty(value)) {
            CallbackUtils.onException(callback, "101002", "PARAMETER_ERR param is null");
            return;
        }

        if (!IMUtils.isLogin(callback)) {
            return;
        }

        new IMTask<Void, Void>(callback, true, IMContext.getInstance().getExecutor()) {
            @Override
            public void onExecuteRpc(Void param, Callback<Void> rpcCallback) {
                // 从cache中获取数据，再更新，比较好。
                Map<String, String> map = new HashMap<>();
                // Cached entries are copied first, and the new property then overwrites any same
                // key. For example, a cached {a:1} with property b=2 sends {a:1,b:2}, while
                // property a=3 sends {a:3}.
                UserImpl profile = IMModule.getInstance().getUserCache().getUser(IMContext.getInstance().getUid());
                // With no cached user or no cached extension map, only the new property is sent,
                // so the server map is replaced by a single entry.
                if (profile != null && null != profile.mExtension) {
                    map.putAll(profile.mExtension);
                }
                map.put(property, value);

                ProfileModel model = new ProfileModel();
                model.openId = IMContext.getInstance().getUid();
                model.extension = Utils.toJson(map);

                // 扩展属性JSON长度限制为EXT_MAX_LEN
                if (model.extension.length() > EXT_MAX_LEN) {
                    // An oversized map fails through rpcCallback with 101002, so no RPC is made
                    // and the cache stays unchanged.
                    rpcCallback.onException("101002", "PARAMETER_ERR extension out of size!");
                    return;
                }
                IMModule.getInstance().getUserRpc().updateProfile(model, rpcCallback);
            }

            @Override
            public RPCResult onAfterRpc(RPCResult rpcResult) {
                if (rpcResult.mIsSuccess) {
                    // Only the single property is written to the cache, because the other entries
                    // in the sent map were already taken from it.
                    IMModule.getInstance().getUserCache().updateExtension(IMContext.getInstance().getUid(), property, value);
                }
                return rpcResult;
            }
        }.start();
    }

    /**
     * Merges several extension entries into the current user's extension map. It builds the full
     * map the same way as the single-property form and checks it against the same length limit.
     */
    @Override
    public void updateExtension(final Callback<Void> callback, final Map<String, String> extension) {
        // A null or empty map fails at once. The individual keys and values inside it are not
        // checked.
        if (extension == null || extension.isEmpty()) {
            CallbackUtils.onException(callback, "101002", "PARAMETER_ERR invalid param");
            return;
        }

        if (!IMUtils.isLogin(callback)) {
            return;
        }

        new IMTask<Void, Void>(callback, true, IMContext.getInstance().getExecutor()) {
            @Override
            public void onExecuteRpc(Void param, Callback<Void> rpcCallback) {
                // 从cache中获取数据，再更新，比较好。
                Map<String, String> map = new HashMap<>();
                UserImpl profile = IMModule.getInstance().getUserCache().getUser(IMContext.getInstance().getUid());
                if (profile != null && null != profile.mExtension) {
                    map.putAll(profile.mExtension);
                }
                // Entries from the caller override cached entries key by key. Cached keys missing
                // from the caller's map are kept.
                map.putAll(extension);

                ProfileModel model = new ProfileModel();
                model.openId = IMContext.getInstance().getUid();
                model.extension = Utils.toJson(map);

                // 扩展属性JSON长度限制为EXT_MAX_LEN
                if (model.extension.length() > EXT_MAX_LEN) {
                    rpcCallback.onException("101002", "PARAMETER_ERR extension out of size!");
                    return;
                }
                IMModule.getInstance().getUserRpc().updateProfile(model, rpcCallback);
            }

            @Override
            public RPCResult onAfterRpc(RPCResult rpcResult) {
                if (rpcResult.mIsSuccess) {
                    // The cache is given the caller's map, not the merged one sent to the server.
                    IMModule.getInstance().getUserCache().updateExtensions(IMContext.getInstance().getUid(), extension);
                }
                return rpcResult;
            }
        }.start();
    }

    /**
     * Updates nickname and avatar in one RPC. Unlike updateAvatar, the avatar is never uploaded
     * here, so it is sent exactly as given.
     */
    @Override
    public void updateNickAndAvatar(final Callback<Void> callback, final String nickname,
            final String avatar) {
        // Rejects only when both are empty. If one is given, the other is still placed in the
        // model and passed to the cache exactly as received.
        if (TextUtils.isEmpty(nickname) && TextUtils.isEmpty(avatar)) {
            CallbackUtils
                    .onException(callback, "101002", "PARAMETER_ERR params are null");
            return;
        }

        if (!IMUtils.isLogin(callback)) {
            return;
        }

        new IMTask<Void, Void>(callback, true, IMContext.getInstance().getExecutor()) {
            @Override
            public void onExecuteRpc(Void param, Callback<Void> callback) {
                ProfileModel model = new ProfileModel();
                model.openId = IMContext.getInstance().getUid();
                model.nick = nickname;
                model.avatar = avatar;
                IMModule.getInstance().getUserRpc().updateProfile(model, callback);
            }

            @Override
            public RPCResult onAfterRpc(RPCResult rpcResult) {
                if (rpcResult.mIsSuccess) {
                    IMModule.getInstance().getUserCache()
                            .updateNickname(IMContext.getInstance().getUid(), nickname);
                    IMModule.getInstance().getUserCache().updateAvatar(IMContext.getInstance().getUid(), avatar);
                }
                return rpcResult;
            }
        }.start();
    }

    /**
     * Updates any subset of gender, birthday, nickname, remark and city in one RPC. Apart from the
     * login check there is no argument validation, so a call with every field null still sends a
     * model that holds only the openId.
     */
    @Override
    public void updateProfile(final Callback<Void> callback, final User.Gender gender,
            final Long birthday, final String nickname, final String remark, final String city) {
        if (!IMUtils.isLogin(callback)) {
            return;
        }

        new IMTask<Void, Void>(callback, true, IMContext.getInstance().getExecutor()) {
            @Override
            public void onExecuteRpc(Void param, Callback<Void> callback) {
                ProfileModel model = new ProfileModel();
                model.openId = IMContext.getInstance().getUid();
                // Each null argument is left unset in the model, so only the supplied fields are
                // sent. Gender is sent as its typeValue.
                if (gender != null) {
                    model.gender = gender.typeValue();
                }
                if (birthday != null) {
                    model.dob = birthday;
                }
                if (nickname != null) {
                    model.nick = nickname;
                }
                if (remark != null) {
                    model.remark = remark;
                }
                if (city != null) {
                    model.city = city;
                }
                IMModule.getInstance().getUserRpc().updateProfile(model, callback);
            }

            @Override
            public RPCResult onAfterRpc(RPCResult rpcResult) {
                if (rpcResult.mIsSuccess) {
                    // The cache update receives every argument, including nulls, and is left to
                    // skip or apply them.
                    IMModule.getInstance().getUserCache()
                            .updateProfile(IMContext.getInstance().getUid(), gender, birthday, nickname,
                                    remark, city);
                }
                return rpcResult;
            }
        }.start();
    }

    /**
     * Returns one user by id. It serves a cached user when profile data is present and otherwise
     * fetches from the server and merges the result into the cache.
     */
    @Override
    public void getUser(final Callback<User> callback, final Long openId) {
        // Null, zero and negative ids are rejected with 101002.
        if (openId == null || openId <= 0) {
            CallbackUtils.onException(callback, "101002", "PARAMETER_ERR invalid openId");
            return;
        }

        if (!IMUtils.isLogin(callback)) {
            return;
        }

        new IMTask<Void, UserImpl>(callback, true, IMContext.getInstance().getExecutor()) {
            @Override
            public void onExecuteRpc(Void param, Callback<UserImpl> rpcCallback) {
                TraceWrapper tw = null;
                try {
                    tw = TraceUtils.startTrace("[TAG] getUser onExecuteRpc");

                    // Cache hits answer the caller's callback directly and leave rpcCallback
                    // unused, so no RPC is made in those branches.
                    UserImpl data = IMModule.getInstance().getUserCache().getUser(openId);
                    // When IMConstants.USER_AVAILABLE is false, the cached entry is returned even
                    // if it is null or lacks profile data, and the server is never asked.
                    if (!IMConstants.USER_AVAILABLE) {
                        tw.info("[API] return from local without profile");
                        CallbackUtils.onSuccess(callback, data);
                    } else if (data != null && data.version() > 0){
                        tw.info("[API] return from local with profile");
                        CallbackUtils.onSuccess(callback, data);
                    } else {
                        tw.info("[API] rpc get");
                        IMModule.getInstance().getUserRpc().getProfileByOpenId(openId, rpcCallback);
                    }
                } finally {
                    // Ends the trace on every path, including an exception thrown by the cache or
                    // the RPC call.
                    TraceUtils.endTrace(tw);
                }
            }

            @Override
            public RPCResult onAfterRpc(RPCResult rpcResult) {
                TraceWrapper tw = null;
                try {
                    tw = TraceUtils.startTrace("[TAG] getUser onAfterRpc");

                    // The server result is merged into the cache and then replaced by the cached
                    // record. The caller therefore receives the merged user rather than the raw
                    // RPC object.
                    if (rpcResult.mIsSuccess && rpcResult.mRpcResult != null) {
                        IMModule.getInstance().getUserCache().merge(rpcResult.mRpcResult);
                        rpcResult.mRpcResult = IMModule.getInstance().getUserCache().getUser(openId);
                        tw.info("[API] rpc result:" + rpcResult.mRpcResult.alias());
                    }

                    return rpcResult;
                } finally {
                    TraceUtils.endTrace(tw);
                }
            }
        }.start();
    }

    /**
     * Returns users for a list of ids. Users already cached with profile data are served locally,
     * only the remaining ids are fetched, and on RPC failure whatever was cached is returned as a
     * success.
     */
    @Override
    public void listUsers(final Callback<List<User>> callback, final List<Long> openIds) {
        // A null or empty list is rejected with 101002.
        if (openIds == null || openIds.isEmpty()) {
            CallbackUtils.onException(callback, "101002", "PARAMETER_ERR openIds is empty");
            return;
        }

        if (!IMUtils.isLogin(callback)) {
            return;
        }

        // ids is a copy because found users are removed from it. users collects the cached hits
        // and is read again in onAfterRpc as a fallback.
        final List<Long> ids = new ArrayList<>(openIds);
        final List<UserImpl> users = new ArrayList<>();
        // ListCallback adapts the caller's List<User> callback to this task's List<UserImpl>
        // result type.
        new IMTask<Void, List<UserImpl>>(new IMUtils.ListCallback<>(callback), true, IMContext.getInstance().getExecutor()) {
            @Override
            public void onExecuteRpc(Void param, Callback<List<UserImpl>> rpcCallback) {
                TraceWrapper tw = null;
                try {
                    tw = TraceUtils.startTrace("[TAG] listUsers onExecuteRpc");

                    List<UserImpl> list = IMModule.getInstance().getUserCache().getUsers(ids);
                    List<User> result = new ArrayList<>();
                    final int allNum = ids.size();
                    // When USER_AVAILABLE is false, the cached list is returned as is, however
                    // many of the requested users it holds.
                    if (!IMConstants.USER_AVAILABLE) {
                        result.addAll(list);
                        CallbackUtils.onSuccess(callback, result);

                        tw.info("[API] return local data without profile:openid size=" + allNum +
                                " data size=" + result.size());
                    } else {
                        // Example: with openIds [1,2,3] and profiled users 1 and 3 in the cache,
                        // users becomes [1,3] and ids becomes [2]. Since 2 differs from 3, the RPC
                        // asks only for id 2.
                        for (UserImpl user : list) {
                            if (user != null && user.version() > 0) {
                                users.add(user);
                                ids.remove(user.openId());
                            }
                        }

                        // Compares against allNum, the request size captured before any ids were
                        // removed.
                        if (users.size() == allNum) {
                            result.addAll(users);
                            CallbackUtils.onSuccess(callback, result);

                            tw.info("[API] return local data with profile:openid size=" + allNum +
                                    " data size=" + result.size());
                        } else {
                            tw.info("[API] rpc get");
                            IMModule.getInstance().getUserRpc().getProfilesByOpenIds(ids, rpcCallback);
                        }
                    }
                } finally {
                    TraceUtils.endTrace(tw);
                }
            }

            @Override
            public RPCResult onAfterRpc(RPCResult rpcResult) {
                TraceWrapper tw = null;
                try {
                    tw = TraceUtils.startTrace("[TAG] listUsers onAfterRpc");

                    if (rpcResult.mIsSuccess) {
                        // After merging, the result is rebuilt from the cache with the original
                        // openIds, so cached and fetched users come back together in one list.
                        IMModule.getInstance().getUserCache().bulkMerge(rpcResult.mRpcResult);
                        // re-read all requested users from cache
                        rpcResult.mRpcResult = IMModule.getInstance().getUserCache().getUsers(openIds);
                        tw.info("[API] rpc suc:" + rpcResult.mRpcResult.size());
                    } else {
                        // On RPC failure with some cached hits, the task turns into a success
                        // carrying only those hits. With no hits, the failure stands.
                        tw.error("[API] rpc err.local size:" + users.size());
                        if (!users.isEmpty()) {
                            rpcResult.mIsSuccess = true;
                            rpcResult.mRpcResult = users;
                        }
                    }

                    return rpcResult;

                } finally {
                    TraceUtils.endTrace(tw);
                }
            }
        }.start();
    }

    /**
     * Returns one user by mobile. Any cached match is returned without the version check used by
     * the id lookup. Otherwise the server result is merged into the cache and returned as the
     * server sent it.
     */
    @Override
    public void getUser(final Callback<User> callback, final String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            CallbackUtils.onException(callback, "101002", "PARAMETER_ERR invalid mobile");
            return;
        }

        if (!IMUtils.isLogin(callback)) {
            return;
        }

        new IMTask<Void, UserImpl>(callback, true, IMContext.getInstance().getExecutor()) {
            @Override
            public void onExecuteRpc(Void param, Callback<UserImpl> rpcCallback) {
                UserImpl data = IMModule.getInstance().getUserCache().getUserByMobile(mobile);
                if (data != null) {
                    CallbackUtils.onSuccess(callback, data);
                } else {
                    IMModule.getInstance().getUserRpc().getProfileByMobile(mobile, rpcCallback);
                }
            }

            @Override
            public RPCResult onAfterRpc(RPCResult rpcResult) {
                if (rpcResult.mIsSuccess && rpcResult.mRpcResult != null) {
                    IMModule.getInstance().getUserCache().merge(rpcResult.mRpcResult);
                }
                return rpcResult;
            }
        }.start();
    }

    /**
     * Returns users for a list of mobiles, taking cached matches and fetching the rest.
     * isCreateNew is passed unchanged to the RPC.
     */
    @Override
    public void listUsers(final Callback<List<User>> callback, final List<String> mobiles,
            final boolean isCreateNew) {
        if (mobiles == null || mobiles.isEmpty()) {
            CallbackUtils
                    .onException(callback, "101002", "PARAMETER_ERR mobiles is empty");
            return;
        }

        if (!IMUtils.isLogin(callback)) {
            return;
        }

        // Starts as a copy of all mobiles. After a partial cache hit, it holds only the mobiles
        // still to be fetched.
        final List<String> notInCacheMobiles = new ArrayList<>(mobiles);
        final List<UserImpl> users = new ArrayList<>();
        new IMTask<Void, List<UserImpl>>(new IMUtils.ListCallback<>(callback), true,
                IMContext.getInstance().getExecutor()) {
            @Override
            public void onExecuteRpc(Void param, Callback<List<UserImpl>> rpcCallback) {
                List<UserImpl> list = IMModule.getInstance().getUserCache().getUsersByMobiles(notInCacheMobiles);
                // A full hit is judged by count alone. When the cache returns as many users as
                // mobiles requested, they are returned with no RPC.
                if (list != null && list.size() == notInCacheMobiles.size()) {
                    List<User> result = new ArrayList<>();
                    result.addAll(list);
                    CallbackUtils.onSuccess(callback, result);
                } else {
                    if (list != null) {
                        users.addAll(list);

                        for (User user : list) {
                            // Removes the found mobiles so the RPC asks only for the rest.
                            // Example: for mobiles [a,b] with a cached, users becomes [userA] and
                            // the RPC asks for [b].
                            notInCacheMobiles.remove(user.mobile());
                        }
                    }

                    IMModule.getInstance().getUserRpc()
                            .getProfilesByMobiles(notInCacheMobiles, isCreateNew, rpcCallback);
                }
            }

            @Override
            public RPCResult onAfterRpc(RPCResult rpcResult) {
                if (rpcResult.mIsSuccess) {
                    // Fetched users are merged into the cache, then the cached hits are appended.
                    // The result lists fetched users first, then cached ones, for example [userB,
                    // userA].
                    IMModule.getInstance().getUserCache().bulkMerge(rpcResult.mRpcResult);
                    rpcResult.mRpcResult.addAll(users);
                } else {
                    // As in the id version, cached hits turn a failed RPC into a partial success.
                    // With no hits, the failure is passed on.
                    if (!users.isEmpty()) {
                        rpcResult.mIsSuccess = true;
                        rpcResult.mRpcResult = users;
                    }
                }
                return rpcResult;
            }
        }.start();
    }

    /**
     * Sets the alias for another user by openId and returns the updated user. The call is skipped
     * when the cache already holds the same alias.
     */
    @Override
    public void updateAlias(final Callback<User> callback, final long openId, final String alias) {
        TraceWrapper tw = null;
        try {
            // This outer trace covers validation and task start only. Each task phase opens its
            // own trace variable, also named tw, which shadows this one.
            tw = TraceUtils.startTrace("[TAG] uptAlias start");

            // Ids of zero or below are rejected with 101002.
            if (openId <= 0) {
                CallbackUtils.onException(callback, "101002", "PARAMETER_ERR unavailable openId");
                tw.error("[API] openId=" + openId);
                return;
            }

            // A null alias is allowed and passed on to the server. Only non-null aliases longer
            // than ALIAS_MAX_LEN are rejected.
            if (alias != null && alias.length() > ALIAS_MAX_LEN) {
                CallbackUtils.onException(callback, "101002", "PARAMETER_ERR alias too long");
                tw.error("[API] alias len=" + alias.length());
                return;
            }

            if (!IMUtils.isLogin(callback)) {
                return;
            }

            new IMTask<Void, User>(callback, true, IMContext.getInstance().getExecutor()) {
                @Override
                public void onExecuteRpc(Void param, Callback<User> rpcCallback) {
                    TraceWrapper tw = null;
                    try {
                        tw = TraceUtils.startTrace("[TAG] uptAlias onExecuteRpc");

                        User cache = IMModule.getInstance().getUserCache().getUser(openId);
                        // If the cached alias already equals the requested one, including both
                        // being null, the cached user is returned and no RPC is made.
                        if (cache != null &&
                                ((alias != null && alias.equals(cache.alias())) ||
                                        (alias == null && cache.alias() == null))) {
                            tw.info("[API] return from local");
                            CallbackUtils.onSuccess(callback, cache);
                            return;
                        }

                        AliasModel model = new AliasModel();
                        model.openId = openId;
                        model.alias = alias;

                        tw.info("[API] rpc upd");
                        // This call and the remark calls share the updateAlias RPC. They differ in
                        // the first argument (1 here, 16 for remark sound, 256 for remark
                        // extension) and in which AliasModel field they fill.
                        IMModule.getInstance().getUserRpc().updateAlias(1, model, rpcCallback);
                    } finally {
                        TraceUtils.endTrace(tw);
                    }
                }

                @Override
                public RPCResult onAfterRpc(RPCResult rpcResult) {
                    TraceWrapper tw = null;
                    try {
                        tw = TraceUtils.startTrace("[TAG] uptAlias onAfterRpc");

                        if (rpcResult.mIsSuccess) {
                            User result = rpcResult.mRpcResult;
                            // The alias pinyin comes from the server result. If the cache update
                            // reports true, the result is swapped for the cached user. Otherwise
                            // the server's object is returned.
                            if (IMModule.getInstance().getUserCache().updateAlias(openId, alias, result.aliasPinyin())) {
                                rpcResult.mRpcResult = IMModule.getInstance().getUserCache().getUser(openId);
                                tw.info("[API] cache upd ok:" + rpcResult.mRpcResult.alias());
                            }
                        }
                        return rpcResult;
                    } finally {
                        TraceUtils.endTrace(tw);
                    }
                }
            }.start();
        } finally {
            // Ends the outer trace on every path, including the early validation returns.
            TraceUtils.endTrace(tw);
        }
    }

    /**
     * Sets the remark sound of the user with this openId. It follows updateAlias: the same length
     * limit, the same cache short-circuit, and the value carried in AliasModel.audio.
     */
    @Override
    public void updateRemarkSound(final Callback<User> callback, final long openId, final String remarkSound) {
        TraceWrapper tw = null;
        try {
            tw = TraceUtils.startTrace("[TAG] updateRemarkSound start");

            if (openId <= 0) {
                CallbackUtils.onException(callback, "101002", "PARAMETER_ERR unavailable openId");
                tw.error("[API] openId=" + openId);
                return;
            }

            if (remarkSound != null && remarkSound.length() > ALIAS_MAX_LEN) {
                CallbackUtils.onException(callback, "101002", "PARAMETER_ERR remarkSound too long");
                tw.error("[API] remarkSound len=" + remarkSound.length());
                return;
            }

            if (!IMUtils.isLogin(callback)) {
                return;
            }

            new IMTask<Void, User>(callback, true, IMContext.getInstance().getExecutor()) {
                @Override
                public void onExecuteRpc(Void param, Callback<User> rpcCallback) {
                    TraceWrapper tw = null;
                    try {
                        tw = TraceUtils.startTrace("[TAG] uptRemarkSound onExecuteRpc");

                        User cache = IMModule.getInstance().getUserCache().getUser(openId);
                        // Matching values, including both being null, skip the RPC and return the
                        // cached user.
                        if (cache != null &&
                                ((remarkSound != null && remarkSound.equals(cache.remarkSound())) ||
                                        (remarkSound == null && cache.remarkSound() == null))) {
                            tw.info("[API] return from local");
                            CallbackUtils.onSuccess(callback, cache);
                            return;
                        }

                        AliasModel model = new AliasModel();
                        model.openId = openId;
                        model.audio = remarkSound;

                        tw.info("[API] rpc upd");
                        IMModule.getInstance().getUserRpc().updateAlias(16, model, rpcCallback);
                    } finally {
                        TraceUtils.endTrace(tw);
                    }
                }

                @Override
                public RPCResult onAfterRpc(RPCResult rpcResult) {
                    TraceWrapper tw = null;
                    try {
                        tw = TraceUtils.startTrace("[TAG] uptRemarkSound onAfterRpc");

                        // The cache is re-read only when its update reports true. Otherwise the
                        // server's result is returned unchanged.
                        if (rpcResult.mIsSuccess && IMModule.getInstance().getUserCache().updateRemarkSound(openId, remarkSound)) {
                            rpcResult.mRpcResult = IMModule.getInstance().getUserCache().getUser(openId);
                            tw.info("[API] cache upd ok:" + rpcResult.mRpcResult.remarkSound());
                        }
                        return rpcResult;
                    } finally {
                        TraceUtils.endTrace(tw);
                    }
                }
            }.start();
        } finally {
            TraceUtils.endTrace(tw);
        }
    }

    /**
     * Sets one remark extension entry for the user with this openId. The RPC is skipped when the
     * cache already holds the same value.
     */
    @Override
    public void updateRemarkExtension(final Callback<User> callback, final long openId, final String property, final String value) {
        TraceWrapper tw = null;
        try {
            tw = TraceUtils.startTrace("[TAG] uptRemarkExtension start");

            // The property must be non-empty. The value may be null or empty.
            if (openId <= 0 || TextUtils.isEmpty(property)) {
                CallbackUtils.onException(callback, "101002", "PARAMETER_ERR unavailable openId or key");
                tw.error("[API] openId=" + openId + " key=" + property);
                return;
            }

            if (!IMUtils.isLogin(callback)) {
                return;
            }

            new IMTask<Void, User>(callback, true, IMContext.getInstance().getExecutor()) {
                @Override
                public void onExecuteRpc(Void param, Callback<User> rpcCallback) {
                    TraceWrapper tw = null;
                    try {
                        tw = TraceUtils.startTrace("[TAG] uptRemarkExtension onExecuteRpc");

                        User cache = IMModule.getInstance().getUserCache().getUser(openId);
                        // The short-circuit applies only when the cached map holds a non-null
                        // value equal to value. A null value never matches, so it always goes to
                        // the server.
                        if (cache != null &&
                                cache.remarkExtension() != null &&
                                cache.remarkExtension().get(property) != null &&
                                cache.remarkExtension().get(property).equals(value)) {
                            tw.info("[API] return from local");
                            CallbackUtils.onSuccess(callback, cache);
                            return;
                        }

                        AliasModel model = new AliasModel();
                        model.openId = openId;
                        // The extension map is created when the model has none, so the model
                        // carries just this one key.
                        if(model.extension == null){
                            model.extension = new HashMap<String, String>();
                        }
                        model.extension.put(property, value);

                        tw.info("[API] rpc upd");
                        IMModule.getInstance().getUserRpc().updateAlias(256, model, rpcCallback);
                    } finally {
                        TraceUtils.endTrace(tw);
                    }
                }

                @Override
                public RPCResult onAfterRpc(RPCResult rpcResult) {
                    TraceWrapper tw = null;
                    try {
                        tw = TraceUtils.startTrace("[TAG] uptRemarkExtension onAfterRpc");

                        // Success with a cache update that reports true swaps the result for the
                        // cached user. Otherwise the server's result is kept.
                        if (rpcResult.mIsSuccess && IMModule.getInstance().getUserCache().updateRemarkExtension(openId, property, value)) {
                            rpcResult.mRpcResult = IMModule.getInstance().getUserCache().getUser(openId);
                            tw.info("[API] cache upd ok:");
                        }
                        return rpcResult;
                    } finally {
                        TraceUtils.endTrace(tw);
                    }
                }
            }.start();
        } finally {
            TraceUtils.endTrace(tw);
        }
    }

    /**
     * Sends several remark extension entries for one user. Unlike the single-key form, it never
     * checks the cache first and always calls the server.
     */
    @Override
    public void updateRemarkExtension(final Callback<User> callback, final long openId, final Map<String, String> extension) {
        TraceWrapper tw = null;
        try {
            tw = TraceUtils.startTrace("[TAG] uptRemarkExtension start");

            // Only a null map is rejected. An empty map passes and is sent as an empty extension.
            if (openId <= 0 || extension == null) {
                CallbackUtils.onException(callback, "101002", "PARAMETER_ERR unavailable openId or extension");
                tw.error("[API] openId=" + openId + " extension=" + extension);
                return;
            }

            if (!IMUtils.isLogin(callback)) {
                return;
            }

            new IMTask<Void, User>(callback, true, IMContext.getInstance().getExecutor()) {
                // Here too the parameter callback is the RPC callback from IMTask, not the
                // caller's callback.
                @Override
                public void onExecuteRpc(Void param, Callback<User> callback) {
                    TraceWrapper tw = null;
                    try {
                        tw = TraceUtils.startTrace("[TAG] uptRemarkExtension onExecuteRpc");

                        AliasModel model = new AliasModel();
                        model.openId = openId;
                        if(model.extension == null){
                            model.extension = new HashMap<String, String>();
                        }
                        model.extension.putAll(extension);

                        tw.info("[API] rpc upd");
                        IMModule.getInstance().getUserRpc().updateAlias(256, model, callback);
                    } finally {
                        TraceUtils.endTrace(tw);
                    }
                }

                @Override
                public RPCResult onAfterRpc(RPCResult rpcResult) {
                    TraceWrapper tw = null;
                    try {
                        tw = TraceUtils.startTrace("[TAG] uptRemarkExtension onAfterRpc");

                        // On success, the whole given map is applied to the cache, and the cached
                        // user replaces the result only when that update reports true.
                        if (rpcResult.mIsSuccess && IMModule.getInstance().getUserCache().updateRemarkExtensions(openId, extension)) {
                            rpcResult.mRpcResult = IMModule.getInstance().getUserCache().getUser(openId);
                            tw.info("[API] cache upd ok:");
                        }
                        return rpcResult;
                    } finally {
                        TraceUtils.endTrace(tw);
                    }
                }
            }.start();
        } finally {
            TraceUtils.endTrace(tw);
        }
    }

    /**
     * Fetches remark data for all users from the server without reading the cache first. It is
     * also the entry point used by the remark sync listener.
     */
    @Override
    public void fetchUsersRemark(final Callback<List<User>> callback) {
        TraceWrapper tw = null;
        try {
            tw = TraceUtils.startTrace("[TAG] fetch Alias start");
            tw.info("[API] fetch Alias start");

            if (!IMUtils.isLogin(callback)) {
                return;
            }

            new IMTask<Void, List<User>>(callback, true, IMContext.getInstance().getExecutor()) {
                @Override
                public void onExecuteRpc(Void param, Callback<List<User>> callback) {
                    TraceWrapper tw = null;
                    try {
                        tw = TraceUtils.startTrace("[TAG] fetch Alias onExecuteRpc");
                        tw.info("[API] fetch Alias onExecuteRpc");

                        IMModule.getInstance().getUserRpc().getAliases(callback);
                    } finally {
                        TraceUtils.endTrace(tw);
                    }
                }

                @Override
                public RPCResult onAfterRpc(RPCResult rpcResult) {
                    TraceWrapper tw = null;
                    try {
                        tw = TraceUtils.startTrace("[TAG] fetch Alias onAfterRpc");

                        if (rpcResult.mIsSuccess) {
                            // The list returned by the cache's updateUsersRemark replaces the RPC
                            // list, so the caller gets what the cache returns, which the log line
                            // allows to be null.
                            rpcResult.mRpcResult = IMModule.getInstance().getUserCache().updateUsersRemark(rpcResult.mRpcResult);
                            tw.info("[API] fetch Alias result:" + (rpcResult.mRpcResult == null ? 0 : rpcResult.mRpcResult.size()));
                        }
                        return rpcResult;
                    } finally {
                        TraceUtils.endTrace(tw);
                    }
                }
            }.start();
        } finally {
            TraceUtils.endTrace(tw);
        }
    }

    /**
     * Passes the id-to-version map straight to UserConverter, with no login or argument check.
     */
    @Override
    public void updateUsers(Map<Long, Long> otherUid2version) {
        UserConverter.updateUsers(otherUid2version);
    }

    /**
     * Listeners are held by UserListenerRegistry, not by this instance, so adding or removing them
     * does not depend on which service object is used.
     */
    @Override
    public void addUserListener(UserListener userListener) {
        UserListenerRegistry.addListener(userListener);
    }

    @Override
    public void removeUserListener(UserListener userListener) {
        UserListenerRegistry.removeListener(userListener);
    }

    /**
     * Holder for the singleton. The JVM initializes it on first access from getInstance, which
     * gives lazy, once-only creation without locking.
     */
    static class InstanceHandler {
        public static UserServiceImpl sInstance = new UserServiceImpl();

        private InstanceHandler() {
        }
    }

    /**
     * Package-private, so outside code obtains the service through getInstance or IMEngine.
     */
    UserServiceImpl() {

    }

    /**
     * Sync listener for remark data. It reacts only to onTooLong2 by acknowledging the event and
     * fetching all remarks again.
     */
    public static class UserRemarkSyncListener implements SyncEventListener {

        @Override
        public void onTooLong2(final SyncAck ack) {
            // Acknowledges before fetching, so the ack never depends on the fetch's outcome. The
            // fetch result is only logged and reported to StatisticsTools as success or failure.
            ack.success();
            // Obtains the service through IMEngine's lookup rather than this class's own
            // getInstance.
            IMEngine.getIMService(UserService.class).fetchUsersRemark(new Callback<List<User>>() {

                @Override
                public void onSuccess(List<User> data) {
                    TraceUtils.info("[PUSH] SyncEvent", "fetch suc in too long2");
                    StatisticsTools.commitRateSuccess("SyncAll", "Remark");
                }

                @Override
                public void onProgress(List<User> data, int progress) {
                    // ignore
                }

                @Override
                public void onException(String code, String reason) {
                    TraceUtils.error("[PUSH] SyncEvent", "fetch fail in too long2");
                    StatisticsTools.commitRateFailure("SyncAll", "Remark", code, "");
                }
            });
        }
    }
}
