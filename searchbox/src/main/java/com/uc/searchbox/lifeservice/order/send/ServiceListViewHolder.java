/*
 * Caches the name TextView of one service-list row so a recycled row need not look it up again.
 */
package com.uc.searchbox.lifeservice.order.send;

import android.widget.TextView;

class ServiceListViewHolder {
    TextView nameText;

    private final ServiceListAdapter adapter;

    ServiceListViewHolder(ServiceListAdapter serviceListAdapter) {
        adapter = serviceListAdapter;
    }

}
