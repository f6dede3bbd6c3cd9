package com.taobao.nbcache;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The settings of one cache block (setBlockConfig), as they travel between the processes.
 */
public class ConfigObject implements Parcelable {
    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<ConfigObject> CREATOR = new ConfigObjectCreator();

    public ConfigObject() {
    }

    ConfigObject(Parcel source) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
