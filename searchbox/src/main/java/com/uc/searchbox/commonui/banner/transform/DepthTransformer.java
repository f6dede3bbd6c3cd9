/*
 * Page transformer that fades and shrinks the page to the right of the current one and shifts it
 * left against the scroll so it appears to recede in place.
 */
package com.uc.searchbox.commonui.banner.transform;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

/** ViewPager 切换动画
*/
public class DepthTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(final View view, final float position) {
            float alpha = 0f;
            float scaleXY = 0f;
            float translationX = 0f;
            //右侧页面淡出、缩小，并向左平移抵消滑动
            if (0 < position && position < 1) {
                alpha = 1 - position;
                scaleXY = 0.75f + (1 - Math.abs(position)) * 0.25f;
                translationX = -view.getWidth() * position;
            } else {
                alpha = 1;
                scaleXY = 1;
            }
        ViewHelper.setAlpha(view, alpha);
        ViewHelper.setTranslationX(view, translationX);
        ViewHelper.setScaleX(view, scaleXY);
        ViewHelper.setScaleY(view, scaleXY);
    }
}
