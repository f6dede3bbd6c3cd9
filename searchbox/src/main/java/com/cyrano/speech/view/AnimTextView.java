/*
 * A TextView that animates its own appearance, either as a plain fade from transparent to opaque
 * or as a slide up from half the parent's height combined with a fade. Each animation is built
 * lazily once and reused, so later calls only set the duration, and for delayed slides the start
 * offset, before starting. Every show path first checks the text and hides the view instead when
 * it is empty, so an empty label never takes up space.
 */
package com.cyrano.speech.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

public class AnimTextView extends TextView {

    private AlphaAnimation fadeAnimation;
    private AnimationSet slideAnimation;

    public AnimTextView(Context context) {
        this(context, null);
    }

    public AnimTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Built on first use and then reused by every fadeIn call.
     */
    private void initFadeAnimation() {
        if (fadeAnimation == null) {
            fadeAnimation = new AlphaAnimation(0, 1);
            fadeAnimation.setInterpolator(new DecelerateInterpolator());
        }
    }

    public void fadeIn(long dr) {
        initFadeAnimation();
        // showText runs clearAnimation, so it must come before startAnimation; in the other order
        // the new fade would be cancelled at once.
        showText();
        fadeAnimation.setDuration(dr);
        startAnimation(fadeAnimation);
    }

    private void initSlideAnimation() {
        if (slideAnimation == null) {
            slideAnimation = new AnimationSet(true);

            // X stays put while Y starts half the parent's height below the laid-out position and
            // ends at it; in a 400 px parent the text starts 200 px lower.
            Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_PARENT, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.0f);

            Animation fade = new AlphaAnimation(0, 1);
            slideAnimation.addAnimation(slide);
            slideAnimation.addAnimation(fade);
            // The interpolator is set on the set, and the true constructor argument makes both
            // children use it.
            slideAnimation.setInterpolator(new DecelerateInterpolator());
        }
    }

    /**
     * Empty text hides the view and skips the animation entirely.
     */
    public void slideIn(long dr) {
        if (TextUtils.isEmpty(getText())) {
            hideText();
        } else {
            initSlideAnimation();
            showText();
            slideAnimation.setDuration(dr);
            startAnimation(slideAnimation);
        }
    }

    public void slideInDelayed(long dr, long delay) {
        if (TextUtils.isEmpty(getText())) {
            hideText();
        } else {
            initSlideAnimation();
            showText();
            slideAnimation.setDuration(dr);
            // Only this method sets a start offset, delaying the whole set, slide and fade
            // together.
            slideAnimation.setStartOffset(delay);
            startAnimation(slideAnimation);
        }
    }

    /**
     * Refuses to show empty text, so callers can show a row without checking its content.
     */
    public void showText() {
        if (TextUtils.isEmpty(getText())) {
            hideText();
        } else {
            clearAnimation();
            setVisibility(VISIBLE);
        }

    }

    public void hideText() {
        clearAnimation();
        setVisibility(GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaches the running animation and cancels both cached ones so none keeps running after
        // the view leaves the window.
        clearAnimation();
        if (fadeAnimation != null) {
            fadeAnimation.cancel();
        }
        if (slideAnimation != null) {
            slideAnimation.cancel();
        }

    }
}
