/*
 * Click handler for one hot-service item that passes the item's text to the listener registered on
 * its HotServiceView.
 */
package com.uc.searchbox.lifeservice.search;

import android.view.View;

import com.uc.searchbox.engine.dto.service.HotService;

class HotServiceItemClickListener implements View.OnClickListener {
    final HotServiceView hotServiceView;
    final HotService service;

    HotServiceItemClickListener(HotServiceView paramHotServiceView, HotService paramHotService) {
        this.hotServiceView = paramHotServiceView;
        this.service = paramHotService;
    }

    @Override
    public void onClick(View paramView) {
        // With no listener registered the click is ignored. The text passed is the content as
        // already shortened by setView.
        if (this.hotServiceView.listener != null)
            this.hotServiceView.listener.onHotWordClick(this.service.content);
    }
}
