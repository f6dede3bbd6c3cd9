/*
 * An event carrying only an int message, handed to BaseEvent's constructor.
 */
package com.uc.searchbox.event;

public class StateEvent extends BaseEvent {

    public StateEvent(int message) {
        super(message);
    }
}
