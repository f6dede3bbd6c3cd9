/*
 * Event holding only a result code, passed straight to BaseEvent.
 */
package com.uc.searchbox.lifeservice.im.event;

import com.uc.searchbox.event.BaseEvent;

public class RefreshEvent extends BaseEvent {

    public RefreshEvent(int returnCode) {
        super(returnCode);
    }
}
