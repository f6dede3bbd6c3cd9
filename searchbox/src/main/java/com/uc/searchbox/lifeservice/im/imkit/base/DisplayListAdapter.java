/*
 * Base adapter that shows DisplayListItem objects and can redraw a single item without refreshing
 * the whole list. Rows and holders come from ViewHolderRegistry, keyed by the item and by the
 * subclass's view-type key. Each holder is recorded under the id of the item it currently shows.
 * refreshItem uses that record to find the visible holder and calls the item's onShow again.
 * getView keeps the record current as rows are recycled.
 */
package com.uc.searchbox.lifeservice.im.imkit.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.uc.searchbox.holder.ViewHolderRegistry;
import com.uc.searchbox.pullrefresh.base.DisplayListItem;
import com.uc.searchbox.pullrefresh.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class DisplayListAdapter<T extends DisplayListItem> extends BaseAdapter {
    protected List<T> mList;
    private Context mContext;
    /**
     * Maps item id to the holder now showing that item. An entry is replaced when a recycled
     * holder is bound to another item.
     */
    private HashMap<String, ViewHolder> viewHolderMap;
    private boolean emptyViewEnabled;

    public DisplayListAdapter(Context context) {
        this.mContext = context;
        this.viewHolderMap = new HashMap<String, ViewHolder>();
        this.mList = new ArrayList<T>();
    }

    protected abstract String getViewTypeKey();


    public void setEmptyViewEnabled(boolean enabled) {
        this.emptyViewEnabled = enabled;
    }

    public void setList(List<T> list) {
        // A null list is ignored and the current contents stay. Otherwise the items are copied
        // into mList and the view is notified.
        if (list != null) {
            synchronized (mList) {
                mList.clear();
                mList.addAll(list);
            }
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // An empty list yields null instead of calling get.
        return mList.isEmpty() ? null : mList.get(position);
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DisplayListItem item = (DisplayListItem) getItem(position);

        ViewHolder holder = null;
        if(convertView == null) {
            holder = ViewHolderRegistry.createViewHolder(item, getViewTypeKey());
            convertView = holder.inflate(mContext, null);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The holder's old id entry is dropped before it is bound to the new item, so refreshItem
        // cannot draw into a row that now shows something else.
        removeHolder(holder);
        holder.parentView = parent;
        bindHolderTag(holder, item.getId());
        bindItem(holder, (T) item, position);
        return convertView;
    }

    private void removeHolder(ViewHolder holder) {
        if (viewHolderMap.containsKey(holder.tag)
                && viewHolderMap.get(holder.tag) == holder) {
            viewHolderMap.remove(holder.tag);
        }
    }

    private void bindHolderTag(ViewHolder holder, String tag) {
        holder.tag = tag;
        viewHolderMap.put(holder.tag, holder);
    }

    protected void bindItem(ViewHolder holder, T item, int position) {
        holder.position = position;
        // The last row gets the refresh type "last item"; every other row gets null.
        if (holder.position ==getCount()-1){
            item.onShow(mContext, holder,"last item");
        }else {
            item.onShow(mContext, holder,null);
        }
    }

    public void refreshItem(T item, String refreshType) {
        if (item != null) {
            ViewHolder holder = viewHolderMap.get(item.getId());
            // The tag check confirms the holder still shows this item before redrawing it.
            if (holder != null && holder.tag.equals(item.getId())) {
                item.onShow(mContext, holder, refreshType);
            }
        }
    }

    public void refreshItems(final List<T> items, String refreshType) {
        for (T item: items) {
            refreshItem(item, refreshType);
        }
    }

    @Override
    public int getItemViewType(int position) {
        DisplayListItem item = (DisplayListItem)getItem(position);
        return ViewHolderRegistry.getViewTypeIndex(item, getViewTypeKey());
    }

    @Override
    public int getViewTypeCount() {
        int size = ViewHolderRegistry.getCategorySize(getViewTypeKey());
        // Falls back to 1 when the registry has no types for the key, because an adapter must
        // report at least one view type.
        return size == 0 ? 1 : size;
    }

    @Override
    public boolean isEmpty() {
        // When the empty view is enabled this reports false, so the AdapterView never swaps in its
        // empty view.
        return emptyViewEnabled ? false : super.isEmpty();
    }
}
