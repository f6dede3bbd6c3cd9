/*
 * A list adapter whose rows are items that render themselves: each new row gets a ViewHolder built
 * from the item and a subclass-supplied layout key, and the item is then told to show itself in
 * that holder. Data comes in as a whole list or as pages (PageListDto) that replace or extend one
 * backing list. Holders that are currently bound are kept in a map keyed by item id. A recycled
 * holder is taken out under its old id before it is registered under the new one.
 */
package com.uc.searchbox.pullrefresh.multiple_items;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.uc.searchbox.baselib.util2.ListUtils;
import com.uc.searchbox.engine.dto.account.PageListDto;
import com.uc.searchbox.holder.ViewHolderRegistry;
import com.uc.searchbox.ptr.PageListAdapter;
import com.uc.searchbox.pullrefresh.base.DisplayListItem;
import com.uc.searchbox.pullrefresh.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 可添加任意 listItem 的列表适配器
 */
public abstract class MultipleListItemAdapter<T extends DisplayListItem> extends BaseAdapter implements PageListAdapter<T> {

    /**
     * Maps an item id to the holder most recently bound to it; binding the same id again replaces
     * the entry.
     */
    private HashMap<String, ViewHolder> mViewHolders;

    private Context mContext;

    // 列表数据
    private List<T> mItems;

    public MultipleListItemAdapter(Context mContext) {
        this(mContext, new ArrayList<T>());
    }

    /**
     * The given list is kept as the backing storage without copying, so setItems, setData and
     * appendData change it in place.
     */
    public MultipleListItemAdapter(Context mContext, List<T> items) {
        this.mContext = mContext;
        this.mItems = items;
        mViewHolders = new HashMap<String, ViewHolder>();
    }

    /**
     * A null list is ignored and the current items stay; an empty list clears them.
     */
    public void setItems(List<T> items) {
        if (items != null) {
            synchronized (mItems) {
                mItems.clear();
                mItems.addAll(items);
            }
        }
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    /**
     * Returns null when the list is empty or the position is at or past the end.
     */
    public T getItemAt(int position) {
        return ListUtils.isEmpty(mItems) || position >= mItems.size() ? null : mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T item = getItemAt(position);
        ViewHolder holder = null;
        // With no recycled row, a holder is built from the item and layout key, its view is
        // inflated and the holder is stored as the view's tag so the else branch can get it back.
        if (convertView == null) {
            holder = ViewHolderRegistry.createViewHolder(item, getItemLayoutKey());
            View view = holder.inflate(mContext, null);
            view.setTag(holder);
            convertView = view;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The holder is removed under the id it showed before, but only if the map still points to
        // this holder; then it is registered under the new item's id.
        unregisterHolder(holder);
        holder.parentView = parent;
        registerHolder(holder, item.getId());
        bindItem(holder, item, position);
        return convertView;
    }

    private void bindItem(ViewHolder holder, T item, int position) {
        holder.position = position;
        // The last row gets the marker "last item" so the item can react to being at the end; with
        // 10 items that is position 9.
        if (holder.position == getCount() - 1) {
            item.onShow(mContext, holder, "last item");
        } else {
            item.onShow(mContext, holder, null);
        }
    }

    private void registerHolder(ViewHolder holder, String key) {
        holder.tag = key;
        mViewHolders.put(holder.tag, holder);
    }

    private void unregisterHolder(ViewHolder holder) {
        if (mViewHolders.containsKey(holder.tag) && mViewHolders.get(holder.tag) == holder) {
            mViewHolders.remove(holder.tag);
        }
    }

    /**
     * A null page leaves the list as it is; a page whose data list is empty clears it.
     */
    @Override
    public void setData(PageListDto<T> data) {
        if (data != null) {
            mItems.clear();
            if (!ListUtils.isEmpty(data.getDataList())) mItems.addAll(data.getDataList());
        }
    }

    /**
     * The page's items go after the current ones; a null or empty page changes nothing.
     */
    @Override
    public void appendData(PageListDto<T> data) {
        if (data != null && !ListUtils.isEmpty(data.getDataList())) {
            mItems.addAll(data.getDataList());
        }
    }

    /**
     * Supplied by subclasses and passed with the item to ViewHolderRegistry whenever a new row
     * view is created.
     */
    protected abstract String getItemLayoutKey();

    @Override
    public boolean isDataEmpty() {
        return getCount() == 0;
    }

    /**
     * Both defer to BaseAdapter, so every row reports one shared view type.
     */
    @Override
    public int getViewTypeCount() {
        return super.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }
}
