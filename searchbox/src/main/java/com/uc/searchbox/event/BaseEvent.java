/*
 * An event carrying an int message code and an optional obj payload.
 */
package com.uc.searchbox.event;

public class BaseEvent {

    public int message;

    public Object obj;

    public BaseEvent(int message) {
        this.message = message;
    }

    public int getMessage() {
        return message;
    }
}
