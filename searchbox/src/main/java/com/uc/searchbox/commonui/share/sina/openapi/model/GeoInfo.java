/*
 * Builds a location record from a JSON object by copying nine string fields, with snake_case keys
 * such as city_name mapped to camelCase fields; Status.parse uses it for a status's geo object.
 */
package com.uc.searchbox.commonui.share.sina.openapi.model;

import org.json.JSONObject;

public class GeoInfo {
    public String longitude;
    public String latitude;
    public String city;
    public String province;
    public String cityName;
    public String provinceName;
    public String address;
    public String pinyin;
    public String more;

    /**
     * Null input returns null, which is how an absent geo object becomes a null field; a missing
     * key leaves an empty string from optString rather than null.
     */
    public static GeoInfo parse(JSONObject json) {
        if (null == json) {
            return null;
        }

        GeoInfo gi = new GeoInfo();
        gi.longitude = json.optString("longitude");
        gi.latitude = json.optString("latitude");
        gi.city = json.optString("city");
        gi.province = json.optString("province");
        gi.cityName = json.optString("city_name");
        gi.provinceName = json.optString("province_name");
        gi.address = json.optString("address");
        gi.pinyin = json.optString("pinyin");
        gi.more = json.optString("more");
        return gi;
    }
}
