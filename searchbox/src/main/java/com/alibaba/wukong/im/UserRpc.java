/*
 * Wraps the user profile and alias remote calls. Each public method checks its argument and then
 * builds an RPCRequestHandler subclass around the caller's callback. That subclass's convertDo
 * maps the wire models (ProfileModel or AliasModel) to UserImpl objects. The method then writes a
 * trace line keyed by the handler's mid and passes the handler to the service proxy that
 * RpcClientFactory returns. Profile calls go to UserIService and alias calls to AliasIService, and
 * no state is kept between calls.
 */
package com.alibaba.wukong.im;

import android.text.TextUtils;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.WKManager;
import com.alibaba.wukong.idl.user.client.AliasIService;
import com.alibaba.wukong.idl.user.client.UserIService;
import com.alibaba.wukong.idl.user.models.AliasModel;
import com.alibaba.wukong.idl.user.models.ProfileModel;
import com.alibaba.wukong.im.base.RPCRequestHandler;
import com.alibaba.wukong.im.context.IMContext;
import com.selrovel.msgpack.rpc.RpcClientFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Each call checks its input first. Invalid input goes to callback.onException with code "101002",
 * and no request is sent, so the callback must not be null.
 */
public class UserRpc {
	
	//RPC GetProfileByOpenId接口
	public void getProfileByOpenId(Long openId, final Callback<UserImpl> callback) {
		// openId must not be null, because the comparison unboxes it. Zero and negative ids are
		// rejected.
		if(openId<=0){
			callback.onException("101002","101002openId is invalid");
			return;
		}
		// The handler's convertDo maps a single ProfileModel to a UserImpl, and a null model gives
		// a null user rather than an exception.
		RPCRequestHandler<ProfileModel, UserImpl> handler = new RPCRequestHandler<ProfileModel, UserImpl>(
				callback) {
			@Override
			public UserImpl convertDo(ProfileModel object) {
				return toUser(object);
			}

			public UserImpl toUser(ProfileModel model) {
				return model != null ? UserImpl.fromProfile(model) : null;
			}
		};
		// The trace line is written before the request goes out and is tagged with this handler's
		// mid.
		TraceUtils.traceInfo(handler.getMid(), "[TAG] UserRpc","[RPC] getProfile by OpenId");
		RpcClientFactory.get(UserIService.class).getUserProfileByOpenId(
				openId, handler);
	}
	
	//RPC GetProfileByOpenIds接口
	public void getProfilesByOpenIds(List<Long> openIds,
			final Callback<List<UserImpl>> callback) {
		// Only the list itself is checked. Null ids inside a non-empty list are sent as they are.
		if(openIds == null || openIds.size()==0){
			callback.onException("101002", "101002openIds is null or empty");
			return;
		}
		RPCRequestHandler<List<ProfileModel>, List<UserImpl>> handler = new RPCRequestHandler<List<ProfileModel>, List<UserImpl>>(
				callback) {
			@Override
			public List<UserImpl> convertDo(List<ProfileModel> object) {
				// The result keeps the response order. For example, three models with a null in
				// the middle give a list of two users.
				List<UserImpl> users = new ArrayList<UserImpl>();
				// Null entries in the response are dropped, so the result can hold fewer users
				// than were requested.
				for (ProfileModel model : object) {
					if (model != null) {
						UserImpl u = UserImpl.fromProfile(model);
						users.add(u);
					}
				}
				return users;
			}
		};
		TraceUtils.traceInfo(handler.getMid(), "[TAG] UserRpc","[RPC] getProfile by OpenIds");
		RpcClientFactory.get(UserIService.class).getUserProfilesByOpenIds(
				openIds, handler);
	}
	
	//RPC GetProfileByMobile接口
	public void getProfileByMobile(final String mobile,
			final Callback<UserImpl> callback) {
		// TextUtils.isEmpty rejects both null and the empty string, but a string of spaces still
		// passes and is sent.
		if(TextUtils.isEmpty(mobile)){
			callback.onException("101002", "101002mobile is invalid");
			return;
		}
		RPCRequestHandler<ProfileModel, UserImpl> handler = new RPCRequestHandler<ProfileModel, UserImpl>(
				callback) {
			@Override
			public UserImpl convertDo(ProfileModel object) {
				return toUser(object);
			}

			public UserImpl toUser(ProfileModel model) {
				return model != null ? UserImpl.fromProfile(model) : null;
			}
		};
		TraceUtils.traceInfo(handler.getMid(), "[TAG] UserRpc","[RPC] getProfile by mobile");
		RpcClientFactory.get(UserIService.class).getUserProfileByMobile(mobile,
				handler);
	}
	
