/*
 * Routes AdapterView item clicks to the clicked item. bindItemClick installs an ItemClickListener,
 * which calls dispatchItemClick, which runs the item's onClick.
 */
package com.uc.searchbox.lifeservice.im.imkit.base;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

public class ItemClickDispatcher {

    public static void bindItemClick(Context context, AdapterView<?> av) {
        // A null view is ignored.
        if (av != null) {
            av.setOnItemClickListener(createItemClickListener(context));
        }
    }

    private static AdapterView.OnItemClickListener createItemClickListener(Context context) {
        return new ItemClickListener(context);
    }

    static void dispatchItemClick(Context context, AdapterView<?> parent, View view, int position) {
        Object item = parent.getItemAtPosition(position);
        // Null items, and items that do not implement ItemClickAction, are ignored.
        if (item != null && item instanceof ItemClickAction) {
            ((ItemClickAction)item).onClick(context, view, position);
        }
    }
}
