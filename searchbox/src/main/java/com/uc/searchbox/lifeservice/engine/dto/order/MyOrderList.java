/*
 * Paged list of MyOrder entries built on PageListDto, with one extra string tag carried alongside.
 */
package com.uc.searchbox.lifeservice.engine.dto.order;

import com.uc.searchbox.commonui.ptr.fragments.PageListDto;

/**
 * 首页我的订单列表
 */
public class MyOrderList extends PageListDto<MyOrder> {


    /**
     * 序列化id
     */
    private static final long serialVersionUID = -1680684170413026347L;

    public String tag;
}
