package com.ali.user.mobile.login.param;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * One login request. scene and token carry a risk check on to the next request.
 */
public class LoginParam implements Serializable {
    private static final long serialVersionUID = 1L;

    public String loginAccount;
    public String loginPassword;
    public String loginType;
    public String checkCodeId;
    public String checkCode;
    public String scene;
    public String token;
    public String alipayEnvJson;
    public String taobaoEnvJson;
    public Map<String, String> externParams = new HashMap<String, String>();
}
