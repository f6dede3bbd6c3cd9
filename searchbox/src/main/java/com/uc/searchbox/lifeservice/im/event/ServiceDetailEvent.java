/*
 * Event exposing a service's title, type, contact, price and time strings through getters only.
 * Nothing here assigns them, so they read as null, and the protected constructor fixes the result
 * code at 0.
 */
package com.uc.searchbox.lifeservice.im.event;

import com.uc.searchbox.event.BaseEvent;

public class ServiceDetailEvent extends BaseEvent {
    private String title;
    private String serviceType;
    private String contact;
    private String servicePrice;
    private String time;

    public String getTitle() {
        return title;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getContact() {
        return contact;
    }

    public String getServicePrice() {
        return servicePrice;
    }

    public String getTime() {
        return time;
    }

    protected ServiceDetailEvent() {
        super(0);
    }
}
