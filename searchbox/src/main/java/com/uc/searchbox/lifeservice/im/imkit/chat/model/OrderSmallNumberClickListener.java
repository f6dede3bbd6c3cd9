/*
 * On a tap, posts a MessageViewEvent built with 14 to the main thread through EventHub. The event
 * carries the value given at construction as its timestamp, along with the fixed layout mode 2 and
 * status 101.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.model;

import android.view.View;

import com.uc.searchbox.event.EventHub;
import com.uc.searchbox.lifeservice.im.event.MessageViewEvent;

class OrderSmallNumberClickListener implements View.OnClickListener {
    final OrderForSmallNumberReceiveMessage message;
    final long eventValue;
    OrderSmallNumberClickListener(OrderForSmallNumberReceiveMessage message, long eventValue){
        this.message = message;
        this.eventValue = eventValue;
    }
    @Override
    public void onClick(View v) {
        MessageViewEvent event = new MessageViewEvent(14);
        event.setTimestamp(this.eventValue);
        event.setLayoutMode(2);
        event.setStatus(101);
        EventHub.postOnMainThread(event);
    }
}
