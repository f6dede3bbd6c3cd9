/*
 * Adapts the base list fragment to an ExpandableListView. The list is inflated from a shared
 * layout, given the id that the base class looks up, and placed in a LoadMoreListViewContainer;
 * the base adapter is bound through ExpandableListView.setAdapter.
 */
package com.uc.searchbox.commonui.ptr.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.uc.searchbox.CommonR;
import com.uc.searchbox.commonui.loadmore.LoadMoreContainerBase;
import com.uc.searchbox.commonui.loadmore.LoadMoreListViewContainer;

import java.io.Serializable;

public abstract class PullToRefreshExpandListFragment<T extends Serializable>
        extends PullToRefreshBaseListFragment {

    @Override
    protected AbsListView createListView(LayoutInflater inflater, Bundle savedInstanceState) {
        return createExpandListView(inflater, savedInstanceState);
    }

    @Override
    protected void bindAdapter(AbsListView list, BaseDataAdapter adapter) {
        ExpandableListView expandList = (ExpandableListView) list;
        bindExpandAdapter(expandList, adapter);
    }

    protected void bindExpandAdapter(ExpandableListView list, BaseDataAdapter adapter) {
        // The adapter must also implement ExpandableListAdapter or this cast throws
        // ClassCastException.
        list.setAdapter((ExpandableListAdapter) adapter);
    }

    protected ExpandableListView createExpandListView(LayoutInflater inflater,
            Bundle savedInstanceState) {
        ExpandableListView list = (ExpandableListView) inflater.inflate(
                CommonR.layout.common_expandable_listview, null);
        // The base class finds the list by this id, so an override of this method must keep it.
        list.setId(android.R.id.list);
        return list;
    }

    @Override
    protected LoadMoreContainerBase createLoadMoreContainer(LayoutInflater inflater,
            Bundle savedInstanceState) {
        return new LoadMoreListViewContainer(this.getActivity());
    }

    public ExpandableListAdapter getExpandAdapter() {
        // Applies the same cast; returns null when no adapter is set.
        return (ExpandableListAdapter) adapter;
    }
}
