package com.uc.searchbox.lifeservice.engine.dto.pay;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 支付dto
 *
 */
public class PayInfo implements Serializable {

    /**
     * 序列化id
     */
    private static final long serialVersionUID = -124471471404756147L;
    /**
     * 支付链接,字符串
     */
    @SerializedName("orderInfo")
    public String orderInfo;


    /**
     * 是否用微信扫码
     */
    @SerializedName("qrCod")
    public boolean qrCod;

}
