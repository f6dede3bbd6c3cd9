// Stand-in for the map SDK's place search (the map search service can't be had): the places of
// the stand-in server (PlaceService) within ten kilometres of a point, or holding a keyword, a
// page at a time. The places belong to the city that the search is made for.
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceService;
import com.amap.api.services.core.PoiItem;

import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private static final int NEARBY_KM = 10;

    private final String cityCode;

    public PoiSearch(Context context, String cityCode) {
        this.cityCode = cityCode;
    }

    public List<PoiItem> searchNearby(LatLonPoint center, int pageSize, int pageIndex) throws AMapException {
        return search(null, center, pageSize, pageIndex);
    }

    public List<PoiItem> searchKeyword(String keyword, int pageSize, int pageIndex) throws AMapException {
        return search(keyword, null, pageSize, pageIndex);
    }

    private List<PoiItem> search(String keyword, LatLonPoint center, int pageSize, int pageIndex) throws AMapException {
        List<PoiItem> items = new ArrayList<>();
        try {
            for (JSONObject place : PlaceService.find(keyword, cityCode, center, NEARBY_KM, pageSize, pageIndex)) {
                items.add(new PoiItem(place.optString("id"), new LatLonPoint(place.optDouble("lat"), place.optDouble("lon")),
                        place.optString("name"), place.optString("address"), place.optString("cityCode")));
            }
        } catch (IOException e) {
            throw new AMapException(e.getMessage());
        }
        return items;
    }
}
