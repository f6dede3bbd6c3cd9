/*
 * Declares a tracking contract: start or stop page-path and page-performance statistics gated by a
 * class-name Filter, wrap view and list-item click listeners per page, and record fragment switch
 * times.
 */
package com.alibaba.doraemon.statistics;

import android.view.View;

public interface AutoStatistics {

	interface Filter {
		boolean doFilter(String className);
	}

	void startPagePathStatistics(Filter filter);

	void startPagePerfStatistics(Filter recordFilter);

	void stopPagePathStatistics();

	void stopPagePerfStatistics();

	void addViewClickStatistics(View view, String pageName, View.OnClickListener listener);

	void addListItemClickStatistics(View view, String pageName, View.OnClickListener listener);

	void addFragmentSwitchedTime(String pagename, Long switchTime);

}
