/*
 * Shows a paged, pull-to-refresh list of visitors for one service, whose id arrives in the
 * arguments under "extra.service_id". start builds that bundle and launches a title-bar activity
 * hosting this fragment. Each first-page or next-page request from the base class goes through
 * loadVisitors, which builds a VisitorListTask from the paging values and the service id and hands
 * results to a VisitorListCallback bound to this fragment. onCreateView styles the list divider,
 * and onViewCreated sets the title and a scroll listener that pauses image loading. A tapped row
 * opens a single chat with that visitor.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.commonui.dialog2.ActivityDialogHelper;
import com.uc.searchbox.engine.dto.user.Visitor;
import com.uc.searchbox.engine.request3.VisitorListTask;
import com.uc.searchbox.lifeservice.DimensionIds;
import com.uc.searchbox.lifeservice.DrawableResources;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;
import com.uc.searchbox.lifeservice.activity.TitleBarFragmentActivity;
import com.uc.searchbox.lifeservice.im.ImHelper;
import com.uc.searchbox.ptr.PageListAdapter;
import com.uc.searchbox.ptr.PullToRefreshListFragment;

public class ServiceVisitorFragment extends PullToRefreshListFragment {
    ActivityDialogHelper loadingDialog;

    @Override
    public void onItemClick(AbsListView parent, View view, int position, long id) {
        // Adapts the AbsListView callback to onListItemClick by casting the parent; the cast holds
        // because the list found in onCreateView is a ListView.
        onListItemClick((ListView) parent, view, position, id);
    }

    /**
     * The service id travels in the bundle as "extra.service_id", and loadVisitors reads it back
     * on every page request.
     */
    public static void start(String serviceId, Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("extra.service_id", serviceId);
        Intent intent = TitleBarFragmentActivity.createIntent(context, bundle, ServiceVisitorFragment.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Looks the list up by android.R.id.list inside the view inflated by the base class; the
        // divider height is a dimension resource already converted to pixels.
        ListView lv = (ListView) view.findViewById(android.R.id.list);
        lv.setDivider(getResources().getDrawable(DrawableResources.listview_divider_ln_3));
        lv.setDividerHeight(getResources().getDimensionPixelSize(DimensionIds.common_divider_line_size));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //init title bar
        TitleBarFragmentActivity activity = (TitleBarFragmentActivity) getActivity();
        activity.getTitleBar().setTitleText(getString(LifeServiceStringIds.recent_visitors));

        // Image loading pauses while the user drags the list but keeps running during a fling.
        PauseOnScrollListener onScrollListener = new PauseOnScrollListener(ImageLoader.getInstance(), true, false, null);
        setOnScrollListener(onScrollListener);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadingDialog = new ActivityDialogHelper(getActivity());
    }

    @Override
    protected PageListAdapter createAdapter(Context context) {
        return new VisitorListAdapter(context);
    }

    /**
     * Every list item is assumed to be a Visitor. Its openId and displayName open a single chat,
     * and the visit is reported under the View_Dialogue event.
     */
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Reads the item through the list's own adapter, so the position is resolved the same way
        // the ListView counts rows.
        Visitor v2 = (Visitor) l.getAdapter().getItem(position);
        ImHelper.openSingleChat(getActivity(), v2.openId, v2.displayName, null);
        StatsReportHelper.onEventWithLabel(getActivity(), "View_Dialogue",
                "\u4ece'\u66f4\u591a\u770b\u8fc7\u6211\u7684'\u8fdb\u5165");
    }

    @Override
    protected void requestFirstPage(int state) {
        // A first-page request has no anchor.
        loadVisitors(null, 0, state);
    }

    @Override
    protected void requestPage(String anchor, int state, int start) {
        // Later pages pass the anchor supplied by the base class for the previous page, along with
        // its state and start.
        loadVisitors(anchor, state, start);
    }

    private void loadVisitors(String anchor, int state, int start) {
        // The service id is read from the arguments again on every request rather than cached in a
        // field.
        VisitorListTask loadVisitorsTask = new VisitorListTask(anchor, state, start, getArguments().getString(
                "extra.service_id"), new VisitorListCallback(this));
        // The fragment is passed as the owner of the task.
        loadVisitorsTask.deliverResult(this);
    }

    @Override
    public void onDestroy() {
        // The dialog exists only once onActivityCreated has run, so the null check covers an
        // earlier destroy.
        if (loadingDialog != null) {
            loadingDialog.finish();
        }
        super.onDestroy();
    }
}
