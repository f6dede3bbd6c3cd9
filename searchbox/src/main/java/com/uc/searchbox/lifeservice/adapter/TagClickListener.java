/*
 * Opens what a tapped tag points to. A non-empty tag URL is handed to the app's URI handler;
 * otherwise a statistics event is recorded and the service list screen opens for the tag's
 * category and tag, passing along the adapter's category list.
 */
package com.uc.searchbox.lifeservice.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.engine.dto.service.Tag;
import com.uc.searchbox.lifeservice.LifeServiceApp;
import com.uc.searchbox.lifeservice.activity.ServiceListActivity;
import com.uc.searchbox.lifeservice.util.UiUtils;

class TagClickListener implements View.OnClickListener
{
    final TagLineAdapter adapter;
    private Context mContext;
    private Tag tag;

    public TagClickListener(TagLineAdapter adapter, Context context, Tag serviceTag)
    {
        this.adapter = adapter;
        mContext = context;
        tag = serviceTag;
    }

    @Override
    public void onClick(View v)
    {
        //防止双击重复处理
        if (UiUtils.isFastClick()) {
            return;
        }
        String tagUrl = tag.url;
        if (tagUrl != null && !tagUrl.isEmpty()) {
            // The stored context is cast to Activity here, so the adapter must be built with one.
            LifeServiceApp.openUri(Uri.parse(tagUrl), (Activity) mContext);
        } else {
            StatsReportHelper.onEvent(adapter.getContext(), "View_ServiceList");
            ServiceListActivity.start(mContext, tag.categoryId, tag.tagId, tag.tagName, adapter.categories);
        }
    }
}
