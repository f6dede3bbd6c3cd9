package com.alibaba.wukong.idl.relation.client;

import com.alibaba.wukong.idl.relation.models.BlacklistModel;
import com.alibaba.wukong.idl.relation.models.BlacklistPageModel;
import com.selrovel.msgpack.rpc.RequestHandler;
import com.selrovel.model.MessageMarker;

/**
 * Methods return void. Each result type is given by the RequestHandler's type parameter. listAll
 * pages by a start openid and a count and answers with a BlacklistPageModel.
 */
public interface BlacklistIService extends MessageMarker {

    /**
     * 添加黑名单
     *
     * @param openId 拉黑的目标
     * @param requestHandler 请求回调
     */
    void addToBlacklist(Long openId, RequestHandler<BlacklistModel> requestHandler);

    /**
     * 将黑名单移除
     *
     * @param openId 移除黑名单中的目标
     * @param requestHandler 请求回调
     */
    void removeFromBlacklist(Long openId, RequestHandler<BlacklistModel> requestHandler);

    /**
     * 查询黑名单
     *
     * @param openId 要查询的目标
     * @param requestHandler 请求回调
     */
    void getStatus(Long openId, RequestHandler<BlacklistModel> requestHandler);

    /**
     * 获得列表
     *
     * @param startIndex 起始openid
     * @param count 获取的列表长度
     * @param requestHandler 请求回调
     */
    void listAll(Long startIndex, Integer count, RequestHandler<BlacklistPageModel> requestHandler);

}
