/*
 * Builds the grid of channel entries for the vicinity list, with each cell a fifth of the screen
 * wide. Each cell is inflated from the channel layout and given a holder with its icon and name
 * views, then filled by the base grid's bindItemView. A tap opens the entry's link along with a
 * bundle extra, or goes to the service category route when the link is empty.
 */
package com.uc.searchbox.lifeservice.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.uc.searchbox.baselib.util2.DeviceInfo;
import com.uc.searchbox.baselib.util2.Logger;
import com.uc.searchbox.engine.dto.vicinity.Content;
import com.uc.searchbox.lifeservice.LayoutRes;
import com.uc.searchbox.lifeservice.LifeServiceApp;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.view.BaseGridLayout;
import com.uc.searchbox.lifeservice.view.TextImageHolder;

class ChannelGridLayout extends BaseGridLayout {
    /**
     * Owning list adapter. Its mContext is cast to Activity when a link is opened, so the adapter
     * must be built with an Activity context or the cast throws.
     */
    final VicinityListAdapter adapter;

    ChannelGridLayout(VicinityListAdapter vicinityListAdapter, Context ctx) {
        super(ctx);
        this.adapter = vicinityListAdapter;
    }

    @Override
    public View getItemView() {
        // Passing this grid as root with attachToRoot false gives the child layout params
        // generated by this GridLayout, which setItemViewParams later casts to
        // GridLayout.LayoutParams.
        return LayoutInflater.from(getContext()).inflate(LayoutRes.item_channel_view, this, false);
    }

    @Override
    public void setItemView(View child, Content item) {
        TextImageHolder holder = new TextImageHolder();
        holder.iconView = (ImageView) child.findViewById(LifeServiceViewIds.item_channel_icon);
        holder.titleView = (TextView) child.findViewById(LifeServiceViewIds.item_channel_name);
        child.setTag(holder);
        bindItemView(holder, item);
    }

    @Override
    public void openItemLink(View view, int pos) {
        // If the list is missing, pos is past the end or the entry is null, the tap does nothing.
        if (mContents != null && !mContents.isEmpty() && pos < mContents.size() && mContents.get(pos) != null) {
            Content item = mContents.get(pos);
            Logger.debug("VicinityListAdapter", "onItemClick--content=" + item.title);
            // A null or empty link is never parsed; the fixed category route opens instead.
            if (TextUtils.isEmpty(item.link)) {
                LifeServiceApp.openUriString("/o2o/servicecategory", (Activity) this.adapter.mContext);
                return;
            }
            Bundle b = new Bundle();
            b.putInt("extra.lifeservice_vicinity", 1);
            LifeServiceApp.openUriWithBundle(Uri.parse(item.link), (Activity) this.adapter.mContext, b);
        }
    }

    @Override
    public void setItemViewParams(View child, int position) {
        GridLayout.LayoutParams params = (GridLayout.LayoutParams) child.getLayoutParams();
        // Integer division, so a 1080-pixel-wide screen gives 216-pixel cells and any remainder
        // pixels go unused.
        params.width = DeviceInfo.getScreenWidth() / 5;
        child.setLayoutParams(params);
    }
}
