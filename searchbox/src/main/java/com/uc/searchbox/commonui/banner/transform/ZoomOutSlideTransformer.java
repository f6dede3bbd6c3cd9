package com.uc.searchbox.commonui.banner.transform;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

/** ViewPager 切换动画
*/
public class ZoomOutSlideTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.9f;

    @Override
    public void transformPage(final View view, final float position) {
        if (position >= -1 || position <= 1) {

            // Modify the default slide transition to shrink the page as well
            final float height = view.getHeight();
            final float width = view.getWidth();
            // Example: position 0.1 gives scale 0.9. Any position of 0.15 or more from centre
            // stays at 0.85.
            final float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));

            // Scale the page down (between MIN_SCALE and 1)
            final float vertMargin = height * (1 - scale) / 2;
            // Half the size lost by scaling. Width 400 at scale 0.9 gives horzMargin 20.
            final float horzMargin = width * (1 - scale) / 2;

            ViewHelper.setPivotY(view, 0.5f * height);

            // Move it over a bit for the peeking effect
            if (position < 0) {
                // Moves a left page right by horzMargin minus half of vertMargin. Right pages get
                // the mirrored shift.
                ViewHelper.setTranslationX(view, horzMargin
                        - vertMargin / 2);

            } else {
                ViewHelper.setTranslationX(view, -horzMargin
                        + vertMargin / 2);
            }

            // Scale the page down (between MIN_SCALE and 1)
            ViewHelper.setScaleX(view, scale);
            ViewHelper.setScaleY(view, scale);

            // [0.85,1] → [0.9,1]
            ViewHelper.setAlpha(view, MIN_ALPHA +
                    (scale - MIN_SCALE) /
                            (1 - MIN_SCALE) * (1 - MIN_ALPHA));
        }
    }
}
