/*
 * Shows the signed-in user's own services in a pull-to-refresh list under a zoomable header that
 * carries a stretched background image, yesterday's and this month's income, and a title bar whose
 * background fades in as the header scrolls away. onViewCreated builds the header, title bar and
 * listeners in that order, and onActivityCreated then shows the spinner, measures the fade
 * distance and starts the first load. Page requests go to a user-service task or an
 * outside-service task depending on isOutsideService, each under an owner key built from this
 * fragment so onDestroy can cancel them. Loaded data feeds the income header, and the empty state
 * is laid out differently for each mode.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.baselib.threadpool.ThreadPoolManager;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.baselib.util2.Logger;
import com.uc.searchbox.commonui.dialog2.ActivityDialogHelper;
import com.uc.searchbox.commonui.util.ColorUtils;
import com.uc.searchbox.commonui.view.AppTitleBar;
import com.uc.searchbox.commonui.view.BackPressListener;
import com.uc.searchbox.commonui.view.CommonEmptyView;
import com.uc.searchbox.engine.dto.account.PageListDto;
import com.uc.searchbox.engine.dto.service.Service;
import com.uc.searchbox.engine.dto.service.ServiceList;
import com.uc.searchbox.engine.request3.ServiceListTask;
import com.uc.searchbox.engine.request3.UserServiceListTask;
import com.uc.searchbox.lifeservice.ColorIds;
import com.uc.searchbox.lifeservice.DimensionIds;
import com.uc.searchbox.lifeservice.DrawableResources;
import com.uc.searchbox.lifeservice.LayoutRes;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.adapter.UserServiceAdapter;
import com.uc.searchbox.lifeservice.callback.ServiceCallback;
import com.uc.searchbox.lifeservice.login.LoginHelper;
import com.uc.searchbox.lifeservice.util.TickHandler;
import com.uc.searchbox.lifeservice.util.UiUtils;
import com.uc.searchbox.lifeservice.view.PullToZoomListViewEx;
import com.uc.searchbox.lifeservice.view.StateCallback;
import com.uc.searchbox.ptr.PageListAdapter;
import com.uc.searchbox.ptr.PullToRefreshListFragment;

import java.lang.reflect.Type;

/**
 * 我的服务列表
 */
