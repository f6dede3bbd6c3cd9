/*
 * Feeds a ListView with plain service-name strings, one row per entry, reusing row views through a
 * ServiceListViewHolder kept in each row's tag. A null list counts as empty.
 */
package com.uc.searchbox.lifeservice.order.send;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.uc.searchbox.lifeservice.LayoutRes;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;

import java.util.ArrayList;
import java.util.List;

class ServiceListAdapter extends BaseAdapter {
    Context mContext;
    List<String> mServiceList = new ArrayList<String>();
    private final SendOrderController owner;

    /**
     * The given list replaces the field's initial empty list, so a null argument leaves the
     * adapter empty.
     */
    public ServiceListAdapter(SendOrderController controller, Context context, List serviceList) {
        owner = controller;
        mContext = context;
        mServiceList = serviceList;
    }

    @Override
    public int getCount() {
        return mServiceList == null ? 0 : mServiceList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null past the end, e.g. position 3 of a three-item list; negative positions are
        // not checked.
        return mServiceList == null || mServiceList.size() <= position ? null : mServiceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ServiceListViewHolder holder;
        if (view == null) {
            // Rows are inflated with the controller's activity, not the stored context; a recycled
            // row reuses the holder from its tag, so the name TextView is looked up once per row.
            view = LayoutInflater.from(owner.mActivity).inflate(
                    LayoutRes.order_send_voice_service_list_item, null);
            holder = new ServiceListViewHolder(this);
            holder.nameText = (TextView) view
                    .findViewById(LifeServiceViewIds.service_voice_list_item_name);
            view.setTag(holder);
        } else {
            holder = (ServiceListViewHolder) view.getTag();
        }

        holder.nameText.setText(mServiceList.get(position));

        return view;
    }

}
