/*
 * Stand-in for the location model of the maker's location service, which no registry serves.
 */
package com.alipay.mobilelbs.common.service.facade.vo;

import java.io.Serializable;

public class Location implements Serializable {
    private static final long serialVersionUID = 1L;

    public double latitude;
    public double longitude;
    public double accuracy;
}
