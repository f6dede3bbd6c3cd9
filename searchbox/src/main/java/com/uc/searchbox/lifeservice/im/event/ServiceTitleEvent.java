/*
 * Event exposing title, subtitle and content strings, which are never assigned here, with a
 * protected constructor that fixes the result code at 0.
 */
package com.uc.searchbox.lifeservice.im.event;

import com.uc.searchbox.event.BaseEvent;

public class ServiceTitleEvent extends BaseEvent {
    private String title;
    private String subtitle;
    private String content;

    public String getContent() {
        return content;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    protected ServiceTitleEvent() {
        super(0);
    }
}