public class MyServiceListFragment extends PullToRefreshListFragment<Service> implements
        View.OnClickListener, BackPressListener, ServiceCallback {

    private static final String TAG = "MyServiceListFragment";
    private View rootView;
    PullToZoomListViewEx listView;
    ActivityDialogHelper dialogHelper;
    UserServiceAdapter adapter;
    /**
     * Scroll-tracking state for handleScroll: the first visible position and its on-screen y at
     * the previous scroll event, plus the header travel in pixels over which the title bar goes
     * from transparent to opaque.
     */
    private int lastFirstItem = 0;
    private int lastY = 0;
    private int scrollDistance = 0;
    /**
     * Selects the outside-service task in requestPage, the cache key and the empty-state layout;
     * requestFirstPage ignores it and always loads the user's own list.
     */
    boolean isOutsideService = false;

    // 标题
    private AppTitleBar titleBar;

    // 刷新进度条
    private ProgressBar refreshProgress;
    private ImageButton addButton;
    CommonEmptyView emptyView;
    private View noServiceDescView;
    /**
     * Paused in onPause and onDestroyView and resumed in onResume, so it only runs while the
     * fragment is in the foreground.
     */
    TickHandler tickHandler = new ServiceListScrollListener(this);

    AbsListView.OnScrollListener scrollListener = new MyServiceListScrollListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // initHeaderView and initTitleBar must run before bindListeners, which dereferences
        // listView, addButton, emptyView and titleBar; updateIncome(0, 0) shows the no-income text
        // until data arrives.
        super.onViewCreated(view, savedInstanceState);
        initHeaderView();
        initTitleBar();
        bindListeners();
        updateIncome(0, 0);
    }

    private void addLayoutListener() {
        // The listener is added once from initData and is never removed in this class.
        listView.getViewTreeObserver().addOnGlobalLayoutListener(new ServiceListLayoutListener(this));
    }

    private void computeScrollDistance() {
        // Header height minus title bar height: with a 300px header and a 100px title bar the
        // title reaches full opacity after 200px of scrolling.
        scrollDistance = this.getResources().getDimensionPixelOffset(DimensionIds.user_head_height)
                - this.getResources().getDimensionPixelOffset(DimensionIds.common_titlebar_height);
    }

    private void bindListeners() {
        titleBar.setBackPressListener(this);
        addButton.setOnClickListener(this);
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnPullZoomListener(zoomListener);
        emptyView.setOnButtonClickListener(emptyClickListener);
        ((ListView) getListView()).setOnScrollListener(getLoadMoreContainer());
        // Image loading pauses during normal scrolling but not during flings, and scrollListener
        // still receives every event because the pause listener forwards to it.
        setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, false, scrollListener));
    }

    StateCallback zoomListener = new MyServiceListPagingListener(this);
    View.OnClickListener emptyClickListener = new MyServiceAddClickListener(this);
    AdapterView.OnItemClickListener itemClickListener = new MyServiceItemClickListener(this);

    /**
     * 初始化HeaderView
     */
    private void initHeaderView() {
        listView = (PullToZoomListViewEx) rootView.findViewById(LifeServiceViewIds.service_list);
        ImageView zoomView = (ImageView) listView.getZoomView();
        // The header is sized to user_head_height, the same dimension computeScrollDistance uses,
        // so the fade ends where the header meets the title bar.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(DimensionIds.user_head_height));
        listView.setHeaderLayoutParams(params);
        Bitmap souceBitmap = loadBackground();
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        Logger.d(TAG, "screenWidth=" + screenWidth);
        // Only the width is matched to the screen; a bitmap that already fits is used as decoded.
        if (screenWidth != souceBitmap.getWidth()) {
            souceBitmap = createCustomBitmap(souceBitmap, screenWidth);
        }
        zoomView.setImageBitmap(souceBitmap);

        View headerView = LayoutInflater.from(this.getActivity()).inflate(LayoutRes.no_service_layout, null);
        emptyView = (CommonEmptyView)headerView.findViewById(LifeServiceViewIds.empty_view);
        emptyView.setVisibility(View.GONE);
        noServiceDescView = headerView.findViewById(LifeServiceViewIds.no_service_desc);
        ((ListView) listView.getPullRootView()).addHeaderView(headerView, null, false);
        setEmptyView(emptyView);
    }

    private Bitmap loadBackground(){
        Bitmap souceBitmap = null;
        try {
            souceBitmap = BitmapFactory.decodeResource(getResources(),
                    DrawableResources.bg_myservice_list);
        } catch (OutOfMemoryError e) {
            // RGB_565 stores two bytes per pixel instead of four, halving memory for the retry; a
            // second OutOfMemoryError is not caught here.
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            souceBitmap = BitmapFactory.decodeResource(getResources(),
                    DrawableResources.bg_myservice_list, opts);
        }
        return souceBitmap;
    }

    /**
     * 对原始背景图进行拉伸，使图片适应屏幕大小
     */
    private Bitmap createCustomBitmap(Bitmap souceBitmap, int screenWidth) {
        // 源图片的宽度
        int bitMapW = souceBitmap.getWidth();
        // 源图片的高度
        int bitMapH = souceBitmap.getHeight();
        // 新的图片，内存不足时沿用原图
        Bitmap newBitMap = souceBitmap;
        Logger.d(TAG, "createCustomBitMap--width=" + screenWidth + "-W=" + bitMapW
                + "--h=" + bitMapH);
        // 图片所要放大或者缩小的倍数
        float scaleWidth = ((float) screenWidth) / bitMapW;
        Logger.d(TAG, "createCustomBitMap--scaleWidth=" + scaleWidth);
        Matrix matrix = new Matrix();// 创建操作图片用的Matrix对象。
        // Height factor 1 keeps the original height: a 720px wide bitmap on a 1080px screen gets
        // scaleWidth 1.5 and becomes 1080px wide with unchanged height.
        matrix.postScale(scaleWidth, 1);
        // If the scaled copy cannot be allocated the original bitmap is returned, and the
        // ImageView shows it unstretched.
        try {
            // createBitmap()方法的参数：源图，x开始坐标，y开始坐标，生成图像的宽度和高度，变换矩阵，是否过滤
            newBitMap = Bitmap.createBitmap(souceBitmap, 0, 0, bitMapW, bitMapH, matrix, true);
        } catch (OutOfMemoryError ex) {

        }
        return newBitMap;
    }

    // 标题栏
    private void initTitleBar() {
        titleBar = (AppTitleBar) rootView.findViewById(LifeServiceViewIds.head_titlebar);

        // The right-hand view holds both the refresh spinner and the add button; showRefreshing
        // and hideRefreshing toggle them so only one is visible at a time.
        View rightview = LayoutInflater.from(this.getActivity()).inflate(LayoutRes.user_service_titlebar_right,
                null);
        refreshProgress = (ProgressBar) rightview
                .findViewById(LifeServiceViewIds.right_nav_bar_loading);
        addButton = (ImageButton) rightview.findViewById(LifeServiceViewIds.right_nav_bar_item);
        titleBar.addRightView(rightview, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        titleBar.setTitle(getString(LifeServiceStringIds.my_service));

        int color = getResources().getColor(ColorIds.app_titlebar_bg);
        titleBar.setBackgroundColor(color);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must exist before any load starts, since the ServiceCallback methods call it without a
        // null check.
        dialogHelper = new ActivityDialogHelper(this.getActivity());
        initData();
    }

    private void initData() {
        // Relies on refreshProgress and addButton from initTitleBar, which runs earlier in
        // onViewCreated.
        showRefreshing();
        computeScrollDistance();
        refresh(false);
        addLayoutListener();
    }

    @Override
    public void onResume() {
        tickHandler.resume();
        super.onResume();
    }

    /**
     * 处理标题和列表的联动
     */
    final void handleScroll(AbsListView view, int firstVisibleItem) {
        if (view.getChildCount() > 0) {
            View firstView = view.getChildAt(0);
            int[] position = new int[2];
            firstView.getLocationOnScreen(position);// 获取在整个屏幕内的绝对坐标
            Logger.d(TAG, "firstVisibleItem= " + firstVisibleItem + " , y=" + position[1]);
            // When the first visible position changes, direction comes from comparing positions
            // and lastY is rebased to the new first child; otherwise it comes from the first
            // child's screen y, where a smaller y means the content moved up.
            if (firstVisibleItem != lastFirstItem) {// 如果在切换了item
                if (firstVisibleItem > lastFirstItem) {// 如果向上滑动
                    Logger.d(TAG, "向上滑动");
                    onScrollUp(view, firstVisibleItem);
                } else {// 如果向下滑动
                    Logger.d(TAG, "向下滑动");
                    onScrollDown(view, firstVisibleItem);
                }
                lastFirstItem = firstVisibleItem;
                lastY = position[1];
            } else {
                if (lastY > position[1]) {
                    Logger.d(TAG, "向下滑动");
                    onScrollUp(view, firstVisibleItem);
                } else if (lastY < position[1]) {
                    Logger.d(TAG, "->向下滑动");
                    onScrollDown(view, firstVisibleItem);
                }
                lastY = position[1];
            }
        }
    }

    // 向上滚动
    private void onScrollUp(AbsListView view, int firstVisibleItem) {
        // At position 0 the header is still partly visible, so alpha follows how far its top has
        // gone off screen; past position 0 the header is gone and the title bar is made fully
        // opaque.
        if (firstVisibleItem == 0) {
            if (view.getChildAt(0) != null) {
                int top = view.getChildAt(0).getTop();// 顶部被隐藏的像素
                updateTitleAlpha(Math.abs(top));
            }
        } else {
            int color = getResources().getColor(ColorIds.app_titlebar_bg);
            titleBar.setBackgroundColor(ColorUtils.withAlpha(color, 1));
        }
    }

    // 向下滚动
    private void onScrollDown(AbsListView view, int firstVisibleItem) {
        if (firstVisibleItem == 0) {
            // Only position 0 is handled, so scrolling down further in the list leaves the title
            // bar opaque until the header comes back.
            int top = view.getChildAt(0).getTop();// 顶部被隐藏的像素
            updateTitleAlpha(Math.abs(top));
        }
    }

    private void updateTitleAlpha(int y) {
        // Clamped to 0..scrollDistance so alpha stays within 0..1: with scrollDistance 200, a top
        // of -50 gives y 50 and alpha 0.25, and a top of -400 gives alpha 1.
        y = Math.max(y, 0);// 保证非负数
        y = Math.min(y, scrollDistance);// 保证不会超过可滚动距离
        float alpha = ((float) y / scrollDistance);
        int color = getResources().getColor(ColorIds.app_titlebar_bg);
        titleBar.setBackgroundColor(ColorUtils.withAlpha(color, alpha));
    }

    @Override
    public void onPause() {
        tickHandler.pause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        tickHandler.pause();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The owner keys match those passed to deliverResult in loadServiceList and
        // loadUserServiceList, so pending requests of both kinds are cancelled before the view
        // state they touch goes away.
        ThreadPoolManager.getInstance().cancelOwnerTasks(
                this + "_outSideServiceKey", true);
        ThreadPoolManager.getInstance().cancelOwnerTasks(
                this + "_myServiceListKey", true);
        if (dialogHelper != null) {
            dialogHelper.finish();
        }
        // The adapter is created in createAdapter; this releases it against the hosting activity.
        adapter.destroy(this.getActivity());
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any successful result reloads the list, whatever the request code; the post-service
        // screen is started with request code 100.
        if (resultCode == Activity.RESULT_OK) {
            refresh(false);
        }
    }

    //更新头部收益
    final void updateIncome(long yincome, long mincome) {
        TextView yincomeView = (TextView) rootView.findViewById(LifeServiceViewIds.daily_income);
        TextView mincomeView = (TextView) rootView.findViewById(LifeServiceViewIds.monthly_income);
        // The same formatting applies to both figures, and each view is looked up on every call.
        setIncomeText(yincome, yincomeView);
        setIncomeText(mincome, mincomeView);
    }

    //设置文字
    private void setIncomeText(long yincome, TextView yincomeView) {
        // Zero shows the no-income text instead of a formatted zero amount.
        if (yincome == 0) {
            yincomeView.setText(this.getString(LifeServiceStringIds.user_no_income));
        } else {
            yincomeView.setText(this.getString(LifeServiceStringIds.user_income, yincome));
        }
    }

    @Override
    protected int getLayoutResId() {
        return LayoutRes.fragment_my_service_list;
    }

    @Override
    protected PageListAdapter createAdapter(Context context) {
        adapter = new UserServiceAdapter(this.getActivity(), this);
        return adapter;
    }

    @Override
    public void requestFirstPage(int pageSize) {
        // A null cursor and action 0 request the first page from the user's own list.
        loadUserServiceList(null, 0, pageSize);
    }

    @Override
    protected void requestPage(String cursor, int action, int pageSize) {
        if (isOutsideService) {
            loadServiceList(cursor, action, pageSize);
        } else {
            loadUserServiceList(cursor, action, pageSize);
        }
    }

    final void showRefreshing() {
        // The check avoids re-toggling the add button when the spinner is already showing.
        if (this.refreshProgress.getVisibility() != View.VISIBLE) {
            this.refreshProgress.setVisibility(View.VISIBLE);
            addButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void showLoadingEmpty() {
        super.showLoadingEmpty();
        if (emptyView != null) {
            // The post-service button is hidden while loading and shown again in showEmptyText.
            emptyView.setButtonVisibility(View.GONE);
        }
    }

    @Override
    protected void showEmptyText() {
        if (emptyView != null) {
            emptyView.setEmptyText(LifeServiceStringIds.user_no_service_tip);
            emptyView.setEmptyImageBackgroundResource(DrawableResources.no_pos_service);
            emptyView.setButtonVisibility(View.VISIBLE);
            emptyView.setButtonText(LifeServiceStringIds.user_post_service);
            emptyView.showEmptyText();
        }
    }

    private void hideRefreshing() {
        if (this.refreshProgress.getVisibility() == View.VISIBLE) {
            this.refreshProgress.setVisibility(View.GONE);
            addButton.setVisibility(View.VISIBLE);
        }
    }

    private void loadUserServiceList(String cursor, int action, int pageSize) {
        UserServiceListTask userServiceListTask = new UserServiceListTask(cursor, action, pageSize,
                new MyServiceListRequestCallback(this, action, pageSize));
        // The owner key ties this request to the fragment so onDestroy can cancel it.
        userServiceListTask.deliverResult(this + "_myServiceListKey");
    }

    final void loadServiceList(String cursor, int action, int pageSize) {
        ServiceListTask serviceListTask = new ServiceListTask(cursor, action, pageSize,
                new MyServiceListRefreshCallback(this));
        serviceListTask.deliverResult(this + "_outSideServiceKey");
    }

    @Override
    protected void finishLoading(boolean success) {
        super.finishLoading(success);
        // Every completed load, successful or not, hides the spinner and brings the add button
        // back.
        hideRefreshing();
    }

    @Override
    protected boolean shouldShowEmptyView() {
        // The empty view lives in a list header and is registered through setEmptyView in
        // initHeaderView.
        return false;
    }

    @Override
    public void showProgress(boolean onlyOnce, DialogInterface.OnCancelListener cancelListener) {
        // Both parameters are ignored; the helper's default progress dialog is shown.
        dialogHelper.showDefaultProgress();
    }

    @Override
    public void hideProgress() {
        dialogHelper.dismissProgress();
    }

    @Override
    public void onTaskResult(TaskError result) {
        dialogHelper.showError(result);
    }

    @Override
    public void toast(String content) {
        dialogHelper.showToast(content);
    }

    @Override
    public boolean handleBackPress() {
        if (getActivity() != null) {
            getActivity().finish();
        }
        // Always reports the back press as handled, finishing the activity if the fragment is
        // still attached.
        return true;
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        // 发布
        if (vid == LifeServiceViewIds.right_nav_bar_item && !UiUtils.isFastClick()) {
            StatsReportHelper.onEventWithLabel(AppState.getAppContext(), "View_Myservice",
                    "新增服务");
            PostServiceFragment.startPostService(this, 100);
        }
    }

    @Override
    protected String getCacheKey() {
        // Cached lists are kept apart per user and per mode, so switching mode or account does not
        // show another list's cache.
        return isOutsideService ? "my_service_list_out"
                + LoginHelper.getUserId() : "my_service_list"
                + LoginHelper.getUserId();
    }

    @Override
    protected Type getDtoType() {
        return new MyServiceListTypeToken(this).getType();
    }

    @Override
    protected void onDataLoaded(PageListDto<Service> data) {
        Logger.d(TAG, "onCacheLoaded--cacheData=" + data);
        ServiceList serviceList = (ServiceList) data;
        if (serviceList != null) {
            // Amounts are divided by 100 with integer division, so 12345 shows as 123 and any
            // remainder is dropped.
            updateIncome(serviceList.yesterdayIncome / 100, serviceList.thisMonthIncome / 100);
        } else {
            // Without data the header falls back to the no-income text.
            updateIncome(0, 0);
        }
    }

    @Override
    protected void updateEmptyState() {
        if (isOutsideService) {
            // Outside mode shows the description and a fixed 420dp empty view with 10dp dividers,
            // and does not call the base implementation.
            if (emptyView != null && noServiceDescView != null) {
                noServiceDescView.setVisibility(View.VISIBLE);
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) emptyView.getLayoutParams();
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = UiUtils.dpToPx(420);
                emptyView.setLayoutParams(lp);
                ((ListView) listView.getPullRootView()).setDividerHeight(UiUtils.dpToPx(10));
            }
        } else {
            // 设置空view的高度
            if (noServiceDescView != null) {
                noServiceDescView.setVisibility(View.GONE);
            }
            if (emptyView != null) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) emptyView.getLayoutParams();
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                // In the user's own mode the empty view fills the space, dividers are removed and
                // the base class then applies its own empty-state handling.
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                emptyView.setLayoutParams(lp);
            }
            ((ListView) listView.getPullRootView())
                    .setDividerHeight(UiUtils.dpToPx(0));
            super.updateEmptyState();
        }
    }
}
