/*
 * Plain Serializable holder of login account details, all kept as strings, including userId;
 * unlike AccountInfo it carries no SerializedName annotations.
 */
package com.uc.searchbox.lifeservice.engine.dto.account;

import java.io.Serializable;

/**
 * 获取淘宝登陆的账户信息
 *
 */
public class TaobaoLoginResult implements Serializable {

    private static final long serialVersionUID = 3354589620674498396L;

    public String userId;

    public String nickName;

    public String hid;

    public String headImg;

    public String alipayLoginId;

    public String havanaSsoToken;

    /// 淘宝登入的id ##
    public String tbLoginId;
}
