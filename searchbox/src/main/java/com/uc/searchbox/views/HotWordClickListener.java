/*
 * Click handler for a hot search word cell. Unless UiUtils reports a fast click, it requests a
 * card re-sort, records two statistics events, and opens the cell's hot word in a window or new
 * tab of type "hot".
 */
package com.uc.searchbox.views;

import android.view.View;
import android.view.View.OnClickListener;

import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.card.CardSortManager;
import com.uc.searchbox.lifeservice.util.UiUtils;
import com.uc.searchbox.skin.MultiWindowManager;

class HotWordClickListener implements OnClickListener {
	final SearchhotCellView hotCellView;
	HotWordClickListener(SearchhotCellView hotCellView) {
		this.hotCellView = hotCellView;
	}

	@Override
	public void onClick(View v) {
		if (!UiUtils.isFastClick()) {
			
			CardSortManager.getInstance().requestSort(3, "hotq", 103);
			
			
			StatsReportHelper.onEventWithLabel(hotCellView.mContext,
					"View_Hotspot",
					"点击热搜词");
			StatsReportHelper.onEventWithLabel(hotCellView.getContext(),
					"View_Page",
					"热词进入");
			String url = hotCellView.searchHot.qWord;
			String type = "hot";
			MultiWindowManager.getInstance().openWindowOrNewTab(url, null, hotCellView.getContext(), -1, type, false);
		}
	}
}
