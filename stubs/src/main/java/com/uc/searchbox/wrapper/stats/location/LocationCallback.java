// Stand-in for the location wrapper's listener (the map SDK behind it is a device service).
// Callers override the result and the failure under several names; each name hands on to the
// next, so the one a caller overrides is reached.
package com.uc.searchbox.wrapper.stats.location;

public interface LocationCallback {

    default void onLocationChanged(Location location) {
        onLocationResult(location);
    }

    default void onLocationResult(Location location) {
        onLocated(location);
    }

    default void onLocated(Location location) {
    }

    default void onLocationFailed(int status, String message, Exception e) {
        onLocationError(status, message, e);
    }

    default void onLocationError(int status, String message, Exception e) {
        onReceivedStatus(status, message, e);
    }

    default void onReceivedStatus(int status, String message, Exception e) {
    }
}
