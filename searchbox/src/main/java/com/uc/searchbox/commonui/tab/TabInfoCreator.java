/*
 * Parcelable creator for TabInfo: it rebuilds one TabInfo from a Parcel or allocates an array.
 * Each interface method delegates to a public helper that does the same work.
 */
package com.uc.searchbox.commonui.tab;

import android.os.Parcel;
import android.os.Parcelable;

final class TabInfoCreator implements Parcelable.Creator<TabInfo> {
    @Override
    public TabInfo createFromParcel(Parcel source) {
        return createTabInfo(source);
    }

    public TabInfo createTabInfo(Parcel source) {
        return new TabInfo(source);
    }

    @Override
    public TabInfo[] newArray(int size) {
        return newTabInfoArray(size);
    }

    public TabInfo[] newTabInfoArray(int size) {
        // Every slot starts null, and the caller fills them.
        return new TabInfo[size];
    }
}
