/*
 * A pull-to-refresh list fragment that pages through the user's favorited services. loadData and
 * loadMore each issue a ServicesRequest, but with different callbacks and arguments. Pull refresh
 * is off and the page size is 10. Tapping an item sends a FavoriteRemoveRequest and records the
 * click; it also sends message 101 after 500 ms, and handleMessage shows the loading dialog on 101
 * and hides it on 102. The adapter's items survive recreation through the Bundle key "list", and
 * onActivityResult copies a returned service's isFavo onto the matching row.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.uc.searchbox.baselib.handler.HandlerCallback;
import com.uc.searchbox.baselib.handler.UiHandler;
import com.uc.searchbox.commonui.dialog.LoadingDialog;
import com.uc.searchbox.commonui.ptr.fragments.PageListAdapter;
import com.uc.searchbox.commonui.ptr.fragments.PullToRefreshListFragment;
import com.uc.searchbox.lifeservice.R;
import com.uc.searchbox.lifeservice.activity.TitleBarFragmentActivity;
import com.uc.searchbox.lifeservice.adapter.ServiceListAdapter;
import com.uc.searchbox.lifeservice.engine.api.collect.ServicesRequest;
import com.uc.searchbox.lifeservice.engine.api.service.FavoriteRemoveRequest;
import com.uc.searchbox.lifeservice.engine.api.service.ServiceClickRequest;
import com.uc.searchbox.lifeservice.engine.dto.service.Service;
import com.uc.searchbox.lifeservice.im.ImSessionHelper;
import com.uc.searchbox.lifeservice.util.LoginHelper;

import java.util.ArrayList;
import java.util.Iterator;

public class MyCollectServicesFragment extends PullToRefreshListFragment implements HandlerCallback {

    /**
     * Assigned only in createAdapter; restoreList, onSaveInstanceState, onActivityResult and
     * onDestroy all assume it has already run.
     */
    private ServiceListAdapter adapter;
    LoadingDialog loadingDialog;
    /**
     * Built in onActivityCreated with this fragment as the callback, so its messages reach
     * handleMessage.
     */
    UiHandler handler;

    @Override
    protected PageListAdapter createAdapter(Context ctx) {
        adapter = new ServiceListAdapter(getActivity());
        adapter.setCategoryText(getResources().getString(R.string.service_category));
        return adapter;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ImSessionHelper.checkSession();
        loadingDialog = new LoadingDialog(getActivity());
        handler = new UiHandler(this);
        // The Bundle only holds a list once onSaveInstanceState has stored one under "list".
        if (savedInstanceState != null) {
            restoreList(savedInstanceState);
        }
        setLoadingShown(false);
    }

    @SuppressWarnings("unchecked")
    private void restoreList(Bundle savedInstanceState) {
        // If the Bundle has no "list" entry, getSerializable returns null and that null goes
        // straight to setItems.
        ArrayList<Service> list = (ArrayList<Service>) savedInstanceState.getSerializable("list");
        adapter.setItems(list);
    }

    @Override
    public void onResume() {
        ImSessionHelper.checkSession();
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            savedInstanceState = new Bundle();
        }
        // The cast assumes getItems returns an ArrayList; any other List type throws
        // ClassCastException here.
        savedInstanceState.putSerializable("list", (ArrayList<Service>) adapter.getItems());
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        styleListView();
        configureList();
    }

    private void configureList() {
        setPullRefreshEnabled(false);
        setPageSize(10);
    }

    /**
     * 加载数据
     */
    @Override
    protected void loadData(int nextPage) {
        requestServices(nextPage);
    }

    @Override
    protected void loadMore(String query, int pageIndex, int pageSize) {
        // Uses ServiceSearchCallback and passes the page index, page size and query in that order.
        ServicesRequest req = new ServicesRequest(new ServiceSearchCallback(this), pageIndex, pageSize, query);
        req.execute(this);
    }

    private void requestServices(int nextPage) {
        // Shows the loading tip in the empty view while the first request is pending.
        getEmptyLayout().setEmptyText(getString(R.string.collect_data_loading_tip));
        // Passes 0 where loadMore passes the page index and nextPage where it passes the page
        // size, with no query, and uses ServiceLoadCallback instead.
        ServicesRequest servicesFoodRequestRequest = new ServicesRequest(new ServiceLoadCallback(this), 0, nextPage, null);
        servicesFoodRequestRequest.execute(this);
    }

    private void styleListView() {
        ListView listView = (ListView) getRefreshableView();
        listView.setDividerHeight(0);
        listView.setBackgroundDrawable(getActivity().getResources().getDrawable(R.color.gray_f7));
    }

    public void onListItemClick(ListView l, View v, int position, long id) {
        // The tap is acted on only when isLoginRequired returns false; otherwise nothing happens
        // here.
        if (!LoginHelper.isLoginRequired()) {
            Service item = adapter.getService(position);
            /*
             * 进行收藏/去除收藏操作
             */
            // show the progress only if the request takes longer than 500 ms
            handler.sendEmptyMessageDelayed(101, 500L);
            // Removal is keyed by item.favoId, while the click record below uses item.serviceId.
            FavoriteRemoveRequest req = new FavoriteRemoveRequest(new FavoriteRemoveCallback(this), item.favoId);
            req.execute(this);
            recordServiceClick(item.serviceId);
        }
    }

    private void recordServiceClick(String id) {
        // Sent with a null callback and executed with null, so no result is handled.
        new ServiceClickRequest(id, null).execute(null);
    }

    @Override
    public void onDestroy() {
        if (loadingDialog != null) {
            loadingDialog.finish();
        }
        // The adapter is cleared and destroyed before super.onDestroy, and any later use of it in
        // this fragment must be avoided.
        adapter.clear();
        adapter.destroy();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only requestCode 1 with RESULT_OK and non-null data is handled. A missing
        // "extra.service" extra leaves s null, and s.serviceId then throws.
        if (resultCode == Activity.RESULT_OK && requestCode == 1 && data != null) {
            Service s = (Service) data.getSerializableExtra("extra.service");
            Iterator<Service> it = adapter.getItems().iterator();
            while (it.hasNext()) {
                Service t = it.next();
                // Matches on serviceId and updates only the first match before returning. When no
                // row matches, the list is left unchanged and no refresh is triggered.
                if (t.serviceId.equals(s.serviceId)) {
                    t.isFavo = s.isFavo;
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // 101 is posted by onListItemClick after 500 ms. Any other message code is ignored.
        switch (msg.what) {
            case 101:
                if (loadingDialog != null) {
                    loadingDialog.showProgress();
                }
                break;
            case 102:
                if (loadingDialog != null) {
                    loadingDialog.dismissProgress();
                }
                break;
        }
    }

    public static void launch(Activity context) {
        Log.d("我收藏的服务", "launch");
        // Opens TitleBarFragmentActivity with the string 我收藏的服务, this class's name, null and this
        // class object.
        context.startActivity(TitleBarFragmentActivity.createIntent(context, "我收藏的服务", MyCollectServicesFragment.class.getName(), null,
                MyCollectServicesFragment.class));
    }

    @Override
    public void onListViewItemClick(AbsListView l, View v, int position, long id) {
        // Casts to ListView, matching the cast in styleListView, and hands the tap to
        // onListItemClick.
        onListItemClick((ListView) l, v, position, id);
    }
}
