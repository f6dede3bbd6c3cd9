/*
 * Draws recognition text as a wrapped paragraph in two layers: the whole current text in one
 * paint, then its stable prefix on top in the other. setPartialText decides which prefix counts as
 * stable as partial results arrive, and setFinalText marks the whole text stable. setTextSize and
 * setTextColor should run before results arrive, since both paints start with default size and
 * colour.
 */
package com.cyrano.speech.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

@SuppressLint("DrawAllocation")
public class ResultView extends View {

    private String stableText;
    private String currentText;
    private TextPaint textPaint;
    private TextPaint highlightPaint;
    private StaticLayout textLayout;

    public ResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    private void initialize() {
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        highlightPaint = new TextPaint();
        highlightPaint.setAntiAlias(true);
    }

    public void setTextSize(float size) {
        textPaint.setTextSize(size);
        highlightPaint.setTextSize(size);
    }

    public void setTextColor(int preColor, int currentColor) {
        textPaint.setColor(preColor);
        highlightPaint.setColor(currentColor);
    }

    /**
     * A first non-empty result becomes current with nothing stable. If a later text extends the
     * old one, the old text becomes stable, so "hel" then "hello" makes "hel" stable. Otherwise
     * all but its last two characters become stable, so "hello" then "help me" makes "help "
     * stable. A revision of two characters or fewer that does not extend the old text is ignored,
     * and text must be non-null once current text exists.
     */
    public void setPartialText(String text) {
        if (TextUtils.isEmpty(currentText)) {
            currentText = text;
        } else {
            if (text.startsWith(currentText)) {
                stableText = currentText;
                currentText = text;
            } else if (text.length() > 2) {
                stableText = text.substring(0, text.length() - 2);
                currentText = text;
            }
        }
        invalidate();
    }

    public void setFinalText(String text) {
        currentText = text;
        stableText = text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getVisibility() == VISIBLE) {
            canvas.save();
            if (!TextUtils.isEmpty(currentText)) {
                // Layouts are rebuilt on each draw at the view's current width, with lines spaced
                // at 1.2 times the font.
                textLayout = new StaticLayout(currentText, textPaint, this.getWidth(), Layout.Alignment.ALIGN_NORMAL, 1.2f, 0, false);
                textLayout.draw(canvas);
            }
            
            if (!TextUtils.isEmpty(stableText)) {
                // Drawn second, with the same width and spacing, so it covers the start of the
                // current text in the highlight paint.
                textLayout = new StaticLayout(stableText, highlightPaint, this.getWidth(), Layout.Alignment.ALIGN_NORMAL, 1.2f, 0, false);
                textLayout.draw(canvas);
            }
            canvas.restore();
        }
    }

    public void showResult() {
        setVisibility(VISIBLE);
    }

    public void hideResult() {
        // Clearing both strings resets setPartialText, so the next partial result starts fresh
        // with nothing stable.
        currentText = "";
        stableText = "";
        setVisibility(GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Same reset as hideResult, so text does not carry over into a later attachment.
        currentText = "";
        stableText = "";
    }
}
