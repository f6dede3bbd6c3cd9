/*
 * A FrameLayout whose four constructors pass straight to the superclass. Each instance also holds
 * a LinkedList of objects, created empty.
 */
package com.uc.searchbox.search.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.LinkedList;

public class AnimationRootView extends FrameLayout {
  private LinkedList<Object> animationQueue = new LinkedList<Object>();

  public AnimationRootView(Context context) {
    super(context);
  }

  public AnimationRootView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public AnimationRootView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /**
   * The four-argument FrameLayout constructor exists only from API level 21, so calling this one
   * on older devices fails.
   */
  public AnimationRootView(Context context, AttributeSet attrs, int defStyle,
                           int defStyleRes) {
    super(context, attrs, defStyle, defStyleRes);
  }
}
