// Stand-in for the location wrapper (the map SDK behind it is a device service): a request is
// answered on the main thread with the newest fix that Android's LocationManager knows, or with
// a failure when there is none. A fix gets the place fields of the nearest place within two
// kilometres that the map search stand-in knows (PlaceService), unless it has them already.
package com.uc.searchbox.wrapper.stats.location;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceService;

import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Each request joins the pending list, and a new thread answers it once: among the enabled
 * providers it takes the fix with the latest time, and on equal times the first one found. The
 * provider, time and distance arguments are ignored, and the repeating request methods also answer
 * once. A fix with no city code gets place fields from PlaceService on that thread. The answer is
 * posted to the main looper; a callback removed before then hears nothing. A missing location
 * permission ends in onLocationFailed, with the SecurityException as its cause.
 */
public class LocationHelper {
    public static final int ERROR_NO_FIX = -1;

    private static LocationHelper instance;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<LocationCallback> pending = new ArrayList<>();

    private LocationHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized LocationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LocationHelper(context);
        }
        return instance;
    }

    public Context getApplicationContext() {
        return context;
    }

    public void requestLocation(String provider, long minTime, float minDistance, final LocationCallback callback) {
        pending.add(callback);
        new Thread(new Runnable() {
            @Override
            public void run() {
                deliver(callback);
            }
        }).start();
    }

    public void requestLocationUpdates(String provider, long minTime, float minDistance, LocationCallback callback) {
        requestLocation(provider, minTime, minDistance, callback);
    }

    public void requestUpdates(String provider, long minTime, float minDistance, LocationCallback callback) {
        requestLocation(provider, minTime, minDistance, callback);
    }

    public void removeCallback(LocationCallback callback) {
        pending.remove(callback);
    }

    public void removeListener(LocationCallback callback) {
        removeCallback(callback);
    }

    public void removeLocationListener(LocationCallback callback) {
        removeCallback(callback);
    }

    public void removeUpdates(LocationCallback callback) {
        removeCallback(callback);
    }

    private void deliver(final LocationCallback callback) {
        android.location.Location newest = null;
        Exception error = null;
        android.location.LocationManager manager =
                (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String name : manager.getProviders(true)) {
                android.location.Location fix = manager.getLastKnownLocation(name);
                if (fix != null && (newest == null || fix.getTime() > newest.getTime())) {
                    newest = fix;
                }
            }
        } catch (SecurityException e) {
            error = e;
        }
        final Location fix = newest != null ? new Location(newest) : null;
        if (fix != null && fix.getCityCode() == null) {
            addPlace(fix);
        }
        final Exception failure = error;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!pending.remove(callback)) {
                    return;
                }
                if (fix != null) {
                    callback.onLocationChanged(fix);
                } else {
                    callback.onLocationFailed(ERROR_NO_FIX, "no location fix", failure);
                }
            }
        });
    }

    private static void addPlace(Location fix) {
        try {
            for (JSONObject place : PlaceService.find(null, null,
                    new LatLonPoint(fix.getLatitude(), fix.getLongitude()), 2, 1, 0)) {
                Bundle extras = fix.getExtras() != null ? fix.getExtras() : new Bundle();
                extras.putString("city", extras.getString("city", place.optString("city")));
                extras.putString("cityCode", place.optString("cityCode"));
                extras.putString("address", place.optString("address"));
                extras.putString("snippet", place.optString("address"));
                extras.putString("poiId", place.optString("id"));
                extras.putString("desc", place.optString("city") + " " + place.optString("address") + " " + place.optString("name"));
                fix.setExtras(extras);
            }
        } catch (IOException e) {
            // The fix goes without its place.
        }
    }
}
