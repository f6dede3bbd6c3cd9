/*
 * Extends the platform location with address details (ad code, country, city code, province, city,
 * district, street, street number, address and point-of-interest name) that set copies out of an
 * AMapLocation. Four of them have getters. Any other kind of location leaves these fields as they
 * were.
 */
package com.uc.searchbox.baselib.location;

import com.amap.api.location.AMapLocation;

public class Location extends android.location.Location {
    private String adCode;
    private String country;

    private String cityCode;
    private String province;

    private String city;
    private String district;
    private String street;

    private String streetNumber;
    private String address;
    private String poiName;

    /**
     * The platform copy constructor passes l to set, so the override below fills the address
     * fields during construction. The fields have no initializers, so nothing clears them
     * afterwards.
     */
    public Location(android.location.Location l) {
        super(l);
    }

    @Override
    public void set(android.location.Location l) {
        super.set(l);
        if (l instanceof AMapLocation) {
            AMapLocation aMapLocation = (AMapLocation) l;
            adCode = aMapLocation.jQ();
            country = aMapLocation.getCountry();
            cityCode = aMapLocation.jO();
            province = aMapLocation.getProvince();
            city = aMapLocation.getCity();
            district = aMapLocation.jR();
            street = aMapLocation.jS();
            streetNumber = aMapLocation.jT();
            address = aMapLocation.getAddress();
            poiName = aMapLocation.jU();
        }
    }

    /**
     * 城市编码。
     */
    public String getCityCode() {
        return cityCode;
    }


    /**
     * 获取城市名
     */
    public String getCity() {
        return city;
    }

    /**
     * 获取街道
     */
    public String getStreet() {
        return street;
    }

    /**
     * 获取区域编码
     */
    public String getAdCode() {
        return adCode;
    }
}
