/*
 * Caches a row's title view and the id and title of the service that row currently shows;
 * ServiceAdapter fills these in on each bind.
 */
package com.uc.searchbox.lifeservice.order.view;

import android.widget.TextView;

class ServiceItemHolder {
    TextView titleView;
    String serviceId;
    String serviceTitle;

    final ServiceAdapter adapter;

    ServiceItemHolder(ServiceAdapter adapter) {
        this.adapter = adapter;
    }
}
