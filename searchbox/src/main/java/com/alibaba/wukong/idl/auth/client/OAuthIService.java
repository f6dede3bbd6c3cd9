/*
 * Declares the authentication calls a client can make: several login variants, token refresh, an
 * SMS code request and kick. No method returns a value; each outcome goes to the RequestHandler
 * passed last. The handler's type parameter is the reply type: OAuthModel for the four logins and
 * refreshToken, Void for sendLoginSms and kick. Each request model in the models package is the
 * argument of one or two of these calls.
 */
package com.alibaba.wukong.idl.auth.client;

import com.alibaba.wukong.idl.auth.models.AdvancedLoginModel;
import com.alibaba.wukong.idl.auth.models.LoginModel;
import com.alibaba.wukong.idl.auth.models.OAuthModel;
import com.alibaba.wukong.idl.auth.models.RefreshTokenModel;
import com.alibaba.wukong.idl.auth.models.SmsRequestModel;
import com.alibaba.wukong.idl.auth.models.TokenLoginModel;
import com.selrovel.msgpack.Deduplicate;
import com.selrovel.msgpack.NoAuth;
import com.selrovel.msgpack.rpc.RequestHandler;
import com.selrovel.model.MessageMarker;

public interface OAuthIService extends MessageMarker {
    @NoAuth
    @Deduplicate
    public void login(LoginModel loginModel, RequestHandler<OAuthModel> oAuthModelRequestHandler);
    @NoAuth
    @Deduplicate
    public void alogin(AdvancedLoginModel loginModel, RequestHandler<OAuthModel> oAuthModelRequestHandler);
    @NoAuth
    @Deduplicate
    public void loginWithToken(TokenLoginModel tokenLoginModel, RequestHandler<OAuthModel> oAuthModelRequestHandler);
    @NoAuth
    @Deduplicate
    public void refreshToken(RefreshTokenModel refreshTokenModel, RequestHandler<OAuthModel> oAuthModelRequestHandler);
    @NoAuth
    @Deduplicate
    public void sendLoginSms(SmsRequestModel smsRequestModel, RequestHandler<Void> voidRequestHandler);
    @NoAuth
    @Deduplicate
    public void loginBySms(SmsRequestModel smsRequestModel, RequestHandler<OAuthModel> oAuthModelRequestHandler);
    public void kick(Integer param, String deviceId, RequestHandler<Void> voidRequestHandler);
}
