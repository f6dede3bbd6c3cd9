/*
 * Shows a paged, pull-to-refresh list of collectors for one service, hosted in a
 * TitleBarFragmentActivity that open starts with the service id in the arguments. The base list
 * fragment calls requestFirstPage and requestPage. Both lead to requestCollectors, which builds a
 * CollectorListTask and delivers the results through a CollectorListCallback. Tapping a row opens
 * an IM chat with that collector and logs a stats event. A loading dialog is created in
 * onActivityCreated and finished in onDestroy.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.content.Context;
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
import com.uc.searchbox.engine.dto.user.Collector;
import com.uc.searchbox.engine.request3.CollectorListTask;
import com.uc.searchbox.lifeservice.DimensionIds;
import com.uc.searchbox.lifeservice.DrawableResources;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;
import com.uc.searchbox.lifeservice.activity.TitleBarFragmentActivity;
import com.uc.searchbox.lifeservice.im.ImHelper;
import com.uc.searchbox.ptr.PageListAdapter;
import com.uc.searchbox.ptr.PullToRefreshListFragment;

public class ServiceCollectorFragment extends PullToRefreshListFragment {

	ActivityDialogHelper loadingDialog;

	@Override
	public void onItemClick(AbsListView view, View itemView, int position, long id) {
		// Adapts the AbsListView click callback to onListItemClick. The cast assumes the base
		// fragment's list is a ListView.
		onListItemClick((ListView) view, itemView, position, id);
	}

	public static void open(String serviceId, Context context) {
		Bundle bundle = new Bundle();
		bundle.putString("extra.service_id", serviceId);
		context.startActivity(TitleBarFragmentActivity.createIntent(context, bundle,
				ServiceCollectorFragment.class));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		ListView listView = (ListView) rootView.findViewById(android.R.id.list);
		// Replaces the default divider with the app's line drawable and sets its height from a
		// dimension resource.
		listView.setDivider(getResources().getDrawable(
				DrawableResources.listview_divider_ln_3));
		listView.setDividerHeight(getResources().getDimensionPixelSize(
				DimensionIds.common_divider_line_size));
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		((TitleBarFragmentActivity) getActivity()).getTitleBar().setTitle(
				getString(LifeServiceStringIds.recent_collectors));
		// With Universal Image Loader, this pauses image loading while the user drags the list but
		// keeps loading during a fling.
		setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(),
				true, false, null));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadingDialog = new ActivityDialogHelper(getActivity());
	}

	@Override
	protected PageListAdapter createAdapter(Context context) {
		return new CollectorListAdapter(context);
	}

	public void onListItemClick(ListView listView, View itemView, int position, long id) {
		// The cast assumes every adapter row is a Collector. The chat is opened by the collector's
		// openId and display name.
		Collector item = (Collector) listView.getAdapter().getItem(position);
		ImHelper.openChat(getActivity(), item.openId, item.displayName, null);
		StatsReportHelper.onEventWithLabel(getActivity(), "View_Dialogue", "从'更多收藏过我的'进入");
	}

	@Override
	protected void requestFirstPage(int size) {
		// The first page has no page token and starts at offset 0. Later pages pass the token and
		// offset the base fragment provides.
		requestCollectors(null, 0, size);
	}

	@Override
	protected void requestPage(String pageToken, int start, int size) {
		requestCollectors(pageToken, start, size);
	}

	private void requestCollectors(String pageToken, int start, int size) {
		// The service id is read from the arguments again on every request, so each page is scoped
		// to the service given to open.
		new CollectorListTask(pageToken, start, size,
				getArguments().getString("extra.service_id"),
				new CollectorListCallback(this)).deliverResult(this);
	}

	@Override
	public void onDestroy() {
		// The null check covers a fragment destroyed before onActivityCreated ever created the
		// dialog.
		if (loadingDialog != null) {
			loadingDialog.finish();
		}
		super.onDestroy();
	}
}
