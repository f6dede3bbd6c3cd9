/*
 * Describes one tab: id, name, icon resources, fragment class and the fragment built from it, plus
 * a one-time active flag. createFragment builds the fragment lazily by reflection and caches it,
 * and the pager adapter can overwrite that cache through setFragment. Parceling writes only the
 * id, name, icon and selected values.
 */
package com.uc.searchbox.commonui.tab;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;

import java.lang.reflect.Constructor;

/**
 * Tab 的信息. 支持Parcelable.
 * 
 */
public class TabInfo implements Parcelable {
    public static final Creator<TabInfo> CREATOR = new TabInfoCreator();
    private int mId;
    private String mName = null;
    private int mIcon;
    private int lightIcon;
    private int darkIcon;
    private int mContentIcon;
    private boolean hidden = false; // 判断是否需要隐藏Tab
    private Fragment fragment = null;
    /**
     * Carried through the parcel as 1 or 0.
     */
    private boolean selected = false;
    private Class fragmentClass = null;
    private Bundle mArguments = null;

    /**
     * Starts true; TabFragmentActivity.onPageSelected clears it after passing it to the fragment,
     * so it stays true until the tab's fragment has been shown.
     */
    private boolean active = true;

    // 该tab是否是 激活tab，激活tab只会在第一次选中时调用

    public TabInfo(int id, String name, int icon, int lightIcon, int darkIcon, int contentIcon,
            Class c) {
        this.mName = name;
        this.mId = id;
        this.mIcon = icon;
        this.lightIcon = lightIcon;
        this.darkIcon = darkIcon;
        this.mContentIcon = contentIcon;
        fragmentClass = c;
    }

    /**
     * Reads fields in the order writeToParcel writes them; the light, dark and content icons, the
     * fragment class and the arguments are not read, so they keep their defaults.
     */
    public TabInfo(Parcel source) {
        mId = source.readInt();
        mName = source.readString();
        mIcon = source.readInt();
        int b = source.readInt();
        if (b == 1) {
            selected = true;
        } else {
            selected = false;
        }
    }

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public int getIcon() {
        return mIcon;
    }

    public int getLightIcon() {
        return lightIcon;
    }

    public int getDarkIcon() {
        return darkIcon;
    }

    public int getContentIcon() {
        return mContentIcon;
    }

    public Fragment createFragment() {
        // Built only once; later calls return the cached instance.
        if (fragment == null) {
            try {
                Constructor con = null;
                // fragmentClass needs a public no-argument constructor; any failure is printed and
                // null is returned, leaving fragment null so the next call tries again.
                con = fragmentClass.getConstructor();
                fragment = (Fragment) con.newInstance();
                if (mArguments != null) {
                    fragment.setArguments(mArguments);
                    // Cleared after use, so the arguments go to the first fragment only.
                    mArguments = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return fragment;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor's read order.
        dest.writeInt(mId);
        dest.writeString(mName);
        dest.writeInt(mIcon);

        if (selected) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
        }
    }

    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment f) {
        fragment = f;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        if (active != this.active) {
            this.active = active;
        }
    }

}
