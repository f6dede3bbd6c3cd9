/*
 * Contract for a serializable list item: an id, a view type, and onShow, which binds its data into
 * a holder of type T.
 */
package com.uc.searchbox.pullrefresh.base;

import android.content.Context;

import java.io.Serializable;

public interface DisplayListItem<T extends ViewHolder> extends Serializable {
    public String getId();
    public int getViewType();
    public void onShow(Context context, T holder, String position);
}
