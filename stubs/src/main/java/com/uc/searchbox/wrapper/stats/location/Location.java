// Stand-in for the location wrapper's fix (the map SDK behind it is a device service): an
// android.location.Location with the place fields that the map SDK adds, read from its extras.
package com.uc.searchbox.wrapper.stats.location;

public class Location extends android.location.Location {

    public Location(android.location.Location location) {
        super(location);
    }

    public String getCity() {
        return extra("city");
    }

    public String getCityCode() {
        return extra("cityCode");
    }

    public String getAddress() {
        return extra("address");
    }

    public String getSnippet() {
        return extra("snippet");
    }

    public String getPoiId() {
        return extra("poiId");
    }

    private String extra(String key) {
        return getExtras() != null ? getExtras().getString(key) : null;
    }
}
