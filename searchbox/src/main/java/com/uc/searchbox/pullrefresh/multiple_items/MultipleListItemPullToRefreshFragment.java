/*
 * A pull-to-refresh list fragment whose adapter is a MultipleListItemAdapter supplied by the
 * subclass. The subclass's isMultipleMode flag decides whether the base fragment refreshes on
 * create, and it is also the argument of the refresh started once the activity exists.
 */
package com.uc.searchbox.pullrefresh.multiple_items;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.uc.searchbox.ptr.PageListAdapter;
import com.uc.searchbox.ptr.PullToRefreshListFragment;
import com.uc.searchbox.pullrefresh.base.DisplayListItem;

public abstract class MultipleListItemPullToRefreshFragment<T extends DisplayListItem> extends PullToRefreshListFragment<T> {

    /**
     * The same adapter that createAdapter returns, kept with its specific type for subclasses; it
     * is assigned only inside createAdapter.
     */
    protected MultipleListItemAdapter<T> adapter6;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        setRefreshOnCreate(isMultipleMode());
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refresh(isMultipleMode());
    }

    @Override
    protected PageListAdapter createAdapter(Context context) {
        adapter6 = createMultipleAdapter();
        return adapter6;
    }

    protected abstract MultipleListItemAdapter<T> createMultipleAdapter();

    protected abstract boolean isMultipleMode();
}
