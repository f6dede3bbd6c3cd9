/*
 * Keeps its own item list behind a list adapter. The mutators change the list and call
 * notifyDataSetChanged so the view redraws. getView gets a holder for the row layout and lets the
 * subclass's convert fill it from the item at that position.
 */
package com.uc.searchbox.download;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A list adapter over one row layout: subclasses fill a row's ViewHolder from its item.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected final Context context;
    private final int layoutId;
    private final List<T> items;

    public BaseListAdapter(Context context, int layoutId, List<T> items) {
        this.context = context;
        this.layoutId = layoutId;
        // Copies the given list, so later changes to the caller's list do not reach the adapter;
        // null gives an empty list.
        this.items = items == null ? new ArrayList<T>() : new ArrayList<T>(items);
    }

    protected abstract void convert(ViewHolder holder, T item);

    public List<T> getItems() {
        // Returns the live list, so editing it directly skips notifyDataSetChanged.
        return items;
    }

    public void addAll(Collection<? extends T> data) {
        items.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Replaces the item at index; an index of -1 (an item not yet listed) adds it.
     */
    public void set(int index, T item) {
        if (index < 0) {
            items.add(item);
        } else {
            // An index at or past the end throws IndexOutOfBoundsException; only negative indexes
            // append.
            items.set(index, item);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void remove(T item) {
        items.remove(item);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.create(context, convertView, parent, layoutId, position);
        convert(holder, getItem(position));
        return holder.getView();
    }
}
