/*
 * Centred TextView that shows a default retry message when its layout gave no text, and hands each
 * click on itself to a registered EmptyRetryListener.
 */
package com.uc.searchbox.commonui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.uc.searchbox.R;

/**
 * Error state of a page: a message that asks for a tap, and the tap retries.
 */
public class WebErrorView extends TextView implements View.OnClickListener {
    private EmptyRetryListener listener;

    public WebErrorView(Context context) {
        this(context, null);
    }

    public WebErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // Text set in XML is kept; only empty text is replaced.
        if (getText().length() == 0) {
            setText(R.string.web_error_retry);
        }
        setOnClickListener(this);
    }

    /**
     * Passing null makes clicks do nothing until a listener is set again.
     */
    public void setErrorViewClickListener(EmptyRetryListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onRetry();
        }
    }
}
