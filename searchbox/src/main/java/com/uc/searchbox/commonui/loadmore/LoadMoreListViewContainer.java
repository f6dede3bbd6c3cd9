package com.uc.searchbox.commonui.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * Load-more container of a ListView; the footer is the list's footer view.
 */
public class LoadMoreListViewContainer extends LoadMoreContainerBase {

    public LoadMoreListViewContainer(Context context) {
        super(context);
    }

    public LoadMoreListViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void addFooterView(View view) {
        ((ListView) getListView()).addFooterView(view, null, false);
    }
}
