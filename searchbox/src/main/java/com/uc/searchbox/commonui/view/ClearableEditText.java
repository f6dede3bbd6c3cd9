/*
 * Swaps the right compound drawable on each text change: the clear drawable while there is text,
 * otherwise the empty or pressed-empty drawable, or none. A touch listener works out from the x
 * position whether a touch lands on that drawable. It tracks a press on the empty-state button for
 * its pressed look and reports taps to the listener as voice, clear or edit clicks.
 */
package com.uc.searchbox.commonui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Text field with a button at its right end: a clear button while it holds text, and the optional
 * empty-state button (e.g. voice) while it is empty. Taps go to the SearchEditListener.
 */
public class ClearableEditText extends EditText implements View.OnTouchListener, TextWatcher {
    private Drawable clearDrawable;
    private Drawable emptyDrawable;
    private Drawable emptyPressedDrawable;
    private boolean emptyPressed;
    /**
     * Guards initClearable, so the listeners are added only once even if it is called again after
     * construction.
     */
    private boolean initialized;
    private SearchEditListener listener;

    public ClearableEditText(Context context) {
        this(context, null);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initClearable();
    }

    /**
     * Takes the right compound drawable of the layout as the clear button (the framework's clear
     * icon when there is none) and starts following the text.
     */
    public void initClearable() {
        if (!initialized) {
            initialized = true;
            clearDrawable = getCompoundDrawables()[2];
            if (clearDrawable == null) {
                clearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
                clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
            }
            setOnTouchListener(this);
            addTextChangedListener(this);
        }
        refreshDrawable();
    }

    /**
     * Takes effect at the next refreshDrawable, for instance on the next text change.
     */
    public void setEmptyDrawable(Drawable normal, Drawable pressed) {
        emptyDrawable = normal;
        emptyPressedDrawable = pressed;
    }

    public void setListener(SearchEditListener listener) {
        this.listener = listener;
    }

    public void refreshDrawable() {
        // The pressed drawable is used only while a press is held and one has been set.
        // emptyDrawable may be null, which leaves no button on an empty field.
        Drawable right = length() > 0 ? clearDrawable : (emptyPressed && emptyPressedDrawable != null ? emptyPressedDrawable : emptyDrawable);
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
    }

    public void setRightDrawableAlpha(int alpha) {
        Drawable right = getCompoundDrawables()[2];
        if (right != null) {
            right.setAlpha(alpha);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Drawable right = getCompoundDrawables()[2];
        // The hit area is the drawable's width just inside the right padding. With a width of 400,
        // padding of 16 and a 48 px drawable, x from 336 counts as on the button.
        boolean onButton = right != null && event.getX() >= getWidth() - getPaddingRight() - right.getBounds().width();
        int action = event.getAction();
        // A press that started on the empty button and is cancelled or released off it only
        // restores the normal drawable; no click is reported.
        if (emptyPressed && (action == MotionEvent.ACTION_CANCEL || (action == MotionEvent.ACTION_UP && !onButton))) {
            emptyPressed = false;
            refreshDrawable();
            return true;
        }
        if (onButton) {
            if (action == MotionEvent.ACTION_DOWN && length() == 0) {
                emptyPressed = true;
                refreshDrawable();
            } else if (action == MotionEvent.ACTION_UP) {
                emptyPressed = false;
                if (length() == 0) {
                    refreshDrawable();
                    if (listener != null) {
                        listener.onVoiceClick();
                    }
                } else {
                    // setText fires afterTextChanged, which swaps the clear drawable for the empty
                    // one.
                    setText("");
                    if (listener != null) {
                        listener.onClearClick();
                    }
                }
            }
            // Consuming touches on the button keeps EditText from handling them, so they do not
            // move the cursor.
            return true;
        }
        if (action == MotionEvent.ACTION_UP && listener != null) {
            listener.onEditClick();
        }
        // Returning false lets EditText handle the touch as usual, after onEditClick has been
        // reported.
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        refreshDrawable();
    }
}
