/*
 * Page transformer that swings pages about their bottom-centre point.
 */
package com.uc.searchbox.commonui.banner.transform;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

/** ViewPager 切换动画
*/
public class RotateDownTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(final View view, final float position) {
        // The two negatives cancel, so rotation is 18.75 × position; position 0.4 gives 7.5
        // degrees.
        final float rotation = -15.0f * position * -1.25f;
        final float width = view.getWidth();
        final float height = view.getHeight();

        ViewHelper.setPivotX(view, width * 0.5f);
        ViewHelper.setPivotY(view, height);
        ViewHelper.setRotation(view, rotation);
    }
}
