/*
 * List adapter for a provider's services. It reuses ServiceListAdapter's row handling, with
 * preloading enabled, its own row layout, and a holder that carries only a title view.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.controller;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.uc.searchbox.engine.dto.service.Service;
import com.uc.searchbox.lifeservice.LayoutRes;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.adapter.BaseViewHolder;
import com.uc.searchbox.lifeservice.adapter.ServiceListAdapter;

public class ProvideServiceAdapter extends ServiceListAdapter {

    public ProvideServiceAdapter(Context context) {
        super(context);
        setPreloadEnabled(true);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null view from the superclass is returned unchanged.
        convertView = super.getView(position, convertView, parent);

        if (convertView != null) {
            // The tag is cast to ServiceViewHolder, the type createViewHolder returns. The title
            // is refilled from the service at this position on every bind, including recycled
            // rows.
            ServiceViewHolder holder = (ServiceViewHolder) convertView.getTag();
            Service service = getDataList().get(position);
            holder.titleView.setText(service.serviceTitle);
        }

        return convertView;
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes.chat_user_provide_service_item;
    }

    @Override
    public BaseViewHolder createViewHolder(View view) {
        ServiceViewHolder holder = new ServiceViewHolder();
        holder.titleView = (TextView) view.findViewById(LifeServiceViewIds.tv_title);
        return holder;
    }
}
