/*
 * RPC interface for user profiles. It looks one up by open id or mobile, looks up many by lists of
 * either, and updates one, which replies with no value. Batch lookups answer with a list of
 * ProfileModel.
 */
package com.alibaba.wukong.idl.user.client;

import com.alibaba.wukong.idl.user.models.ProfileModel;
import com.selrovel.model.MessageMarker;
import com.selrovel.msgpack.rpc.RequestHandler;

import java.util.List;

public interface UserIService extends MessageMarker {

    void getUserProfileByOpenId(Long openId, RequestHandler<ProfileModel> handler);

    void getUserProfilesByOpenIds(List<Long> openIds, RequestHandler<List<ProfileModel>> handler);

    void getUserProfileByMobile(String mobile, RequestHandler<ProfileModel> handler);

    void getUserProfilesByMobiles(String appKey, List<String> mobiles, Boolean openIdOnly, RequestHandler<List<ProfileModel>> handler);

    void updateUserProfile(ProfileModel profile, RequestHandler<Void> handler);
}
