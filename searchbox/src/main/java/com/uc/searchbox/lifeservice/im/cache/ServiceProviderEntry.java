/*
 * Holds one provider's cached order total, review rating, services, self info, user info and
 * storage time. The fields are package-private, so ServiceProviderCache writes them directly while
 * other code reads them through getters.
 */
package com.uc.searchbox.lifeservice.im.cache;

import com.uc.searchbox.engine.dto.im.SelfInfo;
import com.uc.searchbox.engine.dto.im.ServiceProvider;
import com.uc.searchbox.engine.dto.service.Service;

import java.util.List;

public class ServiceProviderEntry {
    int orderTotal;
    float reviewStar;
    List<Service> service;
    /**
     * Compared with System.currentTimeMillis() by ServiceProviderCache to expire the entry.
     */
    long time;
    SelfInfo selfInfo;
    ServiceProvider userInfo;

    public ServiceProviderEntry() {
        super();
    }

    public float getReviewStar() {
        return reviewStar;
    }

    public int getOrderTotal() {
        return orderTotal;
    }

    public List<Service> getService() {
        return service;
    }

    public SelfInfo getSelfInfo() {
        return selfInfo;
    }

    public ServiceProvider getUserInfo() {
        return userInfo;
    }

}
