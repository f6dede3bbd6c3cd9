/*
 * Builds the order-filling screen inside a TitleBarFragmentActivity and hands almost all of its
 * work to a SendOrderController. The static open methods check their arguments, put the service
 * fields into the fragment arguments and the conversation into the intent, then start the
 * activity. Each lifecycle callback is forwarded to the controller. Views are looked up in
 * onViewCreated, and only then does onActivityCreated create the progress dialog and pass those
 * views plus the unpacked arguments to bindViews. Back presses also go to the controller until
 * onDestroy clears it.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wukong.im.Conversation;
import com.uc.searchbox.base.BaseFragment;
import com.uc.searchbox.commonui.view.AppTitleBar;
import com.uc.searchbox.commonui.view.BackPressListener;
import com.uc.searchbox.lifeservice.LayoutRes;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.activity.TitleBarFragmentActivity;
import com.uc.searchbox.lifeservice.order.send.SendOrderController;
import com.uc.searchbox.lifeservice.order.view.OrderContentView;
import com.uc.searchbox.lifeservice.order.view.OrderFilterView;

/**
 * 填单页面
 */
public class SendOrderFragment extends BaseFragment implements BackPressListener {

	private AppTitleBar titleBar;
	private OrderFilterView filterView;
	private OrderContentView contentView;

	private SendOrderController presenter;

	/**
	 * The checks reject bad input before any intent is built. For example, from = 103 or
	 * orderSource = 0 throws a RuntimeException and no screen opens.
	 */
	public static void open(Activity activity, Conversation conversation,
			String serviceId, String serviceName, int from,long callLogId,int orderSource) {
		// from 只允许 101 或 102
		if (from != 101
				&& from != 102){
			throw new RuntimeException("from 参数设置不正确");
		}
		// orderSource 只允许 1 或 2
		if (orderSource != 1 && orderSource != 2){
			throw new RuntimeException("orderSource 参数设置不正确");
		}
		// These keys must match the ones initData reads back with getArguments().
		Bundle bundle = new Bundle();
		bundle.putString("extra.service_id", serviceId);
		bundle.putString("extra.service_name", serviceName);
		bundle.putInt("extra.service_from", from);
		bundle.putLong("extra.callLogId", callLogId);
		bundle.putInt("extra.orderSource", orderSource);
		Intent intent = TitleBarFragmentActivity.createIntentWithName(activity,
				activity.getString(LifeServiceStringIds.send_order_title_name), bundle,
				SendOrderFragment.class);

		// The conversation travels on the intent rather than in the bundle, so initData reads it
		// from the host activity's intent.
		intent.putExtra("session_conversation", conversation);

		activity.startActivity(intent);

	}


	public static void open(Activity activity, Conversation conversation,
							String serviceId, String serviceName, int from) {

		// Fills in callLogId = -1 and orderSource = 1. The from value still goes through the same
		// 101/102 check.
		open(activity,conversation,serviceId,serviceName,from,-1L,1);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The controller exists from onCreate, before any view, so every later callback and
		// handleBackPress can reach it.
		presenter = new SendOrderController(this);
		presenter.onCreate();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(LayoutRes.order_send_layout, container,false);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// This runs after onViewCreated, so initView has already filled the view fields that
		// initData passes to the controller.
		presenter.createProgressDialog();
		initData();
	}

	@Override
	public void onDestroy() {
		presenter.onDestroy();
		// After this, handleBackPress returns false instead of calling into a released controller.
		presenter = null;
		super.onDestroy();
	}

	@Override
	public void onStop() {
		presenter.onStop();
		super.onStop();
	}

	@Override
	public void onStart() {
		super.onStart();
		presenter.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		presenter.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		presenter.onPause();
	}


	private void initView(View rootView) {
		// The cast relies on the host being a TitleBarFragmentActivity, which open sets up through
		// createIntentWithName.
		titleBar = ((TitleBarFragmentActivity)getActivity()).getTitleBar();
		filterView = (OrderFilterView) rootView.findViewById(LifeServiceViewIds.order_filter);
		contentView = (OrderContentView) rootView.findViewById(LifeServiceViewIds.order_content);
	}

	private void initData() {
		presenter.bindViews(titleBar,filterView,contentView,
				(Conversation) getActivity().getIntent().getSerializableExtra("session_conversation"),
				getArguments().getString("extra.service_id"),
				getArguments().getString("extra.service_name"),
				getArguments().getInt("extra.service_from"),
				getArguments().getLong("extra.callLogId"),
				getArguments().getInt("extra.orderSource"));
	}


	@Override
	public boolean handleBackPress() {
		if(presenter != null){
			return presenter.onBackPressed();
		}
		return false;
	}
}
