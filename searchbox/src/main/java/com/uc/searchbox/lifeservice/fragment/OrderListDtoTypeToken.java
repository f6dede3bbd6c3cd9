/*
 * Gson TypeToken subclass that captures the OrderList type so responses can be parsed into it; it
 * holds the order list fragment it was created for.
 */
package com.uc.searchbox.lifeservice.fragment;

import com.google.gson.reflect.TypeToken;
import com.uc.searchbox.engine.dto.order.OrderList;

class OrderListDtoTypeToken extends TypeToken<OrderList> {

    final OrderListFragment orderListFragment;

    OrderListDtoTypeToken(OrderListFragment orderListFragment) {
        this.orderListFragment = orderListFragment;
    }

}
