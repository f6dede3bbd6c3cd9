/*
 * Runs a pull-to-refresh list with paged load-more. onCreateView builds or inflates the view tree,
 * onViewCreated finds the list and registers this fragment as refresh and load-more handler, and
 * onActivityCreated creates the adapter, may load a cache and may schedule a delayed first
 * refresh. A refresh calls the abstract loadData and a load-more calls loadPage; results handed to
 * onLoadSuccess or onLoadFailure replace or append adapter data according to mState, which
 * finishLoad then resets. Both gestures share mState, so one blocks the other while in flight.
 * Paging uses the pageKey saved from each loaded page, or the item count when pages carry no key.
 */
package com.uc.searchbox.commonui.ptr.fragments;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.uc.searchbox.CommonR;
import com.uc.searchbox.base.BaseFragment;
import com.uc.searchbox.baselib.executor.TaskExecutor;
import com.uc.searchbox.baselib.task.TaskException;
import com.uc.searchbox.baselib.task.TaskResult;
import com.uc.searchbox.baselib.utils.MessageHandler;
import com.uc.searchbox.baselib.utils.SafeHandler;
import com.uc.searchbox.commonui.loadmore.LoadMoreContainerBase;
import com.uc.searchbox.commonui.loadmore.LoadMoreEvent;
import com.uc.searchbox.commonui.loadmore.LoadMoreHandler;
import com.uc.searchbox.commonui.ptr.PtrClassicFrameLayout;
import com.uc.searchbox.commonui.ptr.PtrFrameLayout;
import com.uc.searchbox.commonui.ptr.PtrHandler;
import com.uc.searchbox.commonui.ptr.PtrHelper;
import com.uc.searchbox.commonui.view.CommonEmptyView;
import com.uc.searchbox.commonui.view.RetryListener;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;

