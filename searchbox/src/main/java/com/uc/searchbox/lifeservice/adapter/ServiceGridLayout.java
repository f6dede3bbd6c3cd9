/*
 * Builds grid cells of Content for RecommendCraftAdapter. Each cell is inflated from a layout and
 * given a TextImageHolder holding its icon and title views as its tag, then bound through
 * bindItemView. setItemViewParams sizes a cell to a fifth of the screen width. openItemLink looks
 * up the content at the clicked index and opens its link, or a fixed service-category path when
 * the link is empty. It then reports a statistics event, and navigation casts the parent's
 * mContext to Activity.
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

import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.baselib.util2.DeviceInfo;
import com.uc.searchbox.engine.dto.vicinity.Content;
import com.uc.searchbox.lifeservice.LayoutRes;
import com.uc.searchbox.lifeservice.LifeServiceApp;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.baselib.util2.Logger;
import com.uc.searchbox.lifeservice.view.BaseGridLayout;
import com.uc.searchbox.lifeservice.view.TextImageHolder;

class ServiceGridLayout extends BaseGridLayout {
    final RecommendCraftAdapter parent;

    ServiceGridLayout(final RecommendCraftAdapter parent, Context context) {
        super(context);
        this.parent = parent;
    }

    @Override
    public View getItemView() {
        // Inflating with the grid as root but not attaching gives the view GridLayout params,
        // which setItemViewParams later casts to.
        return LayoutInflater.from(getContext()).inflate(LayoutRes.item_channel_view, this, false);
    }

    @Override
    public void setItemView(View itemView, Content content) {
        TextImageHolder holder = new TextImageHolder();
        holder.iconView = (ImageView) itemView.findViewById(LifeServiceViewIds.item_channel_icon);
        holder.titleView = (TextView) itemView.findViewById(LifeServiceViewIds.item_channel_name);
        // Limits the title's width to five ems.
        holder.titleView.setMaxEms(5);
        itemView.setTag(holder);
        bindItemView(holder, content);
    }

    @Override
    public void openItemLink(View itemView, int i) {
        if (mContents != null && !mContents.isEmpty()) {
            // An out-of-range index or a null entry is ignored, so no page opens and no event is
            // logged.
            if (i < mContents.size() && mContents.get(i) != null) {
                Content content = mContents.get(i);
                Logger.debug("RecommendCraftAdapter", "onItemClick--content=" + content.title);
                if (TextUtils.isEmpty(content.link)) {
                    LifeServiceApp.openUriString("/o2o/servicecategory", (Activity) parent.mContext);
                } else {
                    final Bundle bundle = new Bundle();
                    // The link opens with extra.lifeservice_vicinity set to 1 in its bundle.
                    bundle.putInt("extra.lifeservice_vicinity", 1);
                    LifeServiceApp.openUriWithBundle(Uri.parse(content.link), (Activity) parent.mContext, bundle);
                }

                StatsReportHelper.onEventWithLabel(parent.mContext.getApplicationContext(),
                        "View_Server_Operate",
                        "点击服务分类");
            }
        }
    }

    @Override
    public void setItemViewParams(View itemView, int i) {
        GridLayout.LayoutParams params = (GridLayout.LayoutParams) itemView.getLayoutParams();
        // This is integer division: on a 1080-pixel-wide screen each cell gets 216 pixels, and any
        // remainder is left unused.
        params.width = DeviceInfo.getScreenWidth() / 5;
        itemView.setLayoutParams(params);
    }
}
