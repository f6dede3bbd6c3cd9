package com.uc.searchbox.lifeservice.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.uc.searchbox.lifeservice.LayoutRes;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;

import java.util.ArrayList;

/**
 * items is what the list shows. allItems is a snapshot taken while searchMode is 301, restored by
 * resetItems.
 */
class PoiItemAdapter extends BaseAdapter {
    private ArrayList<PoiItem> items;
    //keep a copy of all the POIs, to recovery previous state for undo search
    private ArrayList<PoiItem> allItems = new ArrayList<PoiItem>();
    View.OnClickListener itemClickListener = new PoiItemClickListener(PoiItemAdapter.this);
    final AddressListFragment fragment;

    public PoiItemAdapter(AddressListFragment addressListFragment) {
        this.fragment = addressListFragment;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both count as zero.
        return items == null || items.isEmpty() ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // When items is non-null, position must be within its range.
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Afterwards items is always non-null and empty.
     */
    public void clearItems() {
        if (items == null) {
            items = new ArrayList<PoiItem>();
        } else {
            items.clear();
        }
        notifyDataSetChanged();
    }

    //recover previous status
    public void resetItems() {
        // clearItems must come first because setItems appends. allItems goes through the filter
        // again, with no ignore pair.
        clearItems();
        setItems(allItems);
        notifyDataSetChanged();
    }

    /**
     * Added without filtering and without notifyDataSetChanged; the caller must notify.
     */
    public void addItem(PoiItem item) {
        if (items == null) {
            items = new ArrayList<PoiItem>();
        }
        items.add(item);
    }

    /**
     * Appends to the current items; it does not replace them.
     */
    public void setItems(ArrayList<PoiItem> items) {
        addItems(items, null, null);
    }

    public void addItems(ArrayList<PoiItem> pageItems, String poiId, String poiTitle) {
        filterAndAddItems(pageItems, poiId, poiTitle, null, null);
    }

    /**
     * Adds the valid POIs of the page, skipping those that match either given snippet/title pair.
     */
    public void filterAndAddItems(ArrayList<PoiItem> pageItems, String poiId, String poiTitle,
                                  String ignorePoiId, String ignorePoiTitle) {
        // An item is kept only if getSnippet(), the title and getCityCode() are non-empty,
        // getCityCode() is neither blank nor "null", and getPoint() is non-null with non-zero
        // latitude and longitude. It must also match neither id/title pair. A pair is checked only
        // when both parts are non-empty, and comparison is trimmed and case-insensitive. For
        // example, id "x " with title "Y" drops an item with getSnippet() "X" and title "y".
        if (items == null) {
            items = new ArrayList<PoiItem>();
        }
        for (PoiItem item : pageItems) { //filter out invalid poi
            if (!TextUtils.isEmpty(item.getSnippet())
                    && !TextUtils.isEmpty(item.getTitle())
                    && !TextUtils.isEmpty(item.getCityCode())
                    && !"".equals(item.getCityCode().trim())
                    && !"null".equalsIgnoreCase(item.getCityCode().trim())
                    && (TextUtils.isEmpty(ignorePoiId)
                    || TextUtils.isEmpty(ignorePoiTitle)
                    || !ignorePoiId.trim().equalsIgnoreCase(item.getSnippet().trim())
                    || !ignorePoiTitle.trim().equalsIgnoreCase(item.getTitle().trim()))
                    && (TextUtils.isEmpty(poiId)
                    || TextUtils.isEmpty(poiTitle)
                    || !poiId.trim().equalsIgnoreCase(item.getSnippet().trim())
                    || !poiTitle.trim().equalsIgnoreCase(item.getTitle().trim()))
                    && (item.getPoint() != null
                    && item.getPoint().getLatitude() != 0.0
                    && item.getPoint().getLongitude() != 0.0)) {
                items.add(item);
            }
        }
        // The snapshot is taken once, only while allItems is empty and searchMode is 301, and it
        // copies all current items. This method does not notify.
        if (allItems.isEmpty() && fragment.searchMode == 301) {
            allItems.addAll(items);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PoiItemViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(fragment.getActivity());
            convertView = inflater.inflate(LayoutRes.address_list_item, null);
            holder = new PoiItemViewHolder(this);
            holder.titleView = (TextView) convertView.findViewById(LifeServiceViewIds.address_list_item_title);
            holder.snippetView = (TextView) convertView.findViewById(LifeServiceViewIds.address_list_item_snippet);
            holder.tipView = (ImageView) convertView.findViewById(LifeServiceViewIds.address_list_item_tip);
            // All rows share one click listener, which reads the clicked row's holder from its
            // tag.
            convertView.setOnClickListener(itemClickListener);
            convertView.setTag(holder);
        } else {
            holder = (PoiItemViewHolder) convertView.getTag();
        }
        holder.titleView.setText(items.get(position).getTitle());
        holder.snippetView.setText(items.get(position).getSnippet());
        holder.poiItem = items.get(position);
        // Only row 0 in mode 301 can show the tip, and it is hidden when locationDenied is set.
        if (position == 0 && fragment.searchMode == 301) {
            if (fragment.locationDenied) {
                holder.tipView.setVisibility(View.GONE);
            } else {
                holder.tipView.setVisibility(View.VISIBLE);
            }
        } else {
            holder.tipView.setVisibility(View.GONE);
        }
        return convertView;
    }
}
