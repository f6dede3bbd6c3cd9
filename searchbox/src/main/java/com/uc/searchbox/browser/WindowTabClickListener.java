/*
 * Per-page click handler and view holder for the multi-window pager; it stores the page index and
 * the cover, title and thumbnail views. Clicking the cover of the centred page opens that window
 * if it is not already current, then finishes the activity without a transition. Clicking a side
 * page's cover scrolls the pager to it. The close button logs a stats event and calls the
 * fragment's switchToWindow with this index.
 */
package com.uc.searchbox.browser;

import android.view.View;
import android.widget.ImageView;

import com.uc.searchbox.R;
import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.baselib.util2.Logger;

class WindowTabClickListener implements View.OnClickListener {

        final MultiWindowFragment fragment;

        WindowTabClickListener(MultiWindowFragment fragment) {
            this.fragment = fragment;
        }

        ImageView coverView;
        View titleView;
        int mIndex;
        ImageView thumbnailView;

        @Override
        public void onClick(View v) {
            Logger.debug("MultiWindowFragment", "onClick index: " + mIndex);
            int id = v.getId();
            if (id == R.id.window_cover) {
                if (mIndex == fragment.viewPager.getCurrentItem()) {
                    StatsReportHelper.onEventWithLabel(fragment.getActivity(), "Click_MultiLabel", "选中某个页面");
                    if (mIndex != MultiWindowFragment.windowManager.getCurrentIndex()) {
                        WebBrowserFragment.openWindow(mIndex, fragment.getActivity(), 0);
                    }
                    fragment.getActivity().finish();
                    fragment.getActivity().overridePendingTransition(0, 0);
                } else {
                    // The pageSettled flag lets only the first tap start a scroll while it stays
                    // true.
                    if (!fragment.pageSettled) {
                        fragment.pageSettled = true;
                        fragment.viewPager.setCurrentItem(mIndex);
                    }
                }
            } else if (id == R.id.close_window) {
                StatsReportHelper.onEventWithLabel(fragment.getActivity(), "Click_MultiLabel", "关闭单个");
                fragment.switchToWindow(mIndex);
            }
        }

    };
