/*
 * Supplies the plain ListView parts for the base fragment's code-built layout. These are a list
 * inflated from common_listview, a LoadMoreListViewContainer around it, and a binding step that
 * casts the list to ListView and the adapter to ListAdapter. onCreateView calls the factories once
 * per view, and bindAdapter runs whenever the base class has both a list and an adapter.
 */
package com.uc.searchbox.ptr;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.uc.searchbox.commonui.loadmore.LoadMoreContainerBase;
import com.uc.searchbox.commonui.loadmore.LoadMoreListViewContainer;
import com.uc.searchbox.resources.LayoutIds;

import java.io.Serializable;

/**
 * ListView variant. The adapter from createAdapter must also implement ListAdapter, or binding
 * throws ClassCastException.
 */
public abstract class PullToRefreshListFragment<T extends Serializable> extends PullToRefreshBaseListFragment<AbsListView, T>{

    @Override
    protected AbsListView createListView(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflateListView(inflater,savedInstanceState);
    }

    @Override
    protected void bindAdapter(AbsListView listView, PageListAdapter adapter) {
        // With a custom layout from getLayoutResId, the view under android.R.id.list must be a
        // ListView, or this cast fails.
        bindListAdapter((ListView) listView,adapter);
    }

    protected ListView inflateListView(LayoutInflater inflater, Bundle savedInstanceState) {
        // No parent is given, so the XML root's layout params are dropped and onCreateView
        // supplies them.
        ListView listView = (ListView) inflater.inflate(LayoutIds.common_listview, null);
        // ensureList finds the list by this id.
        listView.setId(android.R.id.list);
        return listView;
    }


    @Override
    protected LoadMoreContainerBase createLoadMoreContainer(LayoutInflater inflater, Bundle savedInstanceState) {
        LoadMoreListViewContainer  loadMoreContainer = new LoadMoreListViewContainer(this.getActivity());
        return loadMoreContainer;
    }

    protected void bindListAdapter(ListView listView, PageListAdapter adapter) {
        listView.setAdapter((ListAdapter) adapter);
    }
}
