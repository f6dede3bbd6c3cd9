// Stand-in for the map SDK's place search (the map search service can't be had): places near a
// point, or matching a keyword, are looked up through Android's Geocoder, a page at a time. The
// places belong to the city that the search is made for.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PoiSearch {
    private final Context context;
    private final String cityCode;

    public PoiSearch(Context context, String cityCode) {
        this.context = context;
        this.cityCode = cityCode;
    }

    public List<PoiItem> searchNearby(LatLonPoint center, int pageSize, int pageIndex) throws AMapException {
        try {
            return page(geocoder().getFromLocation(center.getLatitude(), center.getLongitude(),
                    pageSize * (pageIndex + 1)), pageSize, pageIndex);
        } catch (IOException e) {
            throw new AMapException(e.getMessage());
        }
    }

    public List<PoiItem> searchKeyword(String keyword, int pageSize, int pageIndex) throws AMapException {
        try {
            return page(geocoder().getFromLocationName(keyword, pageSize * (pageIndex + 1)), pageSize, pageIndex);
        } catch (IOException e) {
            throw new AMapException(e.getMessage());
        }
    }

    private Geocoder geocoder() throws AMapException {
        if (!Geocoder.isPresent()) {
            throw new AMapException("no geocoder");
        }
        return new Geocoder(context);
    }

    private List<PoiItem> page(List<Address> addresses, int pageSize, int pageIndex) {
        List<PoiItem> items = new ArrayList<>();
        for (int i = pageSize * pageIndex; addresses != null && i < addresses.size(); i++) {
            Address address = addresses.get(i);
            String id = String.format(Locale.US, "%.6f,%.6f", address.getLatitude(), address.getLongitude());
            String line = address.getAddressLine(0);
            String title = address.getFeatureName() != null ? address.getFeatureName() : line;
            items.add(new PoiItem(id, new LatLonPoint(address.getLatitude(), address.getLongitude()),
                    title, line, cityCode));
        }
        return items;
    }
}
