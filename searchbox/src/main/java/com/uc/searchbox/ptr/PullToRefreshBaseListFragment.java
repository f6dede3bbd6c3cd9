/*
 * Base fragment for a paged list with pull-to-refresh, load-more and an empty, loading or error
 * view. onCreateView builds or inflates the view tree, onViewCreated resolves the list through
 * ensureList and wires the handlers, and onActivityCreated may post a first refresh, creates the
 * adapter and may load cached data. A pull calls onRefreshBegin and then requestFirstPage;
 * reaching the footer calls onLoadMore and then requestPage. Subclasses report back through
 * onDataReceived or onLoadError, which replace or append adapter data according to mState and then
 * reset it in finishLoading. ContentChangeObserver keeps the empty view and footer in step with
 * the adapter.
 */
package com.uc.searchbox.ptr;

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

import com.uc.searchbox.base.BaseFragment;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.baselib.task.TaskException;
import com.uc.searchbox.baselib.threadpool.ThreadPoolManager;
import com.uc.searchbox.baselib.util2.MessageCallback;
import com.uc.searchbox.baselib.util2.WeakHandler;
import com.uc.searchbox.commonui.loadmore.LoadMoreContainerBase;
import com.uc.searchbox.commonui.loadmore.LoadMoreEvent;
import com.uc.searchbox.commonui.loadmore.LoadMoreHandler;
import com.uc.searchbox.commonui.ptr.PtrClassicFrameLayout;
import com.uc.searchbox.commonui.ptr.PtrFrameLayout;
import com.uc.searchbox.commonui.ptr.PtrHandler;
import com.uc.searchbox.commonui.ptr.PtrHelper;
import com.uc.searchbox.commonui.view.CommonEmptyView;
import com.uc.searchbox.commonui.view.EmptyRetryListener;
import com.uc.searchbox.engine.dto.account.PageListDto;
import com.uc.searchbox.resources.StringResourceIds;
import com.uc.searchbox.resources.ViewIds;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * V is the list view type and D the row type of the PageListDto pages.
 */
