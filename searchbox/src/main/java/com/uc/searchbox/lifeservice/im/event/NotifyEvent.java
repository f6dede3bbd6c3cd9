/*
 * Event holding only the result code given to BaseEvent.
 */
package com.uc.searchbox.lifeservice.im.event;

import com.uc.searchbox.event.BaseEvent;

public class NotifyEvent extends BaseEvent {

    public NotifyEvent(int returnCode) {
        super(returnCode);
    }
}
