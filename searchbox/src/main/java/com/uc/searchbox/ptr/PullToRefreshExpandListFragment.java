/*
 * Supplies the ExpandableListView parts that the base fragment needs when it builds its layout in
 * code. These are a list inflated from common_expandable_listview, a LoadMoreListViewContainer
 * that onCreateView wraps the list in, and a binding step that casts both the list and the adapter
 * to their expandable types. onCreateView calls the two factories, and bindAdapter runs whenever
 * setAdapter or ensureList has both a list and an adapter.
 */
package com.uc.searchbox.ptr;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.uc.searchbox.commonui.loadmore.LoadMoreContainerBase;
import com.uc.searchbox.commonui.loadmore.LoadMoreListViewContainer;
import com.uc.searchbox.resources.LayoutIds;

import java.io.Serializable;

/**
 * ExpandableListView variant. The adapter from createAdapter must also implement
 * ExpandableListAdapter, or binding throws ClassCastException.
 */
public abstract class PullToRefreshExpandListFragment<T extends Serializable> extends PullToRefreshBaseListFragment<AbsListView, T>{

    @Override
    protected AbsListView createListView(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflateExpandableListView(inflater,savedInstanceState);
    }

    @Override
    protected void bindAdapter(AbsListView listView, PageListAdapter adapter) {
        // With a custom layout from getLayoutResId, the view under android.R.id.list must be an
        // ExpandableListView, or this cast fails.
        bindExpandableAdapter((ExpandableListView) listView,adapter);
    }

    protected void bindExpandableAdapter(ExpandableListView listView, PageListAdapter adapter) {
        listView.setAdapter((ExpandableListAdapter) adapter);
    }

    protected ExpandableListView inflateExpandableListView(LayoutInflater inflater, Bundle savedInstanceState) {
        // Inflated without a parent, so the XML root's layout params are ignored and onCreateView
        // supplies them.
        ExpandableListView listView = (ExpandableListView) inflater.inflate(LayoutIds.common_expandable_listview, null);
        // ensureList finds the list by this id.
        listView.setId(android.R.id.list);
        return listView;
    }


    @Override
    protected LoadMoreContainerBase createLoadMoreContainer(LayoutInflater inflater, Bundle savedInstanceState) {
        // onCreateView adds both the list and the empty view into this container.
        LoadMoreListViewContainer  loadMoreContainer = new LoadMoreListViewContainer(this.getActivity());
        return loadMoreContainer;
    }


    /**
     * Returns null until onActivityCreated installs the adapter from createAdapter.
     */
    public ExpandableListAdapter getExpandableAdapter(){
        return (ExpandableListAdapter)this.adapter;
    }
}
