/*
 * Shows the user's order categories as a vertical list of tappable rows and keeps that list in
 * step with a cached copy and with fresh server data. After the view is created, a cache-load
 * runnable is started, and all results come back through handleMessage as message codes: 101 for
 * cached data, 102 for an empty cache, 103 for server data and 104 for a load error. The field
 * mTag holds the tag of the list on screen. The fragment uses it to skip redrawing when the server
 * returns the same tag, and to decide whether an error should replace the list.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.uc.searchbox.base.BaseFragment;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.baselib.threadpool.ThreadPoolManager;
import com.uc.searchbox.baselib.util2.MessageCallback;
import com.uc.searchbox.baselib.util2.WeakHandler;
import com.uc.searchbox.commonui.dialog2.ActivityDialogHelper;
import com.uc.searchbox.commonui.view.AppTitleBar;
import com.uc.searchbox.commonui.view.BackPressListener;
import com.uc.searchbox.commonui.view.CommonEmptyView;
import com.uc.searchbox.commonui.view.CommonListItemView;
import com.uc.searchbox.engine.dto.order.MyOrder;
import com.uc.searchbox.engine.dto.order.MyOrderList;
import com.uc.searchbox.engine.order.OrderCategoryListRequest;
import com.uc.searchbox.lifeservice.DrawableResources;
import com.uc.searchbox.lifeservice.LayoutRes;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.activity.TitleBarFragmentActivity;
import com.uc.searchbox.lifeservice.util.UiUtils;

/**
 * 我的订单页
 */
public class MyOrderFragment extends BaseFragment implements MessageCallback, BackPressListener {
    private ViewGroup rootView;
    private AppTitleBar titleBar;
    private View orderView;
    private LinearLayout orderListView;
    private CommonEmptyView emptyView;
    /**
     * Tag of the order list currently rendered; empty until addOrderItems renders a list with a
     * non-null dataList.
     */
    String mTag;
    private ActivityDialogHelper loadingDialog;
    /**
     * Created in onCreate, before any view exists; the request callbacks and runnables are handed
     * this fragment, and their results arrive in handleMessage.
     */
    WeakHandler messageHandler;

