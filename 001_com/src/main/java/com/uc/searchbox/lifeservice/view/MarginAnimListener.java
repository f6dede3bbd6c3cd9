package com.uc.searchbox.lifeservice.view;

import android.widget.FrameLayout;

import com.nineoldandroids.a.an;
import com.nineoldandroids.a.au;

class MarginAnimListener implements au {

    final ChatAnimFrameLayout chatLayout;

    MarginAnimListener(ChatAnimFrameLayout chatAnimFrameLayout) {
        this.chatLayout = chatAnimFrameLayout;
    }

    /**
     * Sets the animator's Float value, truncated toward zero, as listLayout's top margin;
     * listLayout must be non-null with FrameLayout params.
     */
    public void d(an animator) {
        float floatValue = ((Float) animator.getAnimatedValue()).floatValue();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.chatLayout.listLayout
                .getLayoutParams();
        layoutParams.topMargin = (int) floatValue;
        this.chatLayout.listLayout.setLayoutParams(layoutParams);
    }
}
