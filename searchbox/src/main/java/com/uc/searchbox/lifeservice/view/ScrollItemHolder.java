/*
 * Holds one ScrollItemView for the RecyclerView together with its ServiceAdapter. The constructor
 * casts the view, so it must be a ScrollItemView.
 */
package com.uc.searchbox.lifeservice.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ScrollItemHolder extends RecyclerView.ViewHolder {
    public ScrollItemView item;
    final ServiceAdapter adapter;

    public ScrollItemHolder(ServiceAdapter serviceAdapter, View view) {
        super(view);
        this.adapter = serviceAdapter;
        this.item = (ScrollItemView) view;
    }
}
