/*
 * A view that, once given a source view, paints that view's drawing onto its own canvas in place
 * of itself, showing a copy of the other view.
 */
package com.uc.searchbox.search.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class MirrorView extends View {

    private View mSourceView;

    public MirrorView(Context context) {
        super(context);
    }
    public MirrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public MirrorView(Context context, AttributeSet attrs,
                                   int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void draw(Canvas canvas) {
        // With no source set, it draws as a plain View.
        if(mSourceView == null){
            super.draw(canvas);
        } else {
            mSourceView.draw(canvas);
        }
    }

    public void setSourceView(View sourceView){
        this.mSourceView = sourceView;
    }

}
