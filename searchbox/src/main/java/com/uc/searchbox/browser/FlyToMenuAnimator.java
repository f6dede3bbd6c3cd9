/*
 * Flies the download image from the center of layout to the fragment's menu button along a
 * parabola, while fading and shrinking it. Both animators play together in an AnimatorSet stored
 * as the fragment's scrollAnimator, and FlyAnimatorListener clears it at the end. run reads view
 * sizes and positions, so it must run after layout.
 */
package com.uc.searchbox.browser;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ValueAnimator;
import com.uc.searchbox.R;

class FlyToMenuAnimator implements Runnable {
    final WebBrowserFragment fragment;
    final RelativeLayout layout;
    final ImageView imageView;

    FlyToMenuAnimator(WebBrowserFragment fragment, RelativeLayout layout, ImageView imageView) {
        this.fragment = fragment;
        this.layout = layout;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        int duration = fragment.getResources().getInteger(R.integer.animation_duration);
        int targetX = fragment.titleBarMoreView.getLeft() + fragment.getResources().getDimensionPixelSize(R.dimen.browser_menu_size) / 2;
        int targetY = fragment.searchBoxLayout.getHeight() / 2;
        int middleX = targetX - layout.getWidth() / 2;
        float startWidth = layout.getWidth() / 2.0F;
        float startHeight = layout.getHeight() / 2.0F;
        float endWidth = targetX;
        float endHeight = targetY;
        // The middle point shares startHeight with the start. Example: a 400x800 layout and target
        // (360, 40) give start (200, 400), middle (488, 400) and a about 0.0176, so the image
        // passes near y 35.5 at x 344 before it settles at 40.
        float halfWidth = middleX * 1.8F + startWidth;
        // Coefficients of the parabola y = a * x * x + b * x + c the image flies along
        float a = ((endWidth - halfWidth) * startHeight + (halfWidth - startWidth) * endHeight + (startWidth - endWidth) * startHeight)
                / (halfWidth * halfWidth * (startWidth - endWidth) + (startWidth * startWidth * (endWidth - halfWidth) + endWidth * endWidth * (halfWidth - startWidth)));
        float b = (startHeight - endHeight) / (startWidth - endWidth) - (startWidth + endWidth) * a;
        float c = startHeight - startWidth * startWidth * a - startWidth * b;
        float imageRadius = imageView.getWidth() / 2.0F;
        ValueAnimator fly1st = ValueAnimator.ofFloat(new float[]{startWidth, endWidth});
        fly1st.setInterpolator(new AccelerateDecelerateInterpolator());
        // The path lasts twice the duration and the fade lasts one, so the image is fully
        // transparent halfway through the flight time.
        fly1st.setDuration(duration * 2);
        fly1st.addUpdateListener(new FlyPathUpdateListener(this, a, b, c, imageRadius));

        ValueAnimator flyAlpha = ValueAnimator.ofFloat(new float[]{1.0F, 0.0F});
        flyAlpha.setDuration(duration);
        flyAlpha.addUpdateListener(new FlyAlphaUpdateListener(this));

        fragment.scrollAnimator = new AnimatorSet();
        fragment.scrollAnimator.playTogether(fly1st, flyAlpha);
        fragment.scrollAnimator.addListener(new FlyAnimatorListener(this));
        fragment.scrollAnimator.start();
    }
}
