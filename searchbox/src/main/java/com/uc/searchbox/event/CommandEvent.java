/*
 * Adds nothing to BaseEvent; its own class lets subscribers tell command events apart.
 */
package com.uc.searchbox.event;

public class CommandEvent extends BaseEvent {

    public CommandEvent(int message) {
        super(message);
    }
}
