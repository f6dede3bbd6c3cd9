package com.uc.searchbox.lifeservice.order.view;

import android.app.Activity;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.uc.searchbox.baselib.threadpool.ThreadPoolManager;
import com.uc.searchbox.baselib.util2.MessageCallback;
import com.uc.searchbox.baselib.util2.WeakHandler;
import com.uc.searchbox.commonui.dialog.SingleSelectDialog;
import com.uc.searchbox.commonui.dialog2.ActivityDialogHelper;
import com.uc.searchbox.commonui.view.NonScrollListView;
import com.uc.searchbox.engine.request3.UserServiceListTask;
import com.uc.searchbox.engine.dto.service.Service;
import com.uc.searchbox.engine.dto.service.ServiceList;
import com.uc.searchbox.lifeservice.LayoutRes;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.im.imkit.session.model.Session;

import java.util.ArrayList;

/**
 * Paged list of the user's services shown in a SingleSelectDialog. Network and cache results both
 * arrive as message 201 on a main-looper handler. Errors arrive as 202.
 */
public class OrderCreateDialog implements MessageCallback {
    /**
     * Page size of every request. It is also the divisor that turns the loaded count into the next
     * page number.
     */
    private static final int DEFAULT_PAGE_SIZE = 10;

    Activity mActivity;
    private int mType = 101;
    int mFrom;

    int count;
    int total;
    private ArrayList<Service> services = new ArrayList<Service>();
    private ServiceAdapter adapter;

    /**
     * The footer is shown only while more than this many items are loaded.
     */
    private int footerThreshold = 8;
    View footerView;
    TextView loadingView;
    TextView noMoreView;
    TextView errorView;

    boolean scrolledToEnd;


    Session session;
    boolean serviceSelected = false;
    boolean dialogVisible = false;

    long orderSource;
    int orderKind;

    boolean isLoading = false;
    boolean isRequesting = false;

    LayoutInflater inflater;
    WeakHandler handler;

    private SingleSelectDialog dialog;
    private NonScrollListView listView;
    private ActivityDialogHelper progressDialog;

    public OrderCreateDialog(Activity activity) {
        mActivity = activity;
        inflater = LayoutInflater.from(mActivity);
        // Main-looper handler, so results from worker threads touch views on the UI thread.
        handler = new WeakHandler(Looper.getMainLooper(), this);
    }

    /**
     * Must run before show, hide or any load. It creates the dialogs and footer views that the
     * load paths use.
     */
    public void openForSession(Session s) {
        mType = 101;
        session = s;

        progressDialog = new ActivityDialogHelper(mActivity);
        dialog = new SingleSelectDialog(mActivity);
        dialog.setOnDismissListener(new ServiceDismissListener(this));
        setupListView();

        services.clear();

        // Progress shows before page 0 is requested. It is dismissed when a non-empty page arrives
        // or the load fails.
        startLoading();
        loadServiceList(true);
    }

    public void setOrderSource(long source) {
        orderSource = source;
    }

    public void setOrderKind(int orderKind) {
        this.orderKind = orderKind;
    }

    public void show() {
        serviceSelected = false;
        dialogVisible = true;

        // With nothing loaded, page 0 is fetched unless a load is already running. Otherwise the
        // in-memory list is dropped and rebuilt from the cached copy.
        if (services.isEmpty()) {
            if (!isLoading) {
                startLoading();
                loadServiceList(true);
            }
        } else {
            services.clear();
            loadFromCache();
        }
    }

    public void hide() {
        if (dialog != null) dialog.dismiss();
    }

    private void setupListView() {
        if (dialog != null) dialog.setTitleText(mActivity.getString(LifeServiceStringIds.send_order_service_list_title));
        listView = dialog.getListView();

        if (listView != null) {
            adapter = new ServiceAdapter(this, mActivity, services);

            // The footer holds three mutually exclusive rows: loading, no more, and error (tap to
            // retry).
            footerView = inflater.inflate(LayoutRes.order_send_service_list_footer, null);
            noMoreView = (TextView) footerView.findViewById(LifeServiceViewIds.order_send_service_list_nomore);
            loadingView = (TextView) footerView.findViewById(LifeServiceViewIds.order_send_service_list_loading);
            errorView = (TextView) footerView.findViewById(LifeServiceViewIds.order_send_service_list_error);

            listView.addFooterView(footerView);
            listView.setAdapter(adapter);

            errorView.setOnClickListener(new RetryClickListener(this));
            listView.setOnScrollListener(new ServiceScrollListener(this));
        }
    }

