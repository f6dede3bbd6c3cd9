/*
 * Lists the user's favourite services in a pull-to-refresh list backed by a CollectServiceAdapter,
 * loading pages of 10 through FavoriteListRequest. The adapter is created by createAdapter. Its
 * data list is saved under "list" and restored on recreation before the first refresh. Tapping an
 * item sends a FavoriteServiceTask with ServiceDetailOpenCallback, plus a ServiceExtraInfoTask. A
 * result for request code 1 copies the returned favourite flag onto the matching item.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.uc.searchbox.commonui.dialog2.ActivityDialogHelper;
import com.uc.searchbox.engine.dto.service.Service;
import com.uc.searchbox.engine.request2.FavoriteListRequest;
import com.uc.searchbox.engine.request3.FavoriteServiceTask;
import com.uc.searchbox.engine.request3.ServiceExtraInfoTask;
import com.uc.searchbox.lifeservice.ColorIds;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;
import com.uc.searchbox.lifeservice.activity.TitleBarFragmentActivity;
import com.uc.searchbox.lifeservice.adapter.CollectServiceAdapter;
import com.uc.searchbox.lifeservice.im.ImHelper;
import com.uc.searchbox.lifeservice.util.UiUtils;
import com.uc.searchbox.ptr.PageListAdapter;
import com.uc.searchbox.ptr.PullToRefreshListFragment;

import java.util.ArrayList;

public class MyCollectServicesFregment extends PullToRefreshListFragment {

    ActivityDialogHelper loadingDialog;
    private CollectServiceAdapter collectServiceAdapter;

    @Override
    public void onItemClick(AbsListView listView, View view, int position, long id) {
        // Forwards the list callback to onListItemClick; the list view is cast to a ListView.
        onListItemClick((ListView) listView, view, position, id);
    }

    public static void launch(Activity activity) {
        Log.d("我收藏的服务", "launch");
        Intent intent = TitleBarFragmentActivity.createIntentWithActivityName(activity, "我收藏的服务", MyCollectServicesFregment.class.getName(), null, MyCollectServicesFregment.class);
        activity.startActivity(intent);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupListView();
        initData();
    }

    private void initData() {
        // Automatic refresh on create is off because onActivityCreated calls refresh(false)
        // itself, after any saved list is restored.
        setRefreshOnCreate(false);
        setPageSize(10);
    }

    private void setupListView() {
        ListView alv = (ListView) getListView();
        alv.setDividerHeight(0);
        alv.setBackgroundDrawable(getActivity().getResources().getDrawable(ColorIds.gray_f7));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ImHelper.reinitImEngineIfNeeded();

        loadingDialog = new ActivityDialogHelper(getActivity());

        // Only a recreated fragment has a saved list. collectServiceAdapter must already have been set by
        // createAdapter.
        if (savedInstanceState != null) {
            restoreList(savedInstanceState);
        }

        refresh(false);
    }

    private void restoreList(Bundle savedInstanceState) {
        ArrayList<Service> list = (ArrayList<Service>) savedInstanceState.getSerializable("list");
        collectServiceAdapter.replaceDataList(list);
    }

    @Override
    public void onResume() {
        // The IM engine is checked both when the activity is created and on every resume.
        ImHelper.reinitImEngineIfNeeded();
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState == null) {
            outState = new Bundle();
        }

        // The cast requires the adapter's data list to be an ArrayList; restoreList reads it back
        // from the same key.
        outState.putSerializable("list", (ArrayList<Service>) collectServiceAdapter.getDataList());

        super.onSaveInstanceState(outState);
    }

    @Override
    protected PageListAdapter createAdapter(Context context) {
        collectServiceAdapter = new CollectServiceAdapter(getActivity());
        collectServiceAdapter.setCategory(getResources().getString(LifeServiceStringIds.service_category));
        return collectServiceAdapter;
    }

    @Override
    protected void requestFirstPage(int pageSize) {
        loadPage(pageSize);
    }

    private void loadPage(int pageSize) {
        // The loading hint is shown in the empty view only for first-page loads, not for later
        // pages.
        getEmptyView().setEmptyText(getString(LifeServiceStringIds.collect_data_loading_tip));

        // The first page always starts at 0 with no keyword and uses CollectServicesLoadCallback.
        FavoriteListRequest request = new FavoriteListRequest(
                new CollectServicesLoadCallback(this),
                0,
                pageSize,
                null);
        request.deliverResult(this);
    }

    @Override
    protected void requestPage(String keyword, int start, int count) {
        // Later pages pass start, count and keyword through and use
        // CollectServicesLoadSilentCallback.
        FavoriteListRequest request = new FavoriteListRequest(new CollectServicesLoadSilentCallback(this), start, count, keyword);
        request.deliverResult(this);
    }

    public void onListItemClick(ListView listView, View view, int position, long id) {
        // Taps flagged by UiUtils.isFastClick do nothing.
        if (!UiUtils.isFastClick()) {
            Service info = collectServiceAdapter.getItemAt(position);

            // The progress dialog is shown before the FavoriteServiceTask, which is keyed by the
            // item's favoId; the second task uses its serviceId.
            loadingDialog.showDefaultProgress();

            FavoriteServiceTask favoRequest = new FavoriteServiceTask(
                    new ServiceDetailOpenCallback(this),
                    info.favoId);
            favoRequest.deliverResult(this);

            removeFavorite(info.serviceId);
        }
    }

    private void removeFavorite(String serviceId) {
        // Delivered with a null callback and a null target, so nothing here waits for its outcome.
        ServiceExtraInfoTask serviceInfoRequest = new ServiceExtraInfoTask(serviceId, null);
        serviceInfoRequest.deliverResult(null);
    }

    @Override
    public void onDestroy() {
        if (loadingDialog != null) {
            loadingDialog.finish();
        }

        // Adapter timers are cancelled and the adapter is destroyed before the superclass
        // teardown; this needs createAdapter to have run.
        collectServiceAdapter.cancelTimers();
        collectServiceAdapter.destroy();

        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            // Only an OK result for request code 1 that carries data is handled. The Service
            // returned under "extra.service" updates isFavo on the first item with the same
            // serviceId, and a result with no match changes nothing.
            if (requestCode == 1) {
                if (data != null) {
                    Service service = (Service) data.getSerializableExtra("extra.service");

                    for (Service s : collectServiceAdapter.getDataList()) {
                        if (s.serviceId.equals(service.serviceId)) {
                            s.isFavo = service.isFavo;
                            collectServiceAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        }
    }
}
