// Part of the map SDK stand-ins (the map search service can't be had): asks the places of the
// stand-in server (its map/place route, at the open API host that searchbox.openApiUrl names)
// that hold the keywords, lie in the city or within the radius of a point, a page at a time.
package com.amap.api.services.core;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public final class PlaceService {

    private PlaceService() {
    }

    /** The places found, each with id, name, address, city, cityCode, lat and lon. */
    public static List<JSONObject> find(String keywords, String cityCode, LatLonPoint around, int radiusKm,
                                        int pageSize, int pageIndex) throws IOException {
        StringBuilder url = new StringBuilder(System.getProperty("searchbox.openApiUrl", "http://127.0.0.1:8403/"))
                .append("public/1.0/map/place?ps=").append(pageSize).append("&pn=").append(pageIndex);
        if (keywords != null) {
            url.append("&keywords=").append(URLEncoder.encode(keywords, "UTF-8"));
        }
        if (cityCode != null) {
            url.append("&city=").append(URLEncoder.encode(cityCode, "UTF-8"));
        }
        if (around != null) {
            url.append("&lat=").append(around.getLatitude()).append("&lon=").append(around.getLongitude())
                    .append("&radius=").append(radiusKm);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            JSONObject answer = new JSONObject(body.toString("UTF-8"));
            if (answer.optInt("errorCode") != 0) {
                throw new IOException(answer.optString("errorMsg"));
            }
            JSONArray list = answer.getJSONObject("data").getJSONArray("list");
            List<JSONObject> places = new ArrayList<>();
            for (int i = 0; i < list.length(); i++) {
                places.add(list.getJSONObject(i));
            }
            return places;
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        } finally {
            connection.disconnect();
        }
    }
}
