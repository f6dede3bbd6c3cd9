package com.alibaba.wukong.idl.relation.client;

import com.alibaba.wukong.idl.relation.models.FollowModel;
import com.alibaba.wukong.idl.relation.models.FollowPageModel;
import com.selrovel.msgpack.Deduplicate;
import com.selrovel.msgpack.rpc.RequestHandler;
import com.selrovel.model.MessageMarker;

public interface FollowIService extends MessageMarker {

    /**
     * 关注
     *
     * @param openId 关注的目标
     * @param tag  目标标签
     * @param requestHandler 请求回调
     */
    void follow(Long openId, Long tag, RequestHandler<FollowModel> requestHandler);

    /**
     * 取关操作
     *
     * @param openId 目标openId
     * @param tag 目标标签
     * @param requestHandler 请求回调
     */
    void unfollow(Long openId, Long tag, RequestHandler<FollowModel> requestHandler);

    /**
     * 查询关注状态
     *
     * @param openId 查询的openId
     * @param targetOpenId 被关注的目标
     * @param requestHandler 请求回调
     */
    void getStatus(Long openId, Long targetOpenId, RequestHandler<FollowModel> requestHandler);

    /**
     * 获得关注列表（我关注的）
     *
     * @param openId 查询的openId
     * @param startIndex 起始openid
     * @param count 获取的列表长度
     * @param requestHandler 请求回调
     */
    void listFollowings(Long openId, Long startIndex, Integer count, RequestHandler<FollowPageModel> requestHandler);

    /**
     * 获得粉丝列表（关注我的人）
     *
     * @param openId 查询的openId
     * @param start 起始openid
     * @param count 获取的列表长度
     * @param requestHandler 请求回调
     */
    void listFollowers(Long openId, Long start, Integer count, RequestHandler<FollowPageModel> requestHandler);

    /**
     * 获得互相关注列表
     *
     * @param openId 查询的openId
     * @param start 起始openid
     * @param count 获取的列表长度
     * @param requestHandler 请求回调
     */
    void listBilateral(Long openId, Long start, Integer count, RequestHandler<FollowPageModel> requestHandler);

    /**
     * 获得列表
     *
     * @param openId 查询的openId
     * @param tag 标签
     * @param count 获取的列表长度
     * @param requestHandler 请求回调
     */
    @Deduplicate
    void listAll(Long openId, Long tag, Integer count, RequestHandler<FollowPageModel> requestHandler);

}
