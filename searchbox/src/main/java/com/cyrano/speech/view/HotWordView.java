/*
 * Builds a vertical column of one title row above a fixed number of word rows, all AnimTextViews
 * centred horizontally. The row count comes from SpeechLimits.getMaxHotWords() at construction,
 * and later calls never add or remove rows. The setters apply colours, pixel sizes and bottom
 * margins to the title and to each word row. setText fills the rows in order and blanks the rest,
 * and animateWordsIn then slides the rows in one after another while rows left empty are hidden
 * again.
 */
package com.cyrano.speech.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.cyrano.speech.recognition.SpeechLimits;

import java.util.ArrayList;
import java.util.List;

public class HotWordView extends LinearLayout {

    private AnimTextView titleView;
    private ArrayList<AnimTextView> wordViews;

    public HotWordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    private void initialize(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        wordViews = new ArrayList<AnimTextView>();
        titleView = new AnimTextView(context);
        titleView.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(titleView);
        // These rows are the only word slots; words beyond this count are dropped by setText.
        for (int i = 0; i < SpeechLimits.getMaxHotWords(); i++) {
            AnimTextView wordView = new AnimTextView(context);
            wordView.setGravity(Gravity.CENTER_HORIZONTAL);
            addView(wordView);
            wordViews.add(wordView);
        }
    }

    public void setTextColor(int titleColor, int wordColor) {
        if (titleView != null) {
            titleView.setTextColor(titleColor);
        }
        if (wordViews != null) {
            for (AnimTextView wordView : wordViews) {
                wordView.setTextColor(wordColor);
            }
        }
    }

    public void setTextSize(float titleSize, float wordSize) {
        if (titleView != null) {
            // Sizes are raw pixels, not scaled units, so callers must pass values already
            // converted.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        }
        if (wordViews != null) {
            for (AnimTextView wordView : wordViews) {
                wordView.setTextSize(TypedValue.COMPLEX_UNIT_PX, wordSize);
            }
        }
    }

    public void setTextSpacing(int titleSpacing, int wordSpacing) {
        if (titleView != null) {
            // Replaces any existing layout params with full width and wrapped height; only the
            // bottom margin is taken from the arguments.
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.bottomMargin = titleSpacing;
            titleView.setLayoutParams(params);
        }
        if (wordViews != null) {
            for (int i = 0; i < wordViews.size(); i++) {
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                params.bottomMargin = wordSpacing;
                wordViews.get(i).setLayoutParams(params);
            }
        }
    }

    /**
     * words is read without a null check, so it must be non-null; with three words and five rows,
     * rows 0 to 2 get text.
     */
    public void setText(String title, List<String> words) {
        if (titleView != null) {
            titleView.setText(title);
        }
        if (wordViews != null) {
            for (int i = 0; i < wordViews.size(); i++) {
                // Rows with no matching word or an empty word are cleared.
                if (words.size() > i && !TextUtils.isEmpty(words.get(i))) {
                    wordViews.get(i).setText(words.get(i));
                } else {
                    wordViews.get(i).setText("");
                }
            }
        }
    }

    public void animateWordsIn() {
        // Every row is made visible first, even empty ones, which slideInDelayed then hides again.
        showWords();
        if (wordViews != null) {
            for (int i = 0; i < wordViews.size(); i++) {
                // Row i starts after i * 35 ms and slides for 500 ms, so with five rows the last
                // begins at 140 ms; the title is shown but not animated.
                wordViews.get(i).slideInDelayed(500, i * 35);
            }
        }
    }

    /**
     * Sets VISIBLE directly rather than through AnimTextView.showText, so rows with empty text are
     * shown too.
     */
    public void showWords() {
        if (titleView != null) {
            titleView.setVisibility(VISIBLE);
        }
        if (wordViews != null) {
            for (AnimTextView wordView : wordViews) {
                wordView.setVisibility(VISIBLE);
            }
        }
        setVisibility(VISIBLE);
    }

    /**
     * Hides the title, each word row and the container itself; showWords undoes all three.
     */
    public void hideWords() {
        if (titleView != null) {
            titleView.setVisibility(GONE);
        }
        if (wordViews != null) {
            for (AnimTextView wordView : wordViews) {
                wordView.setVisibility(GONE);
            }
        }
        setVisibility(GONE);
    }
}
