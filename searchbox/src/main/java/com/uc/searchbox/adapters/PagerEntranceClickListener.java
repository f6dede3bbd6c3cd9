/*
 * Opens a search entrance from the paged entrance view. Unlike EntranceClickListener, it receives
 * the entrance and its URL at construction instead of reading a position tag. It logs two stats
 * events with the group's context, then routes by URL scheme.
 */
package com.uc.searchbox.adapters;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.engine.dto.SearchEntrances;
import com.uc.searchbox.skin.MultiWindowManager;
import com.uc.searchbox.theme.SchemeRouter;

class PagerEntranceClickListener implements View.OnClickListener{

    final SearchEntrancePagerAdapter adapter;
    final ViewGroup group;
    final SearchEntrances entrances;
    final String url;

    PagerEntranceClickListener(SearchEntrancePagerAdapter adapter, ViewGroup group, SearchEntrances entrances, String url){
        this.adapter = adapter;
        this.group = group;
        this.entrances = entrances;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        StatsReportHelper.onEventWithLabel(group.getContext(), "Click_Category", entrances.title);
        StatsReportHelper.onEventWithLabel(group.getContext(), "View_Page", "首页各个垂类进入");
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        // Schemes accepted by isHttpScheme open through MultiWindowManager. The "smss" scheme goes
        // to SchemeRouter and needs adapter.mContext to be an Activity, or the cast throws
        // ClassCastException. Every other scheme does nothing.
        if (SchemeRouter.isHttpScheme(scheme)) {
            MultiWindowManager.getInstance().openOrNewUrlWindow(url, null, null, 4, adapter.mContext);
        }else if("smss".equals(scheme)){
            SchemeRouter.handleUri(uri, (Activity)adapter.mContext);
        }
    }
}
