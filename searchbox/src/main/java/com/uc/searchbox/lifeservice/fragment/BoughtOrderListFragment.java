package com.uc.searchbox.lifeservice.fragment;

public class BoughtOrderListFragment extends OrderListFragment {
    /**
     * Order type 1, the orders this user bought.
     */
    @Override
    protected int getOrderType() {
        return 1;
    }

}
