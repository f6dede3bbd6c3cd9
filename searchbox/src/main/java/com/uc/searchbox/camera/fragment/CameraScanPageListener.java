/*
 * Turns a pager selection into a tab switch on CameraScanFragment: the position is mapped to a
 * ScanTab, and selectTab is called only when that tab differs from the current one.
 */
package com.uc.searchbox.camera.fragment;

import com.uc.searchbox.camera.CameraBaseFragment.ScanTab;
import com.uc.searchbox.camera.view.OnPageSelectedListener;

class CameraScanPageListener implements OnPageSelectedListener {
    final CameraScanFragment fragment;

    CameraScanPageListener(CameraScanFragment cameraScanFragment) {
        this.fragment = cameraScanFragment;
    }

    @Override
    public void onPageSelected(int position) {
        ScanTab selectedTab = ScanTab.get(position);
        // Nothing happens while scanTab is still null.
        if (fragment.scanTab != null && !fragment.scanTab.equals(selectedTab)) {
            // switch page
            fragment.selectTab(selectedTab);
        }
    }

}
