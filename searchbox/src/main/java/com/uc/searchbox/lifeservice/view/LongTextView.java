/*
 * Text view that, on the first draw after setMaxLineText, checks whether the laid-out text runs
 * past maxLine lines and, if so, hands one line's text to a TextCallback. setNormalText turns the
 * check off.
 */
package com.uc.searchbox.lifeservice.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Reports the text of the line that follows the last allowed line.
 */
public class LongTextView extends TextView{
    private boolean ellipsized = false;
    private  String text;
    private int maxLine = -1;
    private TextCallback callback;


    public LongTextView(Context context) {
        super(context);
    }

    public LongTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LongTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void onDraw (Canvas canvas) {
        // Runs once per setMaxLineText call because ellipsized latches; -1 means no limit.
        if (!ellipsized && maxLine != -1 && getLineCount() > maxLine) {
            ellipsized = true;
            int endPos = getLayout().getLineEnd(maxLine);
            if(!TextUtils.isEmpty(text) && text.length() > endPos) {
                int startPos = getLayout().getLineEnd(maxLine - 1);
                if (callback != null)
                    callback.showText(text.substring(startPos, endPos));
            }
        }

        super.onDraw(canvas);
    }

    /**
     * Does not cap the displayed lines itself; the limit only drives the callback.
     */
    public void setMaxLineText(String text, int Maxline, TextCallback callback) {
        ellipsized = false;
        this.text = text;
        this.maxLine = Maxline;
        this.callback = callback;
        setText(text);
    }

    public void setNormalText(){
        maxLine = -1;
        setMaxLines(Integer.MAX_VALUE);
    }
}
