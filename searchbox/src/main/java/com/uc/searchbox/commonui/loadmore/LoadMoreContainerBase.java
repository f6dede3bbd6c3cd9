/*
 * Takes the first AbsListView child, becomes its scroll listener and passes every scroll callback
 * on to an optional outer listener. When the last row comes into view and loading, hasMore and the
 * handler all allow it, it sets loading, shows the loading footer and calls the handler's
 * onLoadMore. The caller must end each load with loadMoreFinish or loadMoreError. The footer
 * exists only after useDefaultFooter, which needs the list already found, because subclasses add
 * the footer to it.
 */
package com.uc.searchbox.commonui.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.uc.searchbox.R;

/**
 * Holds a list and asks its handler for the next page when the list is scrolled to its end (or
 * the footer is tapped after an error). The footer tells the state: loading, error, no more.
 */
public abstract class LoadMoreContainerBase extends FrameLayout implements LoadMoreEvent, AbsListView.OnScrollListener,
        View.OnClickListener {
    private AbsListView listView;
    private TextView footerView;
    private LoadMoreHandler handler;
    private AbsListView.OnScrollListener scrollListener;
    private boolean loading;
    /**
     * Starts false, so scrolling requests nothing until loadMoreFinish reports another page or a
     * footer tap after an error sets it.
     */
    private boolean hasMore;
    private boolean loadError;

    public LoadMoreContainerBase(Context context) {
        super(context);
    }

    public LoadMoreContainerBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setupContent();
    }

    /**
     * Finds the list among the children; call it for a container built in code.
     */
    public void setupContent() {
        // Only the first AbsListView child is used; without one, listView stays null.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof AbsListView) {
                listView = (AbsListView) getChildAt(i);
                // This takes the list's only scroll listener slot, so other listeners must go
                // through setOnScrollListener to keep getting callbacks.
                listView.setOnScrollListener(this);
                return;
            }
        }
    }

    public void useDefaultFooter() {
        footerView = new TextView(getContext());
        int padding = getResources().getDimensionPixelSize(R.dimen.load_more_footer_padding);
        footerView.setPadding(padding, padding, padding, padding);
        footerView.setGravity(android.view.Gravity.CENTER);
        footerView.setOnClickListener(this);
        // Hidden until a load state is shown.
        footerView.setVisibility(GONE);
        addFooterView(footerView);
    }

    protected AbsListView getListView() {
        return listView;
    }

    protected abstract void addFooterView(View view);

    public void setLoadMoreHandler(LoadMoreHandler handler) {
        this.handler = handler;
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        scrollListener = listener;
    }

    /**
     * @param emptyResult no items at all were loaded: the list's own empty view tells it, so the
     *                    footer hides
     * @param hasMore     another page may follow
     */
    public void loadMoreFinish(boolean emptyResult, boolean hasMore) {
        loading = false;
        loadError = false;
        this.hasMore = hasMore;
        // Only a non-empty result with no further pages shows the no-more text. For example,
        // (false, true) hides the footer so the next scroll to the end can load again, and (true,
        // false) hides it as well.
        if (!emptyResult && !hasMore) {
            showFooter(R.string.cube_views_load_more_loaded_no_more);
        } else if (footerView != null) {
            footerView.setVisibility(GONE);
        }
    }

    public void loadMoreError(int errorCode, String errorMessage) {
        loading = false;
        // With hasMore false, scrolling no longer retries; only a footer tap does, through
        // onClick.
        hasMore = false;
        loadError = true;
        showFooter(R.string.cube_views_load_more_error);
    }

    private void showFooter(int textResId) {
        // Without useDefaultFooter there is no footer, and state changes show nothing.
        if (footerView != null) {
            footerView.setText(textResId);
            footerView.setVisibility(VISIBLE);
        }
    }

    private void tryLoadMore() {
        // loading blocks a second request until loadMoreFinish or loadMoreError arrives.
        if (!loading && hasMore && handler != null && handler.canLoadMore(this, listView)) {
            loading = true;
            showFooter(R.string.cube_views_load_more_loading);
            handler.onLoadMore(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps outside the error state, such as on the no-more text, do nothing.
        if (!loadError) {
            return;
        }
        hasMore = true;
        tryLoadMore();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The end is reached when the last visible position reaches the count. For example, first
        // 15 with 5 visible and 20 items gives 20 >= 20. An empty list never triggers a load.
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            tryLoadMore();
        }
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