	//RPC GetProfileByMobiles接口
	public void getProfilesByMobiles(List<String> mobiles,
			Boolean openIdOnly,
			final Callback<List<UserImpl>> callback) {
		// As with openIds, only the list is checked, so empty or null numbers inside it reach the
		// service.
		if(mobiles == null || mobiles.size()==0){
			callback.onException("101002", "101002mobiles is null or empty");
			return;
		}
		RPCRequestHandler<List<ProfileModel>, List<UserImpl>> handler = new RPCRequestHandler<List<ProfileModel>, List<UserImpl>>(
				callback) {
			// The conversion matches getProfilesByOpenIds, so null models are skipped and the list
			// can be shorter than the request.
			@Override
			public List<UserImpl> convertDo(List<ProfileModel> object) {
				List<UserImpl> users = new ArrayList<UserImpl>();
				for (ProfileModel model : object) {
					if (model != null) {
						UserImpl u = UserImpl.fromProfile(model);
						users.add(u);
					}
				}
				return users;
			}
		};
		// openIdOnly is a Boolean passed through unchanged, so null is forwarded as null.
		TraceUtils.traceInfo(handler.getMid(), "[TAG] UserRpc","[RPC] getProfile by mobiles");
		// The application key is read from the IM context on each call and sent along with the
		// numbers.
		RpcClientFactory.get(UserIService.class).getUserProfilesByMobiles(
				WKManager.getAppKey(IMContext.getInstance().getContext()),
				mobiles, openIdOnly, handler);
	}
	
	//RPC UpdateProfile接口
	public void updateProfile(ProfileModel model,
			final Callback<Void> callback) {
		// Only a null model is rejected, and its fields are sent to the service without any check.
		if(model == null){
			callback.onException("101002", "101002 user model is null");
			return;
		}
		RPCRequestHandler<Void, Void> handler = new RPCRequestHandler<Void, Void>(
				callback) {
			// Success carries no value. The callback gets null.
			@Override
			public Void convertDo(Void object) {
				return null;
			}
		};
		TraceUtils.traceInfo(handler.getMid(), "[TAG] UserRpc","[RPC] updProfile");
		RpcClientFactory.get(UserIService.class).updateUserProfile(model,
				handler);
	}
	
	//RPC 更新备注
	public void updateAlias(int type,AliasModel model,final Callback<User> callback){
		// The type value is forwarded to updateData with no range check.
		if(model ==null){
			callback.onException("101002", "101002 alias model is null");
			return;
		}
		// The user passed back is built from alias fields alone, so its profile fields are
		// defaults.
		RPCRequestHandler<AliasModel, User> handler = new RPCRequestHandler<AliasModel, User>(callback) {

		@Override
		public User convertDo(AliasModel model) {
			return toUser(model);
		}
		// A null alias in the response becomes a null user for the callback.
		public User toUser(AliasModel model) {
			return model == null ? null : UserImpl.fromAlias(model);
		}
		};
		TraceUtils.traceInfo(handler.getMid(), "[TAG] UserRpc","[RPC] updAlias");
		RpcClientFactory.get(AliasIService.class).updateData(type,model, handler);
	}
	
	//RPC 查询通讯录备注
	public void getAliases(final Callback<List<User>> callback){
		// There is no input to check here, so this call always sends a request.
		RPCRequestHandler<List<AliasModel>, List<User>> handler = new RPCRequestHandler<List<AliasModel>, List<User>>(
				callback) {
			@Override
			public List<User> convertDo(List<AliasModel> models) {
				// Unlike the profile list calls, a null or empty response yields null rather than
				// an empty list, so zero aliases reach the callback as null.
				List<User> users = null;
				if (models != null && !models.isEmpty()) {
					// The list is sized to the response, but null aliases are skipped, so it can
					// end up holding fewer users.
					users = new ArrayList<User>(models.size());
					for (AliasModel model : models) {
						if (model != null) {
							UserImpl user = UserImpl.fromAlias(model);
							users.add(user);
						}
					}
				}
				return users;
			}
		};
		TraceUtils.traceInfo(handler.getMid(), "[TAG] UserRpc","[RPC] getAlias");
		RpcClientFactory.get(AliasIService.class).queryAll(handler);
	}
	
}
