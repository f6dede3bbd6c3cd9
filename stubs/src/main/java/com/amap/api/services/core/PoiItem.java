// Stand-in for the map SDK's place of interest (the map search service can't be had). The
// callers read the point, the address line (getSnippet()), the id and the city code.
package com.amap.api.services.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Unlike the map SDK's place, which is built from id, point, title and snippet and has setters,
 * this stub takes the city code in its constructor and allows no later change.
 */
public class PoiItem implements Parcelable {
    private final String poiId;
    private final LatLonPoint point;
    private final String title;
    private final String snippet;
    private final String cityCode;

    public PoiItem(String poiId, LatLonPoint point, String title, String snippet, String cityCode) {
        this.poiId = poiId;
        this.point = point;
        this.title = title;
        this.snippet = snippet;
        this.cityCode = cityCode;
    }

    public String getTitle() {
        return title;
    }

    public LatLonPoint getPoint() {
        return point;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getPoiId() {
        return poiId;
    }

    public String getCityCode() {
        return cityCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(poiId);
        dest.writeParcelable(point, flags);
        dest.writeString(title);
        dest.writeString(snippet);
        dest.writeString(cityCode);
    }

    public static final Creator<PoiItem> CREATOR = new Creator<PoiItem>() {
        @Override
        public PoiItem createFromParcel(Parcel source) {
            return new PoiItem(source.readString(),
                    (LatLonPoint) source.readParcelable(LatLonPoint.class.getClassLoader()),
                    source.readString(), source.readString(), source.readString());
        }

        @Override
        public PoiItem[] newArray(int size) {
            return new PoiItem[size];
        }
    };
}