    /**
     * Opens the page inside a TitleBarFragmentActivity, with the order page title string as the
     * screen title.
     */
    public static void start(Activity activity) {
        activity.startActivity(TitleBarFragmentActivity.createIntentWithName(activity, activity.getString(LifeServiceStringIds.user_order), null, MyOrderFragment.class));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept as a ViewGroup because ensureEmptyView may add the empty view to it.
        rootView = (ViewGroup) inflater.inflate(LayoutRes.my_order_layout, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    /**
     * Views must be looked up before loadOrders starts, because every load result touches
     * orderView, orderListView or emptyView.
     */
    private void init() {
        initView();
        loadOrders();
    }

    private void initView() {
        // This cast throws ClassCastException if the fragment is hosted by any other activity.
        titleBar = ((TitleBarFragmentActivity) getActivity()).getTitleBar();
        orderListView = (LinearLayout) rootView.findViewById(LifeServiceViewIds.my_order_list);
        orderView = rootView.findViewById(LifeServiceViewIds.my_order);
        ensureEmptyView();
    }

    /**
     * Reuses an empty view already present in the activity. Otherwise it creates a hidden one that
     * fills rootView, and its error view gets a refresh click listener.
     */
    private void ensureEmptyView() {
        if (emptyView == null) {
            emptyView = (CommonEmptyView) getActivity().findViewById(LifeServiceViewIds.empty);
            if (emptyView == null) {
                emptyView = new CommonEmptyView(getActivity());
                emptyView.getErrorView().setErrorViewClickListener(new OrderRefreshListener(this));
                emptyView.setId(LifeServiceViewIds.empty);
                emptyView.setEmptyText(LifeServiceStringIds.common_waiting);
                emptyView.setVisibility(View.GONE);
                rootView.addView(emptyView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
    }

    /**
     * Sends the current tag with the request so the server side can compare versions. The result
     * is delivered through OrderListCallback.
     */
    private void requestOrders(String tag) {
        OrderCategoryListRequest request = new OrderCategoryListRequest(new OrderListCallback(this));
        request.setParams(tag);
        request.deliverResult(this);
    }
    /**
     * Cached data is shown at once, and a server request is then made with the tag it just set.
     */
    private void onOrdersLoaded(MyOrderList orderList) {
        if (orderList != null) {
            addOrderItems(orderList);
            requestOrders(mTag);
        }
    }

    private void onOrdersUpdated(MyOrderList orderList) {
        if (orderList != null) {
            orderView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            // If cache tag is "a" and the server returns "a", nothing changes. If it returns "b",
            // the new list is saved, the rows are cleared and the list is rebuilt.
            if (TextUtils.isEmpty(mTag) || !mTag.equals(orderList.tag)) {
                cacheOrders(orderList);
                orderListView.removeAllViews();
                addOrderItems(orderList);
            }
        }
    }

    /**
     * Appends rows without clearing, so callers that redraw must call removeAllViews first.
     */
    private void addOrderItems(MyOrderList orderList) {
        if (orderList.dataList != null) {
            mTag = orderList.tag;
            for (int i = 0; i < orderList.dataList.size(); i++) {
                MyOrder orderEntry = orderList.dataList.get(i);
                CommonListItemView item = new CommonListItemView(getActivity());
                item.setText(orderEntry.title);
                item.setLeftIconResource(orderEntry.iconLeft, DrawableResources.user_myorder_icon);
                item.setRightIconVisibility(View.VISIBLE);
                item.setClickable(true);
                item.setStyle(1);
                // Every row except the last gets a divider. With three entries, indices 0 and 1
                // get one and index 2 does not.
                if (!(i == orderList.dataList.size() - 1)) {
                    item.setFooterLineVisibility(View.VISIBLE);
                }
                item.setOnClickListener(new OrderItemClickListener(this, orderEntry));
                orderListView.addView(item);
            }
        }
    }

    /**
     * Reached when no cache exists: a loading spinner is shown while the server request runs.
     */
    private void showEmptyState() {
        orderView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.showLoading();
        requestOrders(mTag);
    }

    /**
     * An error is shown only when nothing has been rendered yet. A list already on screen stays
     * visible.
     */
    private void onLoadError(TaskError taskError) {
        if (TextUtils.isEmpty(mTag)) {
            orderView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.showError();
        }
    }

    /**
     * Writing to the cache runs on a background thread, so the UI is not blocked.
     */
    private void cacheOrders(MyOrderList list) {
        ThreadPoolManager.getInstance().executeBkg(new SaveOrderListRunnable(this, list));
    }

    /**
     * Posts the cache read, tied to this fragment as owner.
     */
    private void loadOrders() {
        ThreadPoolManager.getInstance().executeUiForOwner(new LoadOrderCacheRunnable(this), this);
    }

    @Override
    public void handleMessage(Message message) {
        // Codes not listed here are ignored.
        switch (message.what) {
            case 101:
                onOrdersLoaded((MyOrderList) message.obj);
                break;
            case 102:
                showEmptyState();
                break;
            case 103:
                onOrdersUpdated((MyOrderList) message.obj);
                break;
            case 104:
                onLoadError((TaskError) message.obj);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        messageHandler = new WeakHandler(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needs the activity, so it is created here rather than in onCreate.
        loadingDialog = new ActivityDialogHelper(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // The dialog exists only once onActivityCreated has run.
        if (loadingDialog != null) {
            loadingDialog.finish();
        }
        super.onDestroy();
    }

    @Override
    public boolean handleBackPress() {
        // Rapid repeated back presses are ignored. Otherwise the host activity is finished, unless
        // it is already finishing.
        if (!UiUtils.isFastClick()) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().finish();
            }
        }
        return false;
    }
}
