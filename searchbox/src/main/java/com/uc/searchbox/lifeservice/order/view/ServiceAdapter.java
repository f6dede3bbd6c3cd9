/*
 * Supplies the dialog's services to a list view, one row per service showing its title. Each row
 * keeps a holder in its tag with the service's id and title, so the shared
 * ServiceItemClickListener can tell which service was tapped.
 */
package com.uc.searchbox.lifeservice.order.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.uc.searchbox.engine.dto.service.Service;
import com.uc.searchbox.lifeservice.LayoutRes;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;

import java.util.ArrayList;

class ServiceAdapter extends BaseAdapter {
    Context mContext;
    ArrayList<Service> mList;

    final OrderCreateDialog dialog;

    View.OnClickListener itemClickListener = new ServiceItemClickListener(this);

    /**
     * The raw list is stored as given and read on each getCount and getView call, so it must be
     * non-null.
     */
    public ServiceAdapter(OrderCreateDialog dialog, Context context, ArrayList list) {
        this.dialog = dialog;
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as its id.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ServiceItemHolder item = null;

        // A row is inflated only when no recycled view is offered; recycled rows keep their holder
        // and click listener and only get new data below.
        if (convertView == null) {
            convertView = dialog.inflater.inflate(LayoutRes.order_send_service_list_item, null);

            item = new ServiceItemHolder(this);
            item.titleView = (TextView) convertView.findViewById(LifeServiceViewIds.service_list_item_name);

            convertView.setOnClickListener(itemClickListener);
            convertView.setTag(item);
        } else {
            item = (ServiceItemHolder) convertView.getTag();
        }

        // Id and title are rewritten on every bind, because a recycled row's holder may still hold
        // the values of the service it showed before.
        item.titleView.setText(mList.get(position).serviceTitle);
        item.serviceId = mList.get(position).serviceId;
        item.serviceTitle = mList.get(position).serviceTitle;

        return convertView;
    }
}
