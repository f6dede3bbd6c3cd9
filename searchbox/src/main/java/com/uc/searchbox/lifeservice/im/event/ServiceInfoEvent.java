/*
 * Event exposing a service's title, type, name, contact and address strings through getters only.
 * Nothing here assigns them, so they read as null, and the protected constructor fixes the result
 * code at 0.
 */
package com.uc.searchbox.lifeservice.im.event;

import com.uc.searchbox.event.BaseEvent;

public class ServiceInfoEvent extends BaseEvent {
    private String title;
    private String serviceType;
    private String serviceName;
    private String contact;
    private String address;

    public String getTitle() {
        return title;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getContact() {
        return contact;
    }

    public String getAddress() {
        return address;
    }

    protected ServiceInfoEvent() {
        super(0);
    }
}