    private void startLoading() {
        // isLoading changes only once a progress dialog exists. Before openForSession this does
        // nothing.
        if (progressDialog != null) {
            isLoading = true;
            progressDialog.showWaitingProgress(true, new ServiceCancelListener(this));
        }
    }

    private void stopLoading() {
        if (progressDialog != null) {
            isLoading = false;
            progressDialog.dismissProgress();
        }
    }

    private void requestServices(String menuName, int page, int ps) {
        // Pending tasks owned by this dialog are cancelled first, so only the latest request can
        // report back.
        ThreadPoolManager.getInstance().cancelOwnerTasks(this, true);
        UserServiceListTask t = new UserServiceListTask(menuName, page, ps, 3,
                new ServiceListCallback(this));
        t.deliverResult(this);
    }

    final void loadServiceList(boolean first) {
        // isRequesting stays true until a result or error is handled, so overlapping requests are
        // dropped.
        if (!isRequesting) {
            isRequesting = true;
            loadingView.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.INVISIBLE);
            noMoreView.setVisibility(View.INVISIBLE);
            if (first) {
                count = 0;
                requestServices("service_list_menu", 0, DEFAULT_PAGE_SIZE);
            } else {
                // The next page is count / page size. For example, 25 loaded items gives page 2.
                requestServices("service_list_menu", count == 0 ? 0 : count / DEFAULT_PAGE_SIZE, DEFAULT_PAGE_SIZE);
            }
        }
    }

    /**
     * save is true for network pages (arg1 1) and false for cache pages (arg1 0), so cached data
     * is not written back.
     */
    private void onServiceListLoaded(ServiceList list, boolean save) {
        isRequesting = false;
        // An empty or null page means "no more" when items are already shown. With no items at
        // all, the user has no services, and the dialog closes with a toast.
        if (list != null && list.getDataList() != null && list.getDataList().size() > 0) {
            services.addAll(list.getDataList());
            adapter.notifyDataSetChanged();
            total = list.total;
            count = services.size();

            loadingView.setVisibility(View.INVISIBLE);
            errorView.setVisibility(View.INVISIBLE);

            stopLoading();

            // The footer is added above 8 items and removed below 8. At exactly 8 it keeps its
            // current state.
            if (count > footerThreshold && footerView.getVisibility() != View.VISIBLE) {
                listView.addFooterView(footerView);
                footerView.setVisibility(View.VISIBLE);
            }
            if (count < footerThreshold && footerView.getVisibility() == View.VISIBLE) {
                listView.removeFooterView(footerView);
                footerView.setVisibility(View.GONE);
            }

            if (!dialog.isShowing()) dialog.showDialog();

            // The DTO is refilled with the whole accumulated list, so the cache holds every loaded
            // item and not just the last page.
            list.getDataList().clear();
            list.getDataList().addAll(services);

            if (save) cacheServiceList(list);
        } else {
            if (services.size() > 0) {
                loadingView.setVisibility(View.INVISIBLE);
                errorView.setVisibility(View.INVISIBLE);
                noMoreView.setVisibility(View.VISIBLE);
            } else {
                stopLoading();
                hide();
                progressDialog.showToast(mActivity.getString(LifeServiceStringIds.send_order_service_list_empty));
            }
        }
    }

    private void onLoadError() {
        isRequesting = false;
        stopLoading();
        // The toast shows only while the list isn't up. Once the list is visible, the footer's
        // error row reports the failure.
        if (mActivity != null && !dialog.isShowing()) {
            progressDialog.showToast(mActivity.getString(LifeServiceStringIds.send_order_audio_error));
        }
        loadingView.setVisibility(View.INVISIBLE);
        noMoreView.setVisibility(View.INVISIBLE);
        errorView.setVisibility(View.VISIBLE);
    }

    private void cacheServiceList(ServiceList list) {
        ThreadPoolManager.getInstance().executeUi(new CacheSaveTask(this, list));
    }

    private void loadFromCache() {
        ThreadPoolManager.getInstance().executeBkgForOwner(new CacheLoadTask(this), this);
    }

    @Override
    public void handleMessage(Message msg) {
        // 201 carries a ServiceList, with arg1 1 from the network or 0 from the cache. 202 carries
        // a TaskError.
        switch (msg.what) {
            case 201: {
                onServiceListLoaded((ServiceList) msg.obj, msg.arg1 == 1);
                return;
            }
            case 202: {
                onLoadError();
            }
            default:
                return;
        }
    }

    public void setFrom(int from) {
        mFrom = from;
    }
}
