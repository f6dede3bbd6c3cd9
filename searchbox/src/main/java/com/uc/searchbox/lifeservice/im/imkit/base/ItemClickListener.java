/*
 * Listener that keeps the context it was built with and hands each item click to
 * ItemClickDispatcher.dispatchItemClick. The row id is not passed on.
 */
package com.uc.searchbox.lifeservice.im.imkit.base;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements AdapterView.OnItemClickListener {
    final Context context;

    ItemClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ItemClickDispatcher.dispatchItemClick(context, parent, view, position);
    }
}
