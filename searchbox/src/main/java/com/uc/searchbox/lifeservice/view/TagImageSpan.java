/*
 * Wraps a TagDrawable in an ImageSpan so a rounded text tag can sit inline in styled text; every
 * argument passes straight to TagDrawable.
 */
package com.uc.searchbox.lifeservice.view;

import android.text.style.ImageSpan;

class TagImageSpan extends ImageSpan {

    public TagImageSpan(String text, int left, int top, float textSize,
                        boolean bold, int textColor, int backgroundColor, float maxRadius) {
        super(new TagDrawable(text, left, top, textSize, bold,
                textColor, backgroundColor, maxRadius));
    }
}
