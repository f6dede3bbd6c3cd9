/*
 * Event holding only a result code, passed to BaseEvent.
 */
package com.uc.searchbox.lifeservice.im.event;

import com.uc.searchbox.event.BaseEvent;

public class LoadEvent extends BaseEvent {
    public LoadEvent(int code) {
        super(code);
    }
}
