/*
 * LinearLayout that forwards each size change to one optional LayoutResizeListener after the
 * normal LinearLayout handling has run. Registering a listener replaces the previous one, and
 * passing null stops the notifications.
 */
package com.uc.searchbox.lifeservice.im.imkit.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 尺寸变化时通知监听器的 LinearLayout
 */
public class ChatLinearLayout extends LinearLayout{

    private LayoutResizeListener resizeListener;

    public ChatLinearLayout(Context context) {
        super(context);
    }

    public ChatLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ChatLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ChatLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setOnLayoutResizeListener(LayoutResizeListener resizeListener) {
        this.resizeListener = resizeListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Runs after super, so the listener is told about a size the layout has already applied.
        // With no listener set, the callback is simply skipped.
        if (resizeListener != null){
            resizeListener.onSizeChanged(w, h, oldw, oldh);
        }

    }

}
