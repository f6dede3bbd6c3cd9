/*
 * Page transformer that turns each page about its vertical axis in proportion to its offset.
 */
package com.uc.searchbox.commonui.banner.transform;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

/** ViewPager 切换动画
*/
public class FlowTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(final View view, final float position) {
        // Example position 0.5 gives -15 degrees, position -1 gives 30.
        ViewHelper.setRotationY(view, -30 * position);
    }
}
