/*
 * Item click handler for the my-service list whose behavior depends on the fragment's
 * isOutsideService flag. When the flag is set, a tap reads the ServicePicClickListener stored in
 * the row's tag and opens the quick-publish screen for its service. Otherwise it opens the detail
 * screen for the adapter item and hands the tapped row's view to the adapter.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.engine.dto.service.Service;
import com.uc.searchbox.lifeservice.adapter.ServicePicClickListener;
import com.uc.searchbox.lifeservice.util.UiUtils;

class MyServiceItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final MyServiceListFragment outerFragment;

    MyServiceItemClickListener(MyServiceListFragment outerFragment) {
        this.outerFragment = outerFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, final int position,
                            long id) {
        if (outerFragment.isOutsideService) {
            // Rows whose tag is not a ServicePicClickListener are ignored, as are fast repeat
            // taps.
            if (!UiUtils.isFastClick() && view.getTag() instanceof ServicePicClickListener) {
                final ServicePicClickListener listener = (ServicePicClickListener) view.getTag();
                StatsReportHelper.onEventWithLabel(AppState.getAppContext(), "View_Myservice", "快速发布");
                PostServiceFragment.startPublishService(outerFragment, listener.service,
                        100, true, true);
            }
        } else {
            // The item comes from the parent's adapter, so position is read as an adapter
            // position.
            Service service = (Service) parent.getAdapter().getItem(position);
            if (service != null) {
                StatsReportHelper.onEventWithLabel(outerFragment.getActivity(), "View_ServiceDetail", "我提供的服务进入");
                MyServiceDetailFragment.startDetail(service, outerFragment, 101);

                final ListView pullToRefreshListView = (ListView) outerFragment.listView.getPullRootView();
                final int firstVisiblePosition = pullToRefreshListView.getFirstVisiblePosition();
                // position counts adapter items while getChildAt counts only visible children, so
                // the first visible position is subtracted; e.g. position 7 with first visible 5
                // gives child 2.
                final int wantedChild = position - firstVisiblePosition;
                // A row scrolled off screen has no child view, so in that case nothing is
                // attached.
                if (wantedChild >= 0 && wantedChild < pullToRefreshListView.getChildCount()) {
                    View listItem = pullToRefreshListView.getChildAt(wantedChild);
                    outerFragment.adapter.attachHolder(listItem);
                }
            }
        }
    }
}
