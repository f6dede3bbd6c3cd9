/*
 * Page transformer that swings pages about their top-centre point, with translation reset each
 * call.
 */
package com.uc.searchbox.commonui.banner.transform;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

/** ViewPager 切换动画
*/
public class RotateUpTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(final View view, final float position) {
        // Example position 0.4 gives -6 degrees, position -1 gives 15.
        final float rotation = -15.0f * position;
        final float width = view.getWidth();
        final float height = 0;

        ViewHelper.setPivotX(view, width * 0.5f);
        ViewHelper.setPivotY(view, height);
        ViewHelper.setTranslationX(view, 0f);
        ViewHelper.setRotation(view, rotation);
    }
}
