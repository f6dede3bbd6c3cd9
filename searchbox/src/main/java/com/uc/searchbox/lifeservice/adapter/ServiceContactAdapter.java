/*
 * Extends the service list rows with a provider avatar, nickname and contact button. Base binding
 * in ServiceListAdapter runs first, and then this class fills in the contact part. Tapping contact
 * either opens the user's own service detail or starts a chat with the provider, passing through
 * login when needed.
 */
package com.uc.searchbox.lifeservice.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.uc.searchbox.commonui.view.RoundedImageView;
import com.uc.searchbox.engine.dto.account.AccountInfo;
import com.uc.searchbox.engine.dto.service.Service;
import com.uc.searchbox.lifeservice.DimensionIds;
import com.uc.searchbox.lifeservice.LayoutRes;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.fragment.MyServiceDetailFragment;
import com.uc.searchbox.lifeservice.im.ImHelper;
import com.uc.searchbox.lifeservice.login.LoginHelper;

import java.util.List;

public class ServiceContactAdapter extends ServiceListAdapter {

    /**
     * Kept here because the parent's context field is private; the listeners in this package read
     * it to show login and to record statistics.
     */
    Context mContext;
    public ServiceContactAdapter(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Only the contact views are looked up here; ServiceListAdapter fills the shared fields into
     * the returned holder right after this returns.
     */
    @Override
    public BaseViewHolder createViewHolder(View baseView) {
        ContactViewHolder holder =  new ContactViewHolder();
        holder.avatarView = (RoundedImageView) baseView.findViewById(LifeServiceViewIds.iv_avatar);
        holder.nickView = (TextView) baseView.findViewById(LifeServiceViewIds.tv_nick);
        holder.contactAreaView = baseView.findViewById(LifeServiceViewIds.ll_contact_area);
        return holder;
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes.item_service;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The parent inflates or reuses the row and binds text, pictures and price. Its tag is the
        // holder made by createViewHolder, so the cast to ContactViewHolder holds.
        convertView = super.getView(position, convertView, parent);
        // bind the contact area
        if (convertView != null) {
            ContactViewHolder holder = (ContactViewHolder) convertView.getTag();
            List<Service> list = getDataList();
            Service service = list.get(position);
            bindContact(holder, service);
            // A new listener is set on every bind, so a recycled row never acts on the service it
            // showed before.
            bindContactClick(service, holder);
        }
        return convertView;
    }

    private void bindContact(ContactViewHolder holder, Service service) {
        holder.avatarView.setCornerRadius(DimensionIds.common_round_corner_radius);
        ImageLoader.getInstance().displayImage(service.headImg,
                holder.avatarView);
        holder.nickView.setText(service.serviceProvider);
    }

    private void bindContactClick(Service service, ContactViewHolder holder) {
        holder.contactAreaView.setOnClickListener(new ContactClickListener(this, service));
    }

    /**
     * Compares the logged-in account's uid with the service owner's uid. A match opens the detail
     * page of the user's own service; anything else, including no account at all, opens a chat
     * with the provider through ImHelper. Both branches cast the context to Activity, so the
     * adapter must be built with one.
     */
    void contactOrEdit(Service service) {
        AccountInfo accountInfo = LoginHelper.getAccountInfo();
        if (accountInfo != null && accountInfo.uid == service.uid) {
            MyServiceDetailFragment.startDetailWithId(
                    service.serviceId,
                    false,
                    101,
                    (Activity) mContext);
        } else {
            ImHelper.openChatWithLogin((Activity) mContext,
                    service.servicePhone,
                    service.serviceId,
                    service.sourceId,
                    service.serviceProvider,
                    new ContactActionCallback(this), "服务列表页点联系");
        }
    }
}
