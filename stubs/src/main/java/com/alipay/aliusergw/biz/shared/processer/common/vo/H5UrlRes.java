/*
 * Stand-in for the login gateway's answer with the address of one of its web pages (see
 * common.H5UrlFacade); resultStatus 1000 is success.
 */
package com.alipay.aliusergw.biz.shared.processer.common.vo;

import java.io.Serializable;

public class H5UrlRes implements Serializable {
    private static final long serialVersionUID = 1L;

    public int resultStatus;
    public String memo;
    public String h5Url;
}
