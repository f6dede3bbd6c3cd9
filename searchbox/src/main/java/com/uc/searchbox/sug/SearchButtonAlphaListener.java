/*
 * Per-frame update for the search button fade-in, driving both the edit text's right drawable and
 * the button from one 0–255 value.
 */
package com.uc.searchbox.sug;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

class SearchButtonAlphaListener implements ValueAnimator.AnimatorUpdateListener {
    final SearchSuggestFragment fragment;

    SearchButtonAlphaListener(SearchSuggestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int currentValue = (Integer) animation.getAnimatedValue();
        fragment.searchBox.getClearableEditText().setRightDrawableAlpha(currentValue);
        // Dividing by 255f maps the value to a view alpha between 0.0 and 1.0, so 128 becomes
        // about 0.5.
        ViewHelper.setAlpha(fragment.searchBox.getSearchButton(), currentValue / 255f);
    }
}