public abstract class PullToRefreshBaseListFragment<V extends AbsListView, D extends Serializable> extends
        BaseFragment implements MessageHandler, LoadMoreHandler, PtrHandler, RetryListener {

    // /////////////////////////////////////////////////////////////////////
    // fields
    //
    protected final SafeHandler handler = new SafeHandler(this);

    /**
     * May be null when hasEmptyView returns false, when the inflated layout lacks one, or after
     * onDestroyView, so code that touches it checks for null or runs only after such a check.
     */
    CommonEmptyView emptyView;
    /** 列表视图 */
    V listView;
    /**
     * Replaced only through setAdapter so the data-set observer follows it; cleared in
     * onDestroyView.
     */
    BaseDataAdapter adapter;

    /** 下拉刷新控件 */
    protected PtrClassicFrameLayout ptrLayout;

    /** 上拉加载更多控件容器 */
    LoadMoreContainerBase loadMoreContainer;

    // whether the list is being shown or not
    boolean mListShown;

    /**
     * Values of mState; anything other than STATE_NORMAL means a load is in flight.
     */
    public static final int STATE_NORMAL = 0;
    public static final int STATE_REFRESHING = 1;
    public static final int STATE_LOADING_MORE = 2;

    // 0: normal
    // 1: refresh
    // 2: load_more
    public int mState = STATE_NORMAL;

    /** 页面编号, 用于分页加载下一页内容 */
    protected String pageKey;

    /**
     * Posted once each time ensureList binds a new list view.
     */
    private final Runnable mRequestFocus = new RequestFocusTask(this);

    /**
     * Installed on the list by ensureList and forwards clicks to onListItemClick.
     */
    private final AdapterView.OnItemClickListener mOnClickListener = new ItemClickListener(this);

    /**
     * Registered with whichever adapter is current and unregistered from the one it replaces.
     */
    private DataSetObserver mDataSetObserver;

    /**
     * Milliseconds that must pass since the last recorded refresh before onActivityCreated
     * schedules an automatic one; with 0 any positive gap qualifies.
     */
    protected long minRefreshInterval = 0;

    /**
     * Items per request, the size threshold in hasMorePages for keyless pages, and the divisor in
     * onLoadMore, so it must stay positive.
     */
    protected int pageSize = 10;

    /**
     * Filled from a string resource in onViewCreated, which replaces any value set earlier through
     * setEmptyText.
     */
    private String emptyText;

    /**
     * Read only in onActivityCreated, so it must be set before that callback.
     */
    private boolean autoRefresh = true;

    /**
     * When false, onPageLoaded leaves the load-more footer state untouched.
     */
    private boolean autoLoadMore = true;

    private int emptyImageRes = -1;

    /**
     * Read only in onActivityCreated.
     */
    private boolean cacheEnabled = true;

    // ///////////////////////////////////////////////////////////
    // life cycles
    //
    public PullToRefreshBaseListFragment() {
        // Created here so the observer exists before the first setAdapter call.
        mDataSetObserver = new DataObserver(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = getLayoutResId();
        View view;
        // A negative id, the default from getLayoutResId, builds the tree in code; otherwise the
        // given layout is inflated and its parts are found by id.
        if (layoutId < 0) {
            final Context context = getActivity();

            FrameLayout root = new FrameLayout(context);
            view = root;
            root.setId(CommonR.id.root_container);

            // ------------------------------------------------------------------

            LinearLayout pframe = new LinearLayout(context);
            pframe.setId(CommonR.id.progress_container);
            pframe.setOrientation(LinearLayout.VERTICAL);
            // Starts hidden; nothing shown here makes it visible.
            pframe.setVisibility(View.GONE);
            pframe.setGravity(Gravity.CENTER);

            ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyleLarge);
            pframe.addView(progress, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            root.addView(pframe, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // ------------------------------------------------------------------

            FrameLayout lframe = new FrameLayout(context);
            lframe.setId(CommonR.id.list_container);

            TextView tv = new TextView(getActivity());
            tv.setId(CommonR.id.empty);
            tv.setGravity(Gravity.CENTER);
            lframe.addView(tv, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            ptrLayout = new PtrClassicFrameLayout(context);

            // The list goes inside the load-more container, which goes inside the refresh layout;
            // each container's onContentAdded is called only after its child is attached.
            loadMoreContainer = createLoadMoreContainer(inflater, savedInstanceState);
            V v = createListView(inflater, savedInstanceState);
            loadMoreContainer.addView(v, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ptrLayout.addView(loadMoreContainer, new PtrFrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            loadMoreContainer.onContentAdded();
            initLoadMore();

            // ------------------------------------------------------------------

            if (hasEmptyView()) {
                emptyView = createEmptyView();
            }

            lframe.addView(ptrLayout, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ptrLayout.onContentAdded();
            setupPtr();

            // ------------------------------------------------------------------

            root.addView(lframe, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            root.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        } else {
            // The layout must contain a LoadMoreContainerBase with id loadmoreview, since
            // initLoadMore calls it directly; the refresh layout may be absent and every later use
            // checks it for null.
            view = inflater.inflate(layoutId, container, false);
            ptrLayout = (PtrClassicFrameLayout) view.findViewById(CommonR.id.pullrefreshview);
            setupPtr();

            loadMoreContainer = (LoadMoreContainerBase) view.findViewById(CommonR.id.loadmoreview);
            initLoadMore();

            emptyView = (CommonEmptyView) view.findViewById(CommonR.id.empty);
            // A created empty view shows the waiting state at once, because no data has loaded
            // yet.
            if (emptyView == null && hasEmptyView()) {
                emptyView = createEmptyView();
                showWaiting();
            }
        }
        return view;
    }

    private void setupPtr() {
        if (ptrLayout != null) {
            // Keeps the header visible while a refresh runs; applied in both view-building
            // branches.
            ptrLayout.setKeepHeaderWhenRefresh(true);
            ptrLayout.setDurationToCloseHeader(800);
        }
    }

    private void initLoadMore() {
        loadMoreContainer.setupFooter();
    }

    private CommonEmptyView createEmptyView() {
        // The error view's click is routed to onRetry; the view starts hidden and sits in the
        // load-more container beside the list.
        CommonEmptyView view = new CommonEmptyView(getActivity());
        view.getErrorView().setErrorViewClickListener(this);
        view.setId(CommonR.id.empty);
        view.setVisibility(View.GONE);
        loadMoreContainer.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emptyText = getString(CommonR.string.cube_views_load_more_loaded_empty);
        // Throws here if the content has no AbsListView with id android.R.id.list, so a layout
        // problem fails as soon as the view exists.
        ensureList();
        if (ptrLayout != null) {
            ptrLayout.setPtrHandler(this);
        }
        loadMoreContainer.setLoadMoreHandler(this);
    }

    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (ptrLayout != null) {
            long lastRefresh = 0;
            // Without a cache key no last-update time is tracked, lastRefresh stays 0 and an
            // automatic refresh is always scheduled.
            final String ptrCacheKey = getCacheKey();
            if (!TextUtils.isEmpty(ptrCacheKey)) {
                ptrLayout.setLastUpdateTimeKey(ptrCacheKey);
                lastRefresh = ptrLayout.getLastUpdateTime();
            }
            if (autoRefresh) {
                // Example: minRefreshInterval 60000 and a last refresh 30000 ms ago gives 30000 >
                // 60000 false, so no refresh; 90000 ms ago schedules one. The 200 ms delay runs
                // through handler, so onDestroyView cancels it.
                if (lastRefresh == 0 || System.currentTimeMillis() - lastRefresh > minRefreshInterval) {
                    handler.postDelayed(new DelayedLoadTask(this), 200);
                }
            }
        }
        // The adapter is made after the view exists, so setAdapter binds it to the list found in
        // onViewCreated; the cache loads afterwards so it has an adapter to fill.
        BaseDataAdapter adapter = createAdapter(getActivity());
        setAdapter(adapter);
        if (cacheEnabled) {
            loadCache();
        }
    }

    /** 是否从缓存加载数据, 默认开启 */
    protected void setCacheEnabled(boolean enabled) {
        cacheEnabled = enabled;
    }

    @Override
    public void onDestroyView() {
        // Drops pending delayed loads and focus requests so none run against the views nulled
        // below.
        handler.removeCallbacksAndMessages(null);
        listView = null;
        mListShown = false;
        emptyView = null;
        ptrLayout = null;
        adapter = null;
        super.onDestroyView();
    }

    // ///////////////////////////////////////////////////////////
    // public
    //
    /** 触发刷新 */
    public void updateRefreshState(boolean showHeader) {
        // With an empty view and no data the load starts directly, showing waiting in the empty
        // view instead of the header; otherwise the header animation is started. Without a header
        // or refresh layout the load starts directly.
        if (showHeader && ptrLayout != null) {
            if (emptyView != null && adapter.isDataEmpty()) {
                onRefreshBegin(ptrLayout);
            } else {
                ptrLayout.autoRefresh();
            }
        } else {
            onRefreshBegin(ptrLayout);
        }
    }

    /** 列表item点击事件 */
    public void onListItemClick(V list, View v, int position, long id) {
    }

    /** 设置adapter */
    public void setAdapter(BaseDataAdapter adapter) {
        // Example: the first non-null adapter on a bound list whose mListShown is false also shows
        // the list; a later replacement only rebinds.
        boolean hadAdapter = this.adapter != null;
        if (hadAdapter) {
            // 解绑adapter
            this.adapter.unregisterDataSetObserver(mDataSetObserver);
        }
        if (adapter != null) {
            // 绑定adapter
            adapter.registerDataSetObserver(mDataSetObserver);
        }
        this.adapter = adapter;
        if (listView != null) {
            bindAdapter(listView, adapter);
            if (!mListShown && !hadAdapter) {
                setListShown(true);
            }
        }
    }

    public void setSelection(int position) {
        // Throws IllegalStateException when called before the view is created.
        ensureList();
        listView.setSelection(position);
    }

    public V getListView() {
        ensureList();
        return listView;
    }

    // ///////////////////////////////////////////////////////////
    // private
    //
    private void setListShown(boolean shown) {
        ensureList();
        // Only a change of state touches visibility; with an empty view the two views are swapped
        // so exactly one is visible.
        if (mListShown != shown) {
            mListShown = shown;
            if (emptyView == null) {
                listView.setVisibility(shown ? View.VISIBLE : View.GONE);
            } else {
                if (shown) {
                    emptyView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Finds the list once per view: either the root itself or its child with id android.R.id.list.
     * The result is cached in listView until onDestroyView clears it.
     */
    private void ensureList() {
        if (listView != null) {
            return;
        }
        View root = getView();
        if (root == null) {
            throw new IllegalStateException("Content view not yet created");
        }
        if (root instanceof AbsListView) {
            listView = (V) root;
        } else {
            View rawListView = root.findViewById(android.R.id.list);
            if (!(rawListView instanceof AbsListView)) {
                if (rawListView == null) {
                    throw new RuntimeException(
                            "Your content must have a ListView whose id attribute is " +
                                    "'android.R.id.list'");
                }
                throw new RuntimeException(
                        "Content has view with id attribute 'android.R.id.list' "
                                + "that is not a ListView class");
            }
            listView = (V) rawListView;
        }
        // A found list counts as shown, so the rebind below does not call setListShown.
        mListShown = true;
        listView.setOnItemClickListener(mOnClickListener);
        if (adapter != null) {
            // The field is cleared first so setAdapter sees no previous adapter and binds the
            // stored one to the newly found list.
            BaseDataAdapter adapter = this.adapter;
            this.adapter = null;
            setAdapter(adapter);
        }
        handler.post(mRequestFocus);
    }

    // ///////////////////////////////////////////////////////////
    // functions
    //

    /** 获取layout资源id*/
    protected int getLayoutResId() {
        // Returning a non-negative layout id switches onCreateView to inflation.
        return -1;
    }

    /** 是否有空视图 */
    protected boolean hasEmptyView() {
        // When false, the built-in tree gets no empty view and the empty and waiting states are
        // skipped.
        return true;
    }

    public final LoadMoreContainerBase getLoadMoreContainer() {
        return loadMoreContainer;
    }

    protected abstract V createListView(LayoutInflater inflater, Bundle savedInstanceState);

    protected abstract void bindAdapter(V list, BaseDataAdapter adapt);

    protected abstract LoadMoreContainerBase createLoadMoreContainer(LayoutInflater inflater,
            Bundle savedInstanceState);

    protected abstract BaseDataAdapter createAdapter(Context context);

    /**
     * onLoadMore passes a page number as the second argument, not an item offset.
     */
    protected abstract void loadPage(String pageKey, int offset, int pageSize);

    /**
     * Called for every refresh, including retries from the error view.
     */
    protected abstract void loadData(int pageSize);

    private boolean hasMorePages(PageListDto<D> page) {
        boolean hasMore = false;
        // Example: a page without a key holding 10 items with pageSize 10 has more; 7 items or a
        // null list has none. A keyed page has more unless the key equals NO_MORE_DATA_KEY.
        if (!TextUtils.isEmpty(page.pageKey)) { // 设置了pageKey处理逻辑
            hasMore = page.hasMore();
        } else { // 没有设置pageKey, 以列表元素多少来做加载的处理逻辑
            ArrayList<D> datas = page.getDataList();
            if (datas != null && datas.size() >= pageSize) {
                hasMore = true;
            }
        }
        return hasMore;
    }

    protected void onPageLoaded(PageListDto<D> dto) {
        // The stored key is passed to the next loadPage call.
        pageKey = dto.getPageKey();
        if (autoLoadMore) {
            loadMoreContainer.loadMoreFinish(adapter.isDataEmpty(), hasMorePages(dto));
        }
    }

    protected String getCacheKey() {
        // A null or empty key disables cache load, cache save and last-update tracking.
        return null;
    }

    protected Type getDataType() {
        return null;
    }

    protected void loadCache() {
        // Does nothing without a cache key.
        final String key = getCacheKey();
        if (!TextUtils.isEmpty(key)) {
            // load cache
            TaskExecutor.getInstance().execute(new CacheLoadTask(this, key), this);
        }
    }

    protected void saveCache(PageListDto<D> page) {
        // Called only after a successful refresh, so appended pages are never saved.
        final String key = getCacheKey();
        if (!TextUtils.isEmpty(key)) {
            TaskExecutor.getInstance().post(new CacheSaveTask(this, page, key));
        }
    }

    // ////////////////////////////////////////////////
    // MessageHandler
    //
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        // A page sent with code 1000 replaces the adapter data and runs both page callbacks, but
        // unlike onLoadSuccess it neither saves the cache nor changes mState.
        case 1000: {
            PageListDto<D> page = (PageListDto<D>) msg.obj;
            setData(page);
            onPageLoaded(page);
            onDataLoaded(page);
            break;
        }
        default:
            break;
        }
    }

    /** 设置数据 */
    private void setData(PageListDto<D> page) {
        adapter.setPageData(page);
    }

    /** 追加数据 */
    private void appendData(PageListDto<D> page) {
        adapter.appendPageData(page);
    }

    protected void updateEmptyView() {
        if (emptyView != null) {
            // Requires a non-null adapter.
            if (adapter.isDataEmpty()) {
                showEmptyText();
            } else {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    protected void showEmptyText() {
        // Callers must ensure emptyView is non-null.
        emptyView.setEmptyText(emptyText);
        emptyView.showEmptyWithImage(emptyImageRes);
    }

    protected void onDataLoaded(PageListDto<D> page) {

    }

    // ////////////////////////////////////////////////////
    // pull refresh 回调
    //
    protected boolean isRefreshing() {
        // Also true during load-more, so checkCanLoadMore blocks a second load-more as well as one
        // during refresh.
        return mState != STATE_NORMAL;
    }

    @Override
    public boolean checkCanRefresh(PtrFrameLayout frame, View content, View header) {
        // The position check uses the list view rather than the content view passed in.
        return mState != STATE_LOADING_MORE && PtrHelper.canRefresh(frame, listView, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // The state is set before loadData so a result delivered inside loadData is treated as a
        // refresh; frame is not used, so null is accepted.
        mState = STATE_REFRESHING;
        if (emptyView != null && adapter.isDataEmpty()) {
            showWaiting();
        }
        loadData(pageSize);
    }

    protected void showWaiting() {
        // Callers must ensure emptyView is non-null.
        emptyView.setEmptyText(CommonR.string.common_waiting);
        emptyView.showLoading();
    }

    // ////////////////////////////////////////////////
    // 上拉加载多回调函数
    //
    @Override
    public boolean checkCanLoadMore(LoadMoreContainerBase frame, View content) {
        return !isRefreshing();
    }

    @Override
    public void onLoadMore(LoadMoreEvent event) {
        mState = STATE_LOADING_MORE;
        int itemCount = adapter.getCount();
        // Rounds the item count up to whole pages: 25 items with pageSize 10 gives (25 + 9) / 10 =
        // 3, 20 gives 2, and 0 gives 0.
        int start = (itemCount + pageSize - 1) / pageSize;
        loadPage(pageKey, start, pageSize);
    }

    public void onLoadSuccess(PageListDto<D> page) {
        // A null page skips the data update but still ends the load; in STATE_NORMAL a page is
        // neither set nor appended, yet onPageLoaded still runs.
        if (page != null) {
            if (mState == STATE_REFRESHING) {
                setData(page);
                saveCache(page);
            } else if (mState == STATE_LOADING_MORE) {
                appendData(page);
            }
            onPageLoaded(page);
        }
        finishLoad(false);
    }

    public void onLoadFailure(TaskResult result) {
        // State is reset before the empty view is updated, so a retry can start a new refresh at
        // once.
        finishLoad(true);
        if (emptyView != null && adapter.isDataEmpty()) {
            Throwable e = result.getException();
            // A TaskException shows the empty text; any other or missing exception shows the error
            // view, whose click calls onRetry.
            if (e != null && e instanceof TaskException) {
                emptyView.setEmptyText(emptyText);
                emptyView.showEmpty();
            } else {
                emptyView.showError();
            }
        }
    }

    protected void finishLoad(boolean failure) {
        // A refresh reports completion to the refresh layout with a code that differs on failure;
        // a failed load-more shows the footer error, and a successful one leaves the footer to
        // onPageLoaded.
        if (mState == STATE_REFRESHING) {
            if (ptrLayout != null) {
                // 刷新完成
                ptrLayout.refreshComplete(failure ? 2 : 1);
            }
        } else if (failure) {
            // 加载更多失败
            loadMoreContainer.loadMoreError(-1, null);
        }
        mState = STATE_NORMAL;
    }

    // ///////////////////////////////////////////////////////////
    // setters getters
    //

    public void setPageSize(int size) {
        pageSize = size;
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        // Requires loadMoreContainer, which exists only after onCreateView.
        loadMoreContainer.setOnScrollListener(listener);
    }

    public void setEmptyView(CommonEmptyView view) {
        emptyView = view;
        // Routes the new view's error click to onRetry; the view is not attached anywhere here.
        if (emptyView != null) {
            emptyView.getErrorView().setErrorViewClickListener(this);
        }
    }

    public CommonEmptyView getEmptyView() {
        return emptyView;
    }

    public void setEmptyText(String emptyText) {
        this.emptyText = emptyText;
    }

    public void setEmptyImageRes(int res) {
        emptyImageRes = res;
    }

    @Override
    public void onRetry() {
        // Retry always runs as a refresh.
        onRefreshBegin(null);
    }

    public void clear() {
        // Empties the adapter and marks the footer as empty with no further pages.
        adapter.setPageData(null);
        loadMoreContainer.loadMoreFinish(true, false);
    }

    public int getState() {
        return mState;
    }

    /**
     * 自动加载更多，默认打开
     */
    public void setAutoLoadMore(boolean autoLoadMore) {
        // Read in each onPageLoaded call, so it can change between pages.
        this.autoLoadMore = autoLoadMore;
    }
}
