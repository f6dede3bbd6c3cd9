package com.taobao.login4android.login;

import java.util.Map;

/**
 * 用户登录信息Model
 *
 * 
 */
public class AliUserResponseData {

	/**
	 * Plain holder filled from a login response. Nothing here checks the fields, so any string,
	 * the cookies array or extendAttribute may be null.
	 */
	public long havanaId; //接口返回用户标识，唯一用户标识
    public String  ssoToken; //登录成功后的token，登录凭证
    public String ecode; //登录成功后的信任码，登录校验码
    public String  sid; //Session ID
    public String  nick; //用户昵称
    public String  headPicLink; //头像地址
    public long expires; //session 过期时间
    public long loginTime; //登录时间
    public String[]  cookies;
    public String autoLoginToken; //自动登陆token
    public String userId; //用户id
    public String  havanaSsoToken; // havana登录成功后的token，登录凭证
    public Map<String, Object> extendAttribute;
}
