/*
 * Runnable that calls reportPageEnter on the order detail fragment when run.
 */
package com.uc.searchbox.lifeservice.fragment;

class OrderDetailRefreshRunnable implements Runnable {

    final OrderDetailFragment orderDetailFragment;
    OrderDetailRefreshRunnable(OrderDetailFragment orderDetailFragment) {
        this.orderDetailFragment = orderDetailFragment;
    }

    @Override
    public void run() {
        orderDetailFragment.reportPageEnter();
    }
}
