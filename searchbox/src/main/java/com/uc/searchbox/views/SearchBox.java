/*
 * Search input bar that inflates its layout into itself, relabels and enables its button as the
 * text changes, and forwards the trimmed query to a QuerySubmitListener. Both the keyboard action
 * and a tap on the button go through submitSearch, which passes a flag saying whether the keyboard
 * sent it. The back control either calls the Cancellable or finishes the host Activity, so a
 * caller that wants to keep the screen open must set a cancel listener. Both listeners are
 * optional and can be set at any time after construction.
 */
package com.uc.searchbox.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uc.searchbox.R;
import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.baselib.util2.UrlUtils;
import com.uc.searchbox.commonui.view.ClearableEditText;

public class SearchBox extends LinearLayout implements View.OnClickListener, TextView.OnEditorActionListener {

    /**
     * When null, the back control finishes the host Activity instead.
     */
    private Cancellable cancelListener;
    private LinearLayout searchContainer; // 搜索栏根容器
    private ClearableEditText searchEditText; // 搜索输入框
    private TextView searchButton; // 搜索按钮

    private QuerySubmitListener searchListener;

    /**
     * Every editor action, whatever its action id, submits with isIme true; returning true
     * consumes the action.
     */
    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        submitSearch(true);
        return true;
    }

    public SearchBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    private void setupViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.search_box, this, true);
        setOrientation(VERTICAL);
        searchContainer = (LinearLayout) findViewById(R.id.search_box_container);
        searchEditText = (ClearableEditText) findViewById(R.id.search_box_et);
        // Bounds are set to the intrinsic size because a Drawable from getDrawable starts with
        // empty bounds and would not draw.
        Drawable dr = getResources().getDrawable(R.drawable.browser_top_speech_icon);
        dr.setBounds(0, 0, dr.getIntrinsicWidth(), dr.getIntrinsicHeight());
        Drawable dr2 = getResources().getDrawable(R.drawable.browser_top_speech_icon_pressed);
        dr2.setBounds(0, 0, dr2.getIntrinsicWidth(), dr2.getIntrinsicHeight());
        searchEditText.setEmptyDrawable(dr, dr2);
        searchEditText.refreshDrawable();
        searchEditText.setOnEditorActionListener(this);
        searchButton = (TextView) findViewById(R.id.search_btn);
        setBackgroundResource(R.color.transparent);

        searchButton.setOnClickListener(this);

        findViewById(R.id.sug_back).setOnClickListener(this);
        searchEditText.addTextChangedListener(new SearchTextWatcher(SearchBox.this));
        // Must run after searchButton is found above, since it writes to the button; it sets the
        // starting label and the disabled state.
        updateSearchButton();
    }

    /**
     * Derives the button state from the trimmed text: "  " trims to empty, which gives the search
     * label and a disabled button; text that UrlUtils.parseUrl accepts gets the go_url label; any
     * other text gets the search label. The equals checks skip setText when the label is already
     * right.
     */
    final void updateSearchButton() {
        String temp = searchEditText.getEditableText().toString().trim();
        if (TextUtils.isEmpty(temp)) {
            searchButton.setText(getContext().getString(R.string.search));
            searchButton.setEnabled(false);
        } else {
            searchButton.setEnabled(true);
            if (UrlUtils.parseUrl(temp) != null) {
                String work = getContext().getString(R.string.go_url);
                if (!searchButton.getText().equals(work)) {
                    searchButton.setText(work);
                }
            } else {
                String work = getContext().getString(R.string.search);
                if (!searchButton.getText().equals(work)) {
                    searchButton.setText(work);
                }
            }
        }
    }

    public ClearableEditText getClearableEditText() {
        return searchEditText;
    }

    /**
     * @param aListener 设置搜索输入框的监听器
     */
    public void setSearchListener(QuerySubmitListener aListener) {
        searchListener = aListener;
    }

    public void setCancelListener(Cancellable cancelListener) {
        this.cancelListener = cancelListener;
    }

    /**
     * @param aVisible 设置搜索按钮是否可见
     */
    public void setSearchButtonVisible(boolean aVisible) {
        searchButton.setVisibility(aVisible ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.search_btn) {
            submitSearch(false);
        } else if (view.getId() == R.id.sug_back) {
            StatsReportHelper.onEvent(getContext(), "Click_Sug_Back", "点击搜索框左侧返回按钮");
            // Without a cancel listener the fallback casts the Context to Activity, so this view
            // must be created with an Activity context.
            if (cancelListener != null) {
                cancelListener.cancel();
            } else {
                ((Activity) getContext()).finish();
            }
        }
    }

    public TextView getSearchButton() {
        return searchButton;
    }

    public LinearLayout getSearchContainer() {
        return searchContainer;
    }

    /**
     * Does nothing while no listener is set. The query can be empty here when it comes from the
     * keyboard, because only the button is disabled for empty text.
     */
    private void submitSearch(boolean isIme) {
        if (searchListener != null) {
            String temp = searchEditText.getEditableText().toString().trim();
            searchListener.onQuerySubmit(temp, isIme);
        }
    }
}