public abstract class PullToRefreshBaseListFragment<V extends AbsListView,D extends Serializable> extends BaseFragment implements MessageCallback,
        LoadMoreHandler,PtrHandler,EmptyRetryListener{


    /**
     * Values of mState: no request running, a first-page request, or a next-page request.
     */
    protected final static int STATE_NONE = 0;
    protected final static int STATE_PULL_REFRESH = 1;
    protected final static int STATE_LOAD_MORE = 2;
    /**
     * Built with this fragment as its MessageCallback; refreshes and focus requests are posted on
     * it, and onDestroyView clears it.
     */
    protected final WeakHandler handler = new WeakHandler(this);
    private final Runnable mRequestFocus = new RequestFocusRunnable(this);

    private final AdapterView.OnItemClickListener mOnClickListener = new ItemClickForwarder(this);
    protected CommonEmptyView emptyView;
    /**
     * Current request state; isLoading, canLoadMore, checkCanDoRefresh, onDataReceived and
     * finishLoading all branch on it.
     */
    public int mState;
    /**
     * True once the list is resolved; setListShown acts only when this value changes.
     */
    boolean mListShown;
    V listView;
    /**
     * Raw type; setAdapter moves the shared DataSetObserver onto whichever adapter is held here.
     */
    PageListAdapter adapter;
    LoadMoreContainerBase loadMoreContainer;
    protected PtrClassicFrameLayout ptrLayout;
    /**
     * onViewCreated overwrites this with a string resource, so setEmptyText must come after that
     * to stick.
     */
    private String emptyText;
    /**
     * in milliseconds
     */
    protected long staleTime = 0;
    /**
     * Rows per request, also the threshold in hasMoreData and the divisor in onLoadMore, so it
     * must stay above zero.
     */
    protected int pageSize = 10;
    private boolean refreshOnCreate = true;
    private boolean loadMoreEnabled = true;
    /**
     * -1 until setEmptyIcon changes it; it is passed unchanged to showEmptyResource.
     */
    private int emptyTextResId = -1;
    /**
     * When false, onActivityCreated skips loadFromCache.
     */
    private boolean autoLoad = true;
    /**
     * Builds the view tree in code when getLayoutResId is negative, which is the default;
     * otherwise it inflates that layout and finds the refresh, load-more and empty views by id. On
     * either path the list must carry the id android.R.id.list, because ensureList finds it only
     * by that id; the list created here is held in a local variable, not in the field.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = null;
        int layoutId = this.getLayoutResId();
        if (layoutId < 0) {
            final Context context = this.getActivity();

            // Create the main container view
            root = new FrameLayout(context);
            root.setId(ViewIds.root_container);

            // Create the inner container view
            final LinearLayout innerLinearLayout = new LinearLayout(context);
            innerLinearLayout.setId(ViewIds.progress_container);
            innerLinearLayout.setOrientation(LinearLayout.VERTICAL);
            innerLinearLayout.setVisibility(View.GONE);
            innerLinearLayout.setGravity(Gravity.CENTER);

            // Create the ProgressBar view
            final ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleLarge);
            innerLinearLayout.addView(progressBar, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            ((ViewGroup) root).addView(innerLinearLayout, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));


            FrameLayout frameLayout = new FrameLayout(context);
            frameLayout.setId(ViewIds.list_container);
            // A plain TextView with the empty id sits under the refresh layout; the
            // CommonEmptyView from createEmptyView takes the same id.
            TextView stub = new TextView(this.getActivity());
            stub.setId(ViewIds.empty);
            stub.setGravity(Gravity.CENTER);

            frameLayout.addView(stub,new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            ptrLayout = new PtrClassicFrameLayout(context);
            // The load-more container must exist before createEmptyView runs, because that method
            // adds the empty view into it.
            loadMoreContainer = createLoadMoreContainer(inflater,savedInstanceState);
            V listView = createListView(inflater, savedInstanceState);
            // The nesting is: refresh layout, then load-more container, then the list view, with
            // the empty view added to the container later.
            loadMoreContainer.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            ptrLayout.addView(loadMoreContainer,new PtrFrameLayout.LayoutParams(PtrFrameLayout.LayoutParams.MATCH_PARENT,PtrFrameLayout.LayoutParams.MATCH_PARENT));

            // Called only after the list view has been added, so the container already holds its
            // content.
            loadMoreContainer.setupContent();
            setupLoadMore();
            if(shouldShowEmptyView()) {
                emptyView = createEmptyView();
            }
            frameLayout.addView(ptrLayout, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // setupViews runs only once the load-more container is its child.
            ptrLayout.setupViews();
            setupPtrLayout();

            ((ViewGroup) root).addView(frameLayout, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            root.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            // An inflated layout must contain a view with the id loadmoreview, because
            // setupLoadMore uses it without a null check; a missing pullrefreshview is tolerated
            // everywhere ptrLayout is checked.
            root = inflater.inflate(layoutId, container, false);
            ptrLayout = (PtrClassicFrameLayout) root.findViewById(ViewIds.pullrefreshview);
            setupPtrLayout();
            loadMoreContainer = (LoadMoreContainerBase) root.findViewById(ViewIds.loadmoreview);
            setupLoadMore();
            // Any view with the empty id must be a CommonEmptyView, or this cast throws.
            emptyView = (CommonEmptyView) root.findViewById(ViewIds.empty);
            // Only an empty view created here is switched to loading; one found in the layout
            // keeps its own state.
            if(emptyView == null && shouldShowEmptyView()){
                emptyView = createEmptyView();
                showLoadingEmpty();
            }
        }
        return root;
    }

    /**
     * Keeps the header shown while refreshing and sets its close duration to 800; skipped when
     * there is no refresh layout.
     */
    private void setupPtrLayout(){
        if (ptrLayout != null) {
            ptrLayout.setKeepHeaderWhenRefresh(true);
            ptrLayout.setDurationToCloseHeader(800);
        }
    }

    /**
     * Requires a non-null loadMoreContainer.
     */
    private void setupLoadMore(){
        loadMoreContainer.useDefaultFooter();
    }

    /**
     * Creates the empty view hidden, routes its error view's retry clicks to onRetry, and adds it
     * to the load-more container after the list.
     */
    private CommonEmptyView createEmptyView(){
        CommonEmptyView emptyView = new CommonEmptyView(getActivity());
        emptyView.getErrorView().setErrorViewClickListener(this);
        emptyView.setId(ViewIds.empty);
        emptyView.setVisibility(View.GONE);
        loadMoreContainer.addView(emptyView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return emptyView;
    }


    /**
     * ensureList can run here because the view now exists; this fragment then becomes the refresh
     * layout's PtrHandler and the container's LoadMoreHandler.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emptyText = getString(StringResourceIds.cube_views_load_more_loaded_empty);
        ensureList();
        if (ptrLayout != null) {
            ptrLayout.setPtrHandler(this);
        }
        loadMoreContainer.setLoadMoreHandler(this);
    }

    /**
     * refresh when the view created, default true
     */
    public void setRefreshOnCreate(boolean refreshOnCreate) {
        // Has an effect only if set before onActivityCreated, which reads it.
        this.refreshOnCreate = refreshOnCreate;
    }
    /**
     * With no cache key, or no recorded update, lastUpdateTime stays 0 and a refresh is posted;
     * otherwise a refresh runs only if the last update is older than staleTime. With the default
     * staleTime of 0, any positive gap refreshes; with staleTime 60000 and an update 30000 ms ago,
     * 30000 > 60000 fails and no refresh runs. Nothing is scheduled when there is no refresh
     * layout.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // refresh if never updated or the last update is stale
         if (ptrLayout != null) {
            long lastUpdateTime = 0;
            String cacheKey = this.getCacheKey();
            if (!TextUtils.isEmpty(cacheKey)) {
                ptrLayout.setLastUpdateTimeKey(cacheKey);
                lastUpdateTime = ptrLayout.getLastUpdateTime();
            }
            if (refreshOnCreate) {
                if (lastUpdateTime == 0) {
                    // Posted with a delay rather than called now, because refresh reads adapter,
                    // which is set only further down this method.
                    handler.postDelayed(new DelayedRefreshRunnable(this), 200);
                } else {
                    long gap = System.currentTimeMillis() - lastUpdateTime;
                    if (gap > staleTime)
                    {
                        handler.postDelayed(new DelayedRefreshRunnable(this), 200);
                    }
                }
            }
        }

        // Created after the view exists, so setAdapter can bind it to the list at once.
        this.setAdapter(createAdapter(this.getActivity()));
        if(autoLoad) {
            // Does anything only when getCacheKey is non-empty.
            loadFromCache();
        }
    }

    /**
     * Must be called before onActivityCreated to stop the cache load.
     */
    protected void setAutoLoad(boolean autoLoad){
        this.autoLoad = autoLoad;
    }

    /**
     * Drops posted work before listView is nulled, since RequestFocusRunnable dereferences
     * listView. Clearing the field and mListShown makes ensureList resolve the new list for the
     * next view.
     */
    @Override
    public void onDestroyView() {
        handler.removeCallbacksAndMessages(null);
        mListShown = false;
        listView = null;
        super.onDestroyView();
    }

    /**
     * 刷新
     */
    public void refresh(boolean allowOhersRefresh) {
        // With allowOhersRefresh true and a refresh layout, an empty list with an empty view calls
        // onRefreshBegin directly so the empty view shows loading; otherwise ptrLayout.autoRefresh
        // is used. With false, or with no layout, onRefreshBegin runs directly. adapter must
        // already be set.
        if (allowOhersRefresh && ptrLayout != null) {
            if (emptyView != null && adapter.isDataEmpty()) {
                onRefreshBegin(ptrLayout);
            } else {
                ptrLayout.autoRefresh();
            }
        } else {
            onRefreshBegin(ptrLayout);
        }
    }

    /**
     * ItemClickForwarder calls this for every list click; it is empty by default.
     */
    public void onItemClick(V l, View v, int position, long id) {

    }

    /**
     * Moves the shared DataSetObserver from the old adapter to the new one, so
     * ContentChangeObserver follows only the current adapter. Binding waits until the list exists;
     * ensureList calls back into this method at that point.
     */
    public void setAdapter(PageListAdapter adapter) {
        boolean hadAdapter = this.adapter != null;
        if (hadAdapter) {
            this.adapter.unregisterDataSetObserver(mDataSetObserver);
        }
        if (adapter != null) {
            adapter.registerDataSetObserver(mDataSetObserver);
        }
        this.adapter = adapter;
        if (this.listView != null) {
            bindAdapter(this.listView,adapter);
            if (!mListShown && !hadAdapter) {
                // The list was hidden, and previously didn't have an
                // adapter.  It is now time to show it.
                setListShown(true);
            }
        }
    }


    /**
     * scroll to specific position
     *
     * @param position
     */
    public void setSelection(int position) {
        // ensureList throws if this is called before the view is created.
        ensureList();
        listView.setSelection(position);
    }

    /**
     * @return get the outer listView
     */
    public V getListView() {
        ensureList();
        return listView;
    }

    /**
     * Shows the list and hides the empty view, or the reverse, and does nothing when the requested
     * state already matches mListShown.
     */
    private void setListShown(boolean shown) {
        ensureList();
        if (mListShown != shown) {
            mListShown = shown;
            if (shown == true) {
                if(emptyView == null){
                    listView.setVisibility(View.VISIBLE);
                }else {
                    listView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                }
            } else {
                if(emptyView == null){
                    listView.setVisibility(View.GONE);
                }else {
                    listView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Resolves listView once: the root itself if it is an AbsListView, otherwise the child with id
     * android.R.id.list, which must be an AbsListView. Throws IllegalStateException before
     * onCreateView has returned a view, and RuntimeException when the list is missing or has the
     * wrong class.
     */
    @SuppressWarnings("unchecked")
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
            View absListView = root.findViewById(android.R.id.list);
            if (!(absListView instanceof AbsListView)) {
                if (absListView == null) {
                    throw new RuntimeException(
                            "Your content must have a ListView whose id attribute is 'android.R.id.list'");
                }
                throw new RuntimeException(
                        "Content has view with id attribute 'android.R.id.list' that is not a ListView class");
            }
            listView = (V) absListView;
        }
        // A found list counts as visible, so setAdapter will not call setListShown(true) for it.
        mListShown = true;
        listView.setOnItemClickListener(mOnClickListener);
        // An adapter set before the list existed is applied again; the field is cleared first so
        // setAdapter treats it as new and binds it.
        if (adapter != null) {
            PageListAdapter adapter = this.adapter;
            this.adapter = null;
            setAdapter(adapter);
        }
        // Posted rather than run now; onDestroyView removes it if the view goes away first.
        handler.post(mRequestFocus);
    }

    /**
     * Used only when getLayoutResId is negative; the returned list must carry android.R.id.list.
     */
    protected abstract V createListView(LayoutInflater inflater, Bundle savedInstanceState);

    protected abstract void bindAdapter(V listView, PageListAdapter adapter);

    /**
     * Called before createListView; the container receives both the list and the empty view.
     */
    protected abstract LoadMoreContainerBase createLoadMoreContainer(LayoutInflater inflater, Bundle savedInstanceState);

    /**
     * Called from onActivityCreated.
     */
    protected abstract PageListAdapter createAdapter(Context context);


    /**
     * A non-negative id makes onCreateView inflate that layout instead of building views.
     */
    protected int getLayoutResId(){
        return -1;
    }

    /**
     * Checked only on the paths where onCreateView creates the empty view itself.
     */
    protected boolean shouldShowEmptyView(){
        return true;
    }

    public final LoadMoreContainerBase getLoadMoreContainer() {
        return loadMoreContainer;
    }

    /**
     * With a page key, dto.hasMore() decides; without one, a full page means more may follow. With
     * pageSize 10, 10 rows give true, 7 rows give false, and a null list gives false.
     */
    private boolean hasMoreData(PageListDto<D> dto){
        if(!TextUtils.isEmpty(dto.pageKey)){
            return dto.hasMore();
        }else{
            ArrayList<D> dataList = dto.getDataList();
            return dataList != null && dataList.size() >= pageSize;
        }

    }

    /**
     * Stores the dto's page key for the next requestPage, then tells the footer whether the
     * adapter is empty and whether more pages exist. Callers apply the data to the adapter first,
     * so the emptiness check sees the new rows.
     */
    protected void handlePageResult(PageListDto<D> dto) {
        pageKey = dto.getPageKey();
        if(loadMoreEnabled) {
            loadMoreContainer.loadMoreFinish(adapter.isDataEmpty(), hasMoreData(dto));
        }
    }

    protected String pageKey;

    /**
     * pageKey is the value handlePageResult stored last, and can be null; page comes from
     * onLoadMore.
     */
    protected abstract void requestPage(String pageKey, int page, int pageSize);

    protected abstract void requestFirstPage( int pageSize);

    /**
     * null by default, which turns off cache loading, cache saving and last-update tracking.
     */
    protected String getCacheKey(){
        return null;
    }

    protected Type getDtoType(){
        return null;
    }

    protected void loadFromCache(){
        String cacheKey = getCacheKey();
        if(!TextUtils.isEmpty(cacheKey)) {
            CachedPageLoadTask task = new CachedPageLoadTask(this,cacheKey);
            ThreadPoolManager.getInstance().executeBkgForOwner(task, this);
        }
    }

    protected void saveToCache(PageListDto<D> dto){
        String cacheKey = getCacheKey();
        if(!TextUtils.isEmpty(cacheKey)){
            CachePageSaveTask task = new CachePageSaveTask(this, dto,cacheKey);
            ThreadPoolManager.getInstance().executeUi(task);
        }
    }

    /**
     * A message with what 1000 carries a PageListDto in obj, which replaces the adapter data and
     * then goes through handlePageResult and onDataLoaded; mState is left as it is. Other codes
     * are ignored here.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                PageListDto<D> cachedPageData = (PageListDto<D>) msg.obj;
                setPageData(cachedPageData);
                handlePageResult(cachedPageData);
                onDataLoaded(cachedPageData);
                break;
            default:
                break;
        }
    }

    private void setPageData(PageListDto<D> dto){
        adapter.setData(dto);
    }

    private void appendPageData(PageListDto<D> dto){
        adapter.appendData(dto);
    }

    /**
     * Runs on every adapter change through ContentChangeObserver: it hides the empty view when
     * rows exist and shows the empty text otherwise. It does nothing without an empty view.
     */
    protected void updateEmptyState(){
        if (emptyView != null) {
            if (!adapter.isDataEmpty()) {
                emptyView.setVisibility(View.GONE);
            } else {
                showEmptyText();
            }
        }
    }

    protected void showEmptyText(){
        emptyView.setEmptyText(emptyText);
        emptyView.showEmptyResource(emptyTextResId);
    }

    /**
     * Hook called after page data delivered by message has been applied; empty by default.
     */
    protected void onDataLoaded(PageListDto<D> cachedPageData){

    }
    /**
     * Shared observer, registered only on the adapter setAdapter currently holds.
     */
    private DataSetObserver mDataSetObserver = new ContentChangeObserver(this);


    /**
     * True while either a refresh or a load-more request is running.
     */
    protected boolean isLoading(){
        return this.mState != STATE_NONE;
    }

    /**
     * A pull is refused while a next page is loading; otherwise PtrHelper.canPullDown decides from
     * the list and the header.
     */
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return mState != STATE_LOAD_MORE && PtrHelper.canPullDown(frame, listView, header);
    }

    /**
     * Ignores frame, so onRetry can pass null. mState is set first so a reply through
     * onDataReceived replaces rows instead of appending them. Loading is shown in the empty view
     * only while the list has no rows.
     */
    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        mState = STATE_PULL_REFRESH;
        if(emptyView != null && adapter.isDataEmpty()){
            showLoadingEmpty();
        }
        this.requestFirstPage(pageSize);
    }

    /**
     * Needs a non-null emptyView; its callers check that first.
     */
    protected void showLoadingEmpty(){
        emptyView.setEmptyText(StringResourceIds.common_waiting);
        emptyView.showLoading();
    }

    /**
     * Any running request, refresh or load-more, blocks another page request.
     */
    @Override
    public boolean canLoadMore(LoadMoreContainerBase container, View content) {
        if(isLoading()){
            return false;
        }else {
            return true;
        }

    }

    /**
     * The next page index is the row count divided by pageSize, rounded up: 25 rows with pageSize
     * 10 give (25 + 9) / 10 = 3, 20 rows give 2, and 0 rows give 0. Rows added outside paging
     * shift this index.
     */
    @Override
    public void onLoadMore(LoadMoreEvent event) {
        mState = STATE_LOAD_MORE;
        int page = (adapter.getCount() + pageSize - 1) / pageSize;
        requestPage(pageKey,page,pageSize);
    }

    /**
     * Applies the dto according to mState: a refresh replaces the rows and is cached, a load-more
     * appends. In STATE_NONE the rows are untouched, though handlePageResult still updates pageKey
     * and the footer. A null dto skips all of this but still ends loading.
     */
    public void onDataReceived(PageListDto<D> dto){
        if(dto != null){
            if( mState == STATE_PULL_REFRESH){
                setPageData(dto);
                saveToCache(dto);
            }else if(mState == STATE_LOAD_MORE) {
                appendPageData(dto);
            }
            handlePageResult(dto);
        }
        // Runs last because finishLoading reads mState before resetting it.
        this.finishLoading(false);
    }

    /**
     * finishLoading runs first, so the header or footer reports the failure and mState resets.
     * With an empty list and an empty view, a TaskException shows the empty text, and any other or
     * missing error shows the error view; onLoadError(null) takes the error path.
     */
    public void onLoadError(TaskError taskError){
        this.finishLoading(true);
        if (emptyView != null && adapter.isDataEmpty()){
            Throwable taskException = taskError != null ? taskError.getException() : null;
            if(taskException != null && taskException instanceof TaskException){
                emptyView.setEmptyText(emptyText);
                emptyView.showEmpty();
            }else {
                emptyView.showError();
            }
        }
    }

    /**
     * A refresh completes the header with 2 on error and 1 otherwise, while a failed load-more is
     * reported to the footer instead. A successful load-more needs nothing here, since
     * handlePageResult has already called loadMoreFinish when loading more is enabled. mState
     * always ends at STATE_NONE.
     */
    protected void finishLoading(boolean error){
        if(mState == STATE_PULL_REFRESH){
            if(ptrLayout != null) {
                ptrLayout.refreshComplete(error ? 2 : 1);
            }
        }else if (error) {
            loadMoreContainer.loadMoreError(-1, null);
        }
        mState = STATE_NONE;
    }

    /**
     * Read on every request; keep it above zero.
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Forwarded to the load-more container, which exists only after onCreateView.
     */
    public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener){
        loadMoreContainer.setOnScrollListener(onScrollListener);
    }

    /**
     * Only stores the view and hooks up its retry clicks; it is not added to any layout here, and
     * null turns off every empty-view path.
     */
    public void setEmptyView(CommonEmptyView _emptyView){
        this.emptyView = _emptyView;
        if(this.emptyView != null){
            this.emptyView.getErrorView().setErrorViewClickListener(this);
        }
    }

    public CommonEmptyView getEmptyView(){
        return this.emptyView;
    }

    public void setEmptyText(String text){
        this.emptyText = text;
    }

    public void setEmptyIcon(int emptyTextResId){
        this.emptyTextResId = emptyTextResId;
    }


    /**
     * A retry from the error view starts a refresh through onRefreshBegin, without the header.
     */
    @Override
    public void onRetry() {
        onRefreshBegin(null);
    }


    /**
     * Sets the adapter data to null, which for DataListAdapter means an empty list, then tells the
     * footer the list is empty with no more data.
     */
    public void clear() {
        this.adapter.setData(null);
        this.loadMoreContainer.loadMoreFinish(true, false);
    }

    public int getState() {
        return mState;
    }

    /**
     * Checked in handlePageResult; when false, that method does not report finished pages to the
     * footer.
     */
    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
    }
}
