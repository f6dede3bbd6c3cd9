/*
 * Page transformer that cross-fades pages: alpha falls linearly with distance from the centre, and
 * horizontal translation is reset to zero on every call.
 */
package com.uc.searchbox.commonui.banner.transform;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

/** ViewPager 切换动画
*/
public class FadeSlideTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(final View view, final float position) {
        ViewHelper.setTranslationX(view, 0f);
        if (position <= -1.0F || position >= 1.0F) {  // (-Infinity,-1]  [1,+Infinity)
            ViewHelper.setAlpha(view, 0.0F);
        } else if (position == 0.0F) { // [0]
            ViewHelper.setAlpha(view, 1.0F);
        } else {  // (-1,0)∪(0,1)
            // Example position -0.3 gives alpha 0.7; the exact zero case above yields the same
            // value this formula would.
            ViewHelper.setAlpha(view, 1.0F - Math.abs(position));
        }
    }
}
