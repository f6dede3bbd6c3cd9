/*
 * Supplies ConfigObject's Parcelable.Creator. Both untyped entry points forward to typed helpers,
 * which rebuild an object through the ConfigObject(Parcel) constructor or allocate an array of the
 * requested size.
 */
package com.taobao.nbcache;

import android.os.Parcel;
import android.os.Parcelable;

final class ConfigObjectCreator implements Parcelable.Creator
{
    @Override
    public Object createFromParcel(Parcel parcel)
    {
        return this.createConfigObject(parcel);
    }
    
    @Override
    public Object[] newArray(int size)
    {
        return this.newConfigObjectArray(size);
    }
    
    public ConfigObject createConfigObject(Parcel source)
    {
        return new ConfigObject(source);
    }
    
    public ConfigObject[] newConfigObjectArray(int size)
    {
        return new ConfigObject[size];
    }

}
