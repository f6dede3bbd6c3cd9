// Stand-in for the emojicon library's EmojiconEditText (not served): an EditText that reports
// taps on its right compound drawable apart from other taps.
package com.rockerhieu.emojicon;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class EmojiconEditText extends EditText {
    private OnClickDrawableRightListener drawableRightListener;

    public EmojiconEditText(Context context) {
        super(context);
    }

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmOnClickListener(OnClickListener listener) {
        setOnClickListener(listener);
    }

    /**
     * Shown at the right when no other right drawable is set.
     */
    public void setDefaultRightDrawable(Drawable drawable) {
        Drawable[] drawables = getCompoundDrawables();
        if (drawables[2] == null) {
            setCompoundDrawables(drawables[0], drawables[1], drawable, drawables[3]);
        }
    }

    public void setOnClickDrawableRightListener(OnClickDrawableRightListener listener) {
        this.drawableRightListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable right = getCompoundDrawables()[2];
        if (event.getAction() == MotionEvent.ACTION_UP && right != null && drawableRightListener != null
                && event.getX() >= getWidth() - getPaddingRight() - right.getBounds().width()) {
            drawableRightListener.onClickDrawableRight(this);
            return true;
        }
        return super.onTouchEvent(event);
    }
}
