/*
 * An order list fragment that always requests order type 2.
 */
package com.uc.searchbox.lifeservice.fragment;

public class SoldOrderListFragment extends OrderListFragment {
    @Override
    protected int getOrderType() {
        return 2;
    }

}
