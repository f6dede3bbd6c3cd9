/*
 * Backs a list widget with hot-word models and hands view creation and binding for each row to the
 * model. The list starts empty, is replaced wholesale by setHotWorld, and destory drops it so the
 * adapter reports no rows.
 */
package com.cyrano.speech.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public class HotWorldAdapter extends BaseAdapter {
    private OnHotWorldClickListener mOnHotWorldClickListener;
    /**
     * Starts non-null; only destory sets it to null, after which getCount returns 0.
     */
    private ArrayList<HotWorldModel<?>> mList = new ArrayList<HotWorldModel<?>>();

    public interface OnHotWorldClickListener {
        void onHotWorldItemClick(String str);
    }

    public void destory() {
        if (mList != null) {
            mList.clear();
            mList = null;
        }
    }

    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    public HotWorldModel<?> getItem(int position) {
        // Out-of-range positions at or past the end give null, e.g. position 3 with 3 items; a
        // negative position reaches the list and throws.
        return (mList == null || getCount() <= position) ? null : (HotWorldModel) mList.get(position);
    }

    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // The click listener passes through to the model, which attaches it to the row's title.
        return getItem(position).getAndBindView(convertView, parent, this.mOnHotWorldClickListener);
    }

    public void setHotWorld(ArrayList<HotWorldModel<?>> hotWorldList) {
        // A null or empty list leaves the current rows unchanged, so this cannot clear the
        // adapter.
        if (hotWorldList != null && !hotWorldList.isEmpty()) {
            this.mList.clear();
            // The caller's list is copied, so later changes to it do not reach the adapter.
            this.mList.addAll(hotWorldList);
            notifyDataSetChanged();
        }
    }

    public void setOnHotWorldClickListener(OnHotWorldClickListener listener) {
        this.mOnHotWorldClickListener = listener;
    }
}
