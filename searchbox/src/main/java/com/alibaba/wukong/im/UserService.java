package com.alibaba.wukong.im;

import com.alibaba.wukong.Callback;

import java.util.List;
import java.util.Map;

/**
 * 用户管理
 *
 */
public interface UserService {
    /**
     * 根据用户ID获取单个用户<br>
     *
     * @param openId 用户ID
     * @param callback 结果回调
     */
    void getUser(Callback<User> callback, Long openId);

    /**
     * 根据用户账号获取单个用户<br>
     *
     * @param account 用户账号
     * @param callback 结果回调
     */
    void getUser(Callback<User> callback, String account);

    /**
     * 根据用户ID批量获取用户集合<br>
     *
     * @param openIds 用户ID列表
     * @param callback 结果回调
     */
    void listUsers(Callback<List<User>> callback, List<Long> openIds);

    /**
     * 根据用户账号批量获取用户集合<br>
     *
     * @param accounts 用户账号列表
     * @param isTriggerNewRoster 在本地如果没有该用户则是否向服务端请求一次<br>
     * @param callback 结果回调
     */
    void listUsers(Callback<List<User>> callback, List<String> accounts, boolean isTriggerNewRoster);

    /**
     * 获取用户信息备注<br>
     *
     * @param callback 结果回调
     *            {@link com.alibaba.wukong.Callback#onSuccess(Object)}的参数为List&lt;{@link com.alibaba.wukong.im.User}&gt;类型<br>
     */
    void fetchUsersRemark(Callback<List<User>> callback);

    /**
     * 更新用户信息 <br>
     *
     * @param usersVersion  该用户对应的最低版本 <br>
     */
    void updateUsers(Map<Long, Long> usersVersion);

    /**
     * 修改我的扩展信息<br>
     *
     * @param extKey
     * @param extValue
     * @param callback 结果回调
     */
    void updateExtension(Callback<Void> callback, String extKey, String extValue);

    /**
     * 批量修改我的扩展信息<br>
     *
     * @param extension
     * @param callback 结果回调
     */
    void updateExtension(Callback<Void> callback, Map<String, String> extension);

    /**
     * 修改我的头像<br>
     *
     * @param avatarUrl 头像URL
     * @param callback 结果回调
     */
    void updateAvatar(Callback<Void> callback, String avatarUrl);

    /**
     * 修改我的昵称<br>
     *
     * @param nickname 要修改的昵称
     * @param callback 结果回调
     */
    void updateNickname(Callback<Void> callback, String nickname);

    /**
     * 修改我的头像和昵称<br>
     *
     * @param avatarUrl 头像URL
     * @param nickname 要修改的昵称
     * @param callback 结果回调
     */
    void updateNickAndAvatar(Callback<Void> callback, String nickname, String avatarUrl);

    /**
     * 修改给对方的备注名称<br>
     *
     * @param remark 备注名称
     * @param callback 结果回调
     */
    void updateRemark(Callback<Void> callback, String remark);

    /**
     * 设置给对方的备注扩展信息<br>
     *
     * @param openId
     * @param extKey
     * @param extValue
     * @param callback 结果回调
     */
    void updateRemarkExtension(Callback<User> callback, long openId, String extKey, String extValue);

    /**
     * 设置给对方的备注扩展信息<br>
     *
     * @param openId
     * @param extension
     * @param callback 结果回调
     */
    void updateRemarkExtension(Callback<User> callback, long openId, Map<String, String> extension);

    /**
     * 设置给对方的备注语音<br>
     *            {@link com.alibaba.wukong.im.User}
     */
    void updateRemarkSound(Callback<User> callback, long openId, String sound);

    /**
     * 修改个人资料 <br>
     *
     * @param gender
     *            {@link com.alibaba.wukong.im.User.Gender}
     */
    public void updateProfile(Callback<Void> callback, User.Gender gender, Long birthday, String city,
                              String griendshipSign, String nicknamePinyin);

    /**
     * 修改手机号 <br>
     *
     * @param mobile
     *            手机号
     * @param verificationCode
     *            验证码
     */
    public void updateMobile(Callback<Void> callback, String mobile, String verificationCode);

    /**
     * 添加用户监听 <br>
     *
     * @param listener
     *            监听器
     */
    public void addUserListener(UserListener listener);

    /**
     * 移除用户监听 <br>
     *
     * @param listener
     *            监听器
     */
    public void removeUserListener(UserListener listener);

    /**
     * Asynchronous, and it targets another user by openId. Like updateRemarkExtension and
     * updateRemarkSound, it delivers the updated User through the callback instead of Void.
     */
    public void updateAlias(Callback<User> callback, long openId, String alias);

}
