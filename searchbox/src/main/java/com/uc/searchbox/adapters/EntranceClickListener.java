/*
 * Opens the search entrance tapped in SearchEntranceAdapter's grid. The item view's tag holds its
 * list position, which bindHolder sets. The listener looks up the entrance, logs two stats events,
 * then routes by URL scheme.
 */
package com.uc.searchbox.adapters;

import android.app.Activity;
import android.net.Uri;
import android.view.View;

import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.engine.dto.SearchEntrances;
import com.uc.searchbox.skin.MultiWindowManager;
import com.uc.searchbox.theme.SchemeRouter;

class EntranceClickListener implements View.OnClickListener{

    final SearchEntranceAdapter adapter;

    EntranceClickListener(SearchEntranceAdapter adapter){
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // Unboxing needs the tag to be an Integer, which bindHolder sets on every item view.
        int pos = (int)v.getTag();
        SearchEntrances e = adapter.entrances.get(pos);
        String url = e.url;
        StatsReportHelper.onEventWithLabel(v.getContext(), "Click_Category", e.title);
        StatsReportHelper.onEventWithLabel(v.getContext(), "View_Page", "首页各个垂类进入");
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        // Schemes accepted by isHttpScheme open through MultiWindowManager, while "smss" goes to
        // SchemeRouter and needs the adapter's context to be an Activity. Any other scheme is
        // ignored.
        if (SchemeRouter.isHttpScheme(scheme)) {
            MultiWindowManager.getInstance().openOrNewUrlWindow(url, null, null, 4, adapter.mContext);
        }else if("smss".equals(scheme)){
            SchemeRouter.handleUri(uri, (Activity)adapter.mContext);
        }
    }

}
