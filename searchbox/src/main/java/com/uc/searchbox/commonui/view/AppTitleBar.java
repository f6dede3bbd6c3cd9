/*
 * Builds its whole layout in code inside a FrameLayout: a left row that begins with the back
 * button, a single-line title centred over the full width, and a right row for text items, at most
 * one icon and arbitrary views. Text items all get their look from createTextView. Clicks reach
 * this class only from the back button and from action views that had no listener; other items
 * call the listener they were given. Most public methods are alias names that delegate to a few
 * add or set methods.
 */
package com.uc.searchbox.commonui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uc.searchbox.R;

/**
 * Title bar: a back button and text items on the left, the title in the middle, and items and
 * views on the right. The back button asks the back listener first and finishes the activity when
 * nothing handles it.
 */
public class AppTitleBar extends FrameLayout implements View.OnClickListener {
    private final LinearLayout leftLayout;
    private final LinearLayout rightLayout;
    private final TextView backButton;
    private final TextView titleView;
    /**
     * Created on the first setRightIcon call and reused afterwards, so the bar holds at most one
     * icon.
     */
    private ImageView rightIcon;
    /**
     * Asked first on a back tap; may be null.
     */
    private BackPressListener backListener;
    private ActionClickListener actionListener;

    public AppTitleBar(Context context) {
        this(context, null);
    }

    public AppTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A background given through attrs wins; the default colour is applied only when none was
        // set.
        if (getBackground() == null) {
            setBackgroundResource(R.color.titlebar_bg);
        }
        leftLayout = new LinearLayout(context);
        leftLayout.setGravity(Gravity.CENTER_VERTICAL);
        // Children go in as left row, title, right row. The title is centred in the whole bar, not
        // between the rows, so it stays centred however wide the rows grow.
        addView(leftLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.LEFT));
        titleView = createTextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setSingleLine();
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        rightLayout = new LinearLayout(context);
        rightLayout.setGravity(Gravity.CENTER_VERTICAL);
        addView(rightLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
        backButton = createTextView(context);
        backButton.setText(R.string.titlebar_back);
        backButton.setOnClickListener(this);
        // The back button is the first child of the left row, so left items added later always
        // follow it.
        leftLayout.addView(backButton, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    private TextView createTextView(Context context) {
        TextView textView = new TextView(context);
        // 12 dp of horizontal padding converted to pixels: at a display density of 3.0 this is 36
        // px on each side.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        textView.setPadding(padding, 0, padding, 0);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(getResources().getColor(R.color.titlebar_text));
        return textView;
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            // The activity finishes when no listener is set or the listener returns false. If the
            // bar's context is not an Activity, the tap does nothing.
            if ((backListener == null || !backListener.handleBackPress()) && getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        } else if (actionListener != null) {
            actionListener.onActionClick();
        }
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitleText(CharSequence title) {
        setTitle(title);
    }

    public void setBackPressListener(BackPressListener listener) {
        backListener = listener;
    }

    public void setBackListener(BackPressListener listener) {
        setBackPressListener(listener);
    }

    public void hideBackButton() {
        // GONE rather than INVISIBLE, so the left items move up to the start of the row.
        backButton.setVisibility(GONE);
    }

    /**
     * Taps on action views that have no click listener of their own go to this listener.
     */
    public void setActionListener(ActionClickListener listener) {
        actionListener = listener;
    }

    public TextView addLeftButton(int textResId, View.OnClickListener listener) {
        return addTextItem(leftLayout, getResources().getString(textResId), listener);
    }

    public TextView addLeftTextItem(int textResId, View.OnClickListener listener) {
        return addLeftButton(textResId, listener);
    }

    public TextView setLeftTextItem(int textResId, View.OnClickListener listener) {
        return addLeftButton(textResId, listener);
    }

    public TextView addTextButton(int textResId, View.OnClickListener listener) {
        return addLeftButton(textResId, listener);
    }

    public TextView addTextButton(CharSequence text, View.OnClickListener listener) {
        return addTextItem(leftLayout, text, listener);
    }

    public TextView addRightButton(int textResId, View.OnClickListener listener) {
        return addTextItem(rightLayout, getResources().getString(textResId), listener);
    }

    public TextView addRightTextItem(int textResId, View.OnClickListener listener) {
        return addRightButton(textResId, listener);
    }

    public TextView setRightTextItem(int textResId, View.OnClickListener listener) {
        return addRightButton(textResId, listener);
    }

    public TextView addRightTextButton(int textResId, View.OnClickListener listener) {
        return addRightButton(textResId, listener);
    }

    public TextView setRightText(int textResId, View.OnClickListener listener) {
        return addRightButton(textResId, listener);
    }

    public TextView addNavItem(int textResId, View.OnClickListener listener) {
        return addRightButton(textResId, listener);
    }

    /**
     * Each call adds a new view. Calling an alias twice gives two items; nothing is replaced.
     */
    private TextView addTextItem(LinearLayout layout, CharSequence text, View.OnClickListener listener) {
        TextView item = createTextView(getContext());
        item.setText(text);
        item.setOnClickListener(listener);
        layout.addView(item, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        return item;
    }

    /**
     * The right icon; a resource id of 0 hides it.
     */
    public ImageView setRightIcon(int drawableResId, View.OnClickListener listener) {
        // The icon joins the right row on the first call, so its place among the right items
        // depends on what was added before then.
        if (rightIcon == null) {
            rightIcon = new ImageView(getContext());
            rightIcon.setScaleType(ImageView.ScaleType.CENTER);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
            rightIcon.setPadding(padding, 0, padding, 0);
            rightLayout.addView(rightIcon, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // With 0 the icon is hidden, but its old image stays and the new listener is still set. A
        // later non-zero id shows it again.
        rightIcon.setVisibility(drawableResId == 0 ? GONE : VISIBLE);
        if (drawableResId != 0) {
            rightIcon.setImageResource(drawableResId);
        }
        rightIcon.setOnClickListener(listener);
        return rightIcon;
    }

    public ImageView setRightImageItem(int drawableResId, View.OnClickListener listener) {
        return setRightIcon(drawableResId, listener);
    }

    public void addRightView(View view, ViewGroup.LayoutParams params) {
        rightLayout.addView(view, params);
    }

    public void addActionView(View view, ViewGroup.LayoutParams params) {
        // A view that already has a listener keeps it and never reaches actionListener.
        if (!view.hasOnClickListeners()) {
            view.setOnClickListener(this);
        }
        addRightView(view, params);
    }

    public void addCustomView(View view, ViewGroup.LayoutParams params) {
        addRightView(view, params);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView setRightButton(int textResId, View.OnClickListener listener) {
        return addRightButton(textResId, listener);
    }

    public ImageView addRightImage(int drawableResId, View.OnClickListener listener) {
        return setRightIcon(drawableResId, listener);
    }
}
