/*
 * Supplies one IndicatorFragment per icon id, passing the id and a flag marking the final page in
 * the fragment's arguments.
 */
package com.uc.searchbox.main.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class IndicatorAdapter extends FragmentPagerAdapter {
    
    private int[] iconResIds;
    
    public IndicatorAdapter(int[] pIconResIds, FragmentManager fm) {
        super(fm);
        if(pIconResIds != null){
            // The clone keeps later changes to the caller's array from altering the pages.
            this.iconResIds = pIconResIds.clone();
        }else{
            this.iconResIds = null;
        }
    }

    @Override
    public Fragment getItem(int pPosition) {
        IndicatorFragment fragment = new IndicatorFragment();
        Bundle args = new Bundle();
        args.putInt("key_resId", iconResIds[pPosition % iconResIds.length]);
        // With two icons, position 0 gets false and position 1 gets true, so only the last page is
        // flagged; IndicatorFragment uses the flag to show its next control.
        args.putBoolean("key_lastest", pPosition % iconResIds.length == iconResIds.length - 1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return iconResIds.length;
    }

}
