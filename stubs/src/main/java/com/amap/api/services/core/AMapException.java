// Stand-in for the map SDK's search error (the map search service can't be had).
package com.amap.api.services.core;

public class AMapException extends Exception {

    public AMapException(String message) {
        super(message);
    }
}
