/*
 * Base for pull-to-refresh, paged order lists; each subclass chooses the order type through
 * getOrderType. Pages load through an OrderListRequest whose callback holds this fragment, results
 * are cached per logged-in user and type, and an OrderListAdapter shows the rows and also receives
 * activity results and stop events. As an OrderActionHost it updates rows in place when an order
 * changes and removes handled ones unless the order type is 2. The host activity must be an
 * OrderListActivity, which supplies the loading dialog.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.commonui.dialog2.ActivityDialogHelper;
import com.uc.searchbox.engine.order.OrderListRequest;
import com.uc.searchbox.engine.dto.order.Order;
import com.uc.searchbox.lifeservice.DrawableResources;
import com.uc.searchbox.lifeservice.LayoutRes;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;
import com.uc.searchbox.lifeservice.activity.OrderListActivity;
import com.uc.searchbox.lifeservice.adapter.OrderListAdapter;
import com.uc.searchbox.lifeservice.login.LoginHelper;
import com.uc.searchbox.lifeservice.order.OrderActionHelper;
import com.uc.searchbox.lifeservice.order.OrderActionHost;
import com.uc.searchbox.ptr.PageListAdapter;
import com.uc.searchbox.ptr.PullToRefreshListFragment;

import java.lang.reflect.Type;

public abstract class OrderListFragment extends PullToRefreshListFragment<Order> implements OrderActionHost {

    private OrderListAdapter adapter;

    /**
     * Taken from the host activity in onActivityCreated and again in onActivityResult.
     * createAdapter passes whatever value it holds at that moment.
     */
    ActivityDialogHelper loadingDialog;

    /**
     * Created when the fragment is constructed, with this fragment as its host.
     */
    private OrderActionHelper orderHelper = new OrderActionHelper(this);

    protected abstract int getOrderType();

    @Override
    protected int getLayoutResId() {
        return LayoutRes.fragment_order_list;
    }

    public String getStatName() {
        return "\u8ba2\u5355\u5217\u8868\u9875\u8fdb\u5165";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initScrollListener();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        OrderListActivity activity = (OrderListActivity) getActivity();
        loadingDialog = activity.getLoading();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        OrderListActivity activity = (OrderListActivity) getActivity();
        loadingDialog = activity.getLoading();
        if (adapter != null) {
            adapter.onActivityResult(requestCode, resultCode, data);          
        }
        
    }

    @Override
    public void onStop() {
        super.onStop();
        if (adapter != null) {
            adapter.onStop();
        }
    }

    private void initScrollListener() {
        // Pauses image loading while the list scrolls, but not while it flings, and passes no
        // extra scroll listener.
        PauseOnScrollListener listener = new PauseOnScrollListener(ImageLoader.getInstance(), true, false, null);
        setOnScrollListener(listener);
    }

    @Override
    protected PageListAdapter createAdapter(Context context) {
        adapter = new OrderListAdapter(this, getOrderType(), loadingDialog, this);
        return adapter;
    }

    @Override
    protected void requestFirstPage(int pageSize) {
        loadOrders(null, 0, pageSize);
    }

    @Override
    protected void requestPage(String lastId, int direction, int pageSize) {
        loadOrders(lastId, direction, pageSize);
    }

    @Override
    public void onPause() {
        orderHelper.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        orderHelper.resume();
    }

    @Override
    protected void showEmptyText() {
        emptyView.setEmptyText(getResources().getString(LifeServiceStringIds.order_list_empty_text));
        emptyView.setEmptyIcon(DrawableResources.no_order_icon);
    }

    /**
     * Each load builds a new request with a callback holding this fragment. It asks for the
     * current order type, then delivers the result to this fragment.
     */
    private void loadOrders(String lastId, int direction, int pageSize) {
        OrderListRequestCallback c = new OrderListRequestCallback(this);
        OrderListRequest request = new OrderListRequest(c);
        request.loadList(getOrderType(), lastId, direction, pageSize);
        request.deliverResult(this);
    }

    @Override
    protected String getCacheKey() {
        // Keys the cache by user and type; for example, user 12 with type 1 gives
        // "order_list_12_1".
        return "order_list_" + LoginHelper.getUserId() + "_" + getOrderType();
    }

    @Override
    protected Type getDtoType() {
        return new OrderListDtoTypeToken(this).getType();
    }

    @Override
    public void onDestroyView() {
        // Releases the adapter and clears the field, so the null checks in the callbacks skip work
        // once the view is gone.
        adapter.destroy(getActivity());
        adapter = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public Order getOrder() {
        // A list has no single order, so the shared empty order is returned.
        return Order.EMPTY;
    }

    @Override
    public boolean isOrderValid(long orderId) {
        // Builds a probe order carrying only the id and treats the id as valid when the adapter
        // finds a matching item.
        Order order = new Order();
        order.orderId = orderId;
        return (adapter.indexOfItem(order) >= 0);
    }

    @Override
    public ActivityDialogHelper getDialogHelper() {
        return loadingDialog;
    }

    @Override
    public Object getRequestToken() {
        return this;
    }

    @Override
    public void onCancelled(int requestId) {
    }

    @Override
    public void onOrderUpdated(Order removed) {
        // Replaces the row in place; orders not in the list are ignored.
        if (adapter != null) {
            int i = adapter.indexOfItem(removed);
            if (i >= 0) {
                adapter.replaceItemAt(i, removed);
            }
        }
    }

    // 已处理的order不再返回列表
    @Override
    public boolean isOrderPending(Order removed) {
        // Type 2 lists keep the order. Every other type drops its row, and the method always
        // returns true.
        if (adapter != null && getOrderType() != 2) {
            int i = adapter.indexOfItem(removed);
            if (i >= 0) {
                adapter.removeItem(i);
            }
        }
        return true;
    }

    @Override
    public void handleFailure(int requestId, TaskError error) {
    }
}
