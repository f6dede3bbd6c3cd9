/*
 * Base pager adapter over a list of Content. setItems replaces the list, records whether its size
 * changed, and calls notifyDataSetChanged. That method rebinds every page view tracked in
 * itemViews through bindView before the pager refreshes. The shown subclasses supply bindView and
 * keep itemViews in step with the pages they instantiate and destroy. When the size changed,
 * getItemPosition returns POSITION_NONE so the pager rebuilds its pages.
 */
package com.uc.searchbox.lifeservice.adapter;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;

import com.uc.searchbox.engine.dto.vicinity.Content;
import com.uc.searchbox.baselib.util2.Logger;

import java.util.ArrayList;
import java.util.List;

public class BaseGalleryPagerAdapter extends PagerAdapter {
    protected List<Content> mList;
    /**
     * Existing page views keyed by position, so a data change can rebind them in place.
     */
    protected SparseArray<View> itemViews = new SparseArray<View>();
    protected boolean dataSizeChanged = false;

    @Override
    public int getCount() {
        int count = 0;
        if (mList != null) {
            count = mList.size();
        }
        Logger.debug("GalleryPagerAdapter", "GalleryPagerAdapter--getCount=" + count);
        return count;
    }

    @Override
    public int getItemPosition(final Object object) {
        int pos = super.getItemPosition(object);
        Logger.debug("GalleryPagerAdapter", "getItemPosition--isDataSizeChanged=" + dataSizeChanged);
        // A size change makes every existing page stale, so POSITION_NONE makes the pager destroy
        // and instantiate them again. Same-size updates keep the pages and rely on the rebind.
        if (dataSizeChanged) {
            pos = POSITION_NONE;
        }
        Logger.debug("GalleryPagerAdapter", "getItemPosition--pos=" + pos);
        return pos;
    }

    public void setItems(final List<Content> contents) {
        // The first call always counts as a size change, even when the input is null or empty.
        if (mList == null) {
            mList = new ArrayList<Content>();
            dataSizeChanged = true;
        } else {
            // For example, 3 items replaced by 3 keeps the pages, while 3 replaced by 4, or by
            // null, counts as a change.
            if (contents == null || contents.size() != mList.size()) {
                dataSizeChanged = true;
            } else {
                dataSizeChanged = false;
            }
            mList.clear();
        }
        if (contents != null) {
            mList.addAll(contents);
        }
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        Logger.debug("GalleryPagerAdapter", "notifyDataSetChanged--start");
        for (int i = 0; i < itemViews.size(); i++) {
            int position = itemViews.keyAt(i);
            View contentView = itemViews.get(position);
            // Rebinding before super means pages the pager keeps also show the new data.
            bindView(contentView, position);
        }
        super.notifyDataSetChanged();
        Logger.debug("GalleryPagerAdapter", "notifyDataSetChanged--end");
    }

    public void bindView(final View view, final int position) {

    }

    @Override
    public boolean isViewFromObject(final View view, final Object o) {
        return view.equals(o);
    }
}
