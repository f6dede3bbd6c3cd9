/*
 * Drives paging of the service list. onScroll records whether the list has reached its last rows.
 * When scrolling stops there and no request is running, it either shows the no-more footer or
 * requests the next page.
 */
package com.uc.searchbox.lifeservice.order.view;

import android.view.View;
import android.widget.AbsListView;

class ServiceScrollListener implements AbsListView.OnScrollListener {
    final OrderCreateDialog dialog;

    ServiceScrollListener(OrderCreateDialog dialog) {
        this.dialog = dialog;
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && dialog.scrolledToEnd && !dialog.isRequesting) {
            // With 20 of 20 items loaded, this shows the no-more view; with 10 of 20 it goes on to
            // load.
            if (dialog.count >= dialog.total) {
                dialog.loadingView.setVisibility(View.INVISIBLE);
                dialog.errorView.setVisibility(View.INVISIBLE);
                dialog.noMoreView.setVisibility(View.VISIBLE);
            } else {
                // While the footer is showing an error, an idle scroll does not reload; it only
                // hides the loading and no-more views so the error stays in view.
                if (dialog.footerView.getVisibility() == View.VISIBLE && dialog.errorView.getVisibility() == View.VISIBLE) {
                    dialog.loadingView.setVisibility(View.INVISIBLE);
                    dialog.noMoreView.setVisibility(View.INVISIBLE);
                } else {
                    dialog.loadServiceList(false);
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The list counts as at its end once the visible rows reach the second-to-last item. With
        // 20 items, a first visible index of 12 and 7 visible rows gives 19 >= 19, so this is
        // true.
        dialog.scrolledToEnd = (firstVisibleItem + visibleItemCount) >= (totalItemCount - 1);
    }
}
