/*
 * Paged list of Order entries built on PageListDto, adding no fields of its own.
 */
package com.uc.searchbox.lifeservice.engine.dto.order;

import com.uc.searchbox.commonui.ptr.fragments.PageListDto;

public class OrderList extends PageListDto<Order> {


    /**
     * 序列化id
     */
    private static final long serialVersionUID = -3575511462028149043L;

}
