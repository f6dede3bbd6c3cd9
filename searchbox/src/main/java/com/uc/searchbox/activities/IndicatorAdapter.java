/*
 * Creates one IndicatorFragment per image resource. Each fragment's arguments carry the image id
 * and a flag that marks the last page.
 */
package com.uc.searchbox.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class IndicatorAdapter extends FragmentPagerAdapter {

    private int[] resIds;

    public IndicatorAdapter(int[] resIds, FragmentManager fm) {
        super(fm);
        if (resIds != null) {
            // A copy is kept, so later changes to the caller's array do not alter the pages.
            this.resIds = resIds.clone();
        } else {
            this.resIds = null;
        }
    }

    @Override
    public Fragment getItem(int position) {
        final IndicatorFragment f = new IndicatorFragment();
        final Bundle b = new Bundle();
        // The modulo keeps the index inside the array. With two images, position 1 maps to index
        // 1, so its "key_lastest" flag is true.
        b.putInt("key_resId", resIds[position % resIds.length]);
        b.putBoolean("key_lastest", (position % resIds.length) == (resIds.length - 1));
        f.setArguments(b);
        return f;
    }

    @Override
    public int getCount() {
        return resIds.length;
    }
}
