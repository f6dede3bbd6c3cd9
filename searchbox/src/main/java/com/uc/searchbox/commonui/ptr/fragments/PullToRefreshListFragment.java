/*
 * Adapts the base list fragment to a plain ListView. The list is inflated from a shared layout,
 * given the id that the base class looks up, and placed in a LoadMoreListViewContainer; the base
 * adapter is bound as a ListAdapter.
 */
package com.uc.searchbox.commonui.ptr.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.uc.searchbox.CommonR;
import com.uc.searchbox.commonui.loadmore.LoadMoreContainerBase;
import com.uc.searchbox.commonui.loadmore.LoadMoreListViewContainer;

import java.io.Serializable;

public abstract class PullToRefreshListFragment<T extends Serializable>
        extends PullToRefreshBaseListFragment {

    @Override
    protected AbsListView createListView(LayoutInflater inflater, Bundle savedInstanceState) {
        return createPlainListView(inflater, savedInstanceState);
    }

    @Override
    protected void bindAdapter(AbsListView list, BaseDataAdapter adapter) {
        ListView listView = (ListView) list;
        bindListAdapter(listView, adapter);
    }

    protected ListView createPlainListView(LayoutInflater inflater, Bundle savedInstanceState) {
        ListView list = (ListView) inflater.inflate(CommonR.layout.common_listview, null);
        // The base class finds the list by this id, so an override of this method must keep it.
        list.setId(android.R.id.list);
        return list;
    }

    @Override
    protected LoadMoreContainerBase createLoadMoreContainer(LayoutInflater inflater,
            Bundle savedInstanceState) {
        return new LoadMoreListViewContainer(this.getActivity());
    }

    protected void bindListAdapter(ListView list, BaseDataAdapter adapter) {
        // The adapter must also implement ListAdapter or this cast throws ClassCastException.
        list.setAdapter((ListAdapter) adapter);
    }
}
