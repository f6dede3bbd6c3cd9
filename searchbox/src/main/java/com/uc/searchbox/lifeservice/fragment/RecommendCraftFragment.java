/*
 * Shows a pull-to-refresh expandable list of recommended craftsmen, with a search header and a
 * footer that stay hidden until there is data. The view is built in stages: onCreateView adds the
 * search header, onViewCreated sets up the title bar, the footer and the scroll listeners, and
 * onActivityCreated creates the loading dialog and sets the paging slop. The first page goes
 * through a location request that carries the page index. Later pages go from onLoadMore through
 * requestPage to a ServiceSearchTask built from the shared cityCode and coordinates. Cached data
 * restores the city code, city name and title, and tasks tagged "service_list" are cancelled when
 * the view is destroyed.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.uc.searchbox.base.CommonFragmentActivity;
import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.baselib.threadpool.ThreadPoolManager;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.baselib.util2.Logger;
import com.uc.searchbox.commonui.dialog2.ActivityDialogHelper;
import com.uc.searchbox.commonui.loadmore.LoadMoreEvent;
import com.uc.searchbox.commonui.view.AppTitleBar;
import com.uc.searchbox.commonui.view.BackPressListener;
import com.uc.searchbox.commonui.view.PinnedHeaderExpandableListView;
import com.uc.searchbox.engine.dto.account.PageListDto;
import com.uc.searchbox.engine.dto.vicinity.RecommendBlock;
import com.uc.searchbox.engine.dto.vicinity.RecommendCraftEntity;
import com.uc.searchbox.engine.vicinity.CraftsmanRequest;
import com.uc.searchbox.engine.request3.ServiceSearchTask;
import com.uc.searchbox.lifeservice.ColorIds;
import com.uc.searchbox.lifeservice.DimensionIds;
import com.uc.searchbox.lifeservice.LayoutRes;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.adapter.RecommendCraftAdapter;
import com.uc.searchbox.lifeservice.login.LoginHelper;
import com.uc.searchbox.ptr.PageListAdapter;
import com.uc.searchbox.ptr.PullToRefreshExpandListFragment;
import com.uc.searchbox.wrapper.stats.location.LocationHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 推荐匠人列表的fragment
 */
public class RecommendCraftFragment extends PullToRefreshExpandListFragment<RecommendBlock> implements BackPressListener {

    private View footView;
    RecommendCraftEntity craftEntity;
    ActivityDialogHelper loadingDialog;
    RecommendCraftAdapter adapter4;
    /**
     * Default city code used by requests until cached data replaces it in onDataLoaded.
     */
    String cityCode = "0571";
    /**
     * -1000 marks a coordinate as unset; requestCraftPage sends GPS only when both latitude and
     * longitude differ from it.
     */
    double latitude = -1000;
    double longitude = -1000;

    RecommendCraftEntity cachedEntity;
    private TextView titleView;
    boolean initialized = false;
    String cityName;
    private View searchBarView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cityName = getString(LifeServiceStringIds.default_location);

        // initTitleBar must run before setTitleText, since it creates titleView, and before
        // showSearchBar can affect the footer, since it looks up footView.
        initTitleBar();
        setRefreshOnCreate(false);
        bindListeners();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The search header is attached right after the base class inflates the list view, so it
        // is in place before onViewCreated runs.
        addSearchHeader(view);
        return view;
    }

    private void initTitleBar() {
        AppTitleBar titleBar = (AppTitleBar) getView().findViewById(LifeServiceViewIds.title_bar);
        titleBar.setBackPressListener(this);
        titleBar.setTitle(getString(LifeServiceStringIds.craftsman));
        // An empty text button on the title bar serves as the city label; it is made non-clickable
        // and non-focusable, so it only displays the text that setTitleText writes.
        titleView = titleBar.addTextButton("", null);
        titleView.setClickable(false);
        titleView.setFocusable(false);
        ExpandableListView list = (ExpandableListView) getListView();
        list.setDivider(null);
        list.setChildDivider(null);
        list.setDividerHeight(0);
        footView = getView().findViewById(LifeServiceViewIds.foot_root);
        footView.setVisibility(View.GONE);
    }

    /**
     * Field initializers run at construction, so this listener exists before onCreateView and
     * bindListeners attach it to the search input and the post service button.
     */
    View.OnClickListener mOnClickListener = new RecommendCraftClickListener(this);

    private void addSearchHeader(View view) {
        // The search bar is wrapped in a FrameLayout so it can be set GONE while the frame itself
        // stays registered as a list header.
        FrameLayout frame = new FrameLayout(getActivity());
        searchBarView = LayoutInflater.from(getActivity()).inflate(LayoutRes.search_title_bar, null);
        View backAction = searchBarView.findViewById(LifeServiceViewIds.back);
        searchBarView.findViewById(LifeServiceViewIds.divider).setVisibility(View.GONE);
        backAction.setVisibility(View.GONE);
        EditText searchInput = (EditText) searchBarView.findViewById(LifeServiceViewIds.et_search_keyword);
        searchInput.setText("");
        searchInput.setHint(LifeServiceStringIds.search_service_hint);
        searchInput.setTypeface(null, Typeface.NORMAL);
        searchInput.setHintTextColor(getResources().getColor(ColorIds.gray_c));
        int leftSpace = getResources().getDimensionPixelOffset(DimensionIds.tao_margin_left);
        int padding = getResources().getDimensionPixelOffset(DimensionIds.crafts_search_bar_padding);
        searchBarView.setPadding(leftSpace, padding, 0, padding);
        searchBarView.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(
                        DimensionIds.recommend_crafts_header_height)));
        searchBarView.findViewById(LifeServiceViewIds.et_search_keyword).setOnClickListener(mOnClickListener);
        PinnedHeaderExpandableListView listView = (PinnedHeaderExpandableListView) view.findViewById(android.R.id.list);
        // Stays hidden until showSearchBar runs, for example from onDataLoaded when the adapter
        // already holds data.
        searchBarView.setVisibility(View.GONE);
        frame.addView(searchBarView);
        listView.addHeaderView(frame, null, true);
    }

    /**
     * Shows the search header and the footer together; the null checks let it run before either
     * view exists, and hideSearchBar undoes both.
     */
    final void showSearchBar() {
        if (searchBarView != null) {
            searchBarView.setVisibility(View.VISIBLE);
        }
        if (footView != null) {
            footView.setVisibility(View.VISIBLE);
        }
    }

    private void hideSearchBar() {
        if (searchBarView != null) {
            searchBarView.setVisibility(View.GONE);
        }
        if (footView != null) {
            footView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void showEmptyText() {
        super.showEmptyText();
        hideSearchBar();
    }

    @Override
    protected void showLoadingEmpty() {
        super.showLoadingEmpty();
        hideSearchBar();
    }

    final void navigateToMyServices(Activity activity) {
        StatsReportHelper.onEventWithLabel(AppState.getAppContext(), "View_Me_Operate", "我提供的服务");
        activity.startActivity(CommonFragmentActivity.createIntent(activity, null, MyServiceListFragment.class));
    }


    /**
     * Requires initTitleBar to have run, since titleView is only assigned there.
     */
    final void setTitleText(String text) {
        titleView.setText(text);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadingDialog = new ActivityDialogHelper(getActivity());
        setAutoLoad(false);

        configurePaging();
    }

    /**
     * bindListeners wraps this in a PauseOnScrollListener, which pauses image loading while
     * scrolling but not on fling and forwards scroll events to this listener.
     */
    private AbsListView.OnScrollListener scrollListener = new CraftScrollListener(this);

    @Override
    protected int getLayoutResId() {
        return LayoutRes.fragment_craftsman;
    }

    private void bindListeners() {
        ((ExpandableListView) getListView()).setOnScrollListener(getLoadMoreContainer());
        setOnScrollListener(new
                PauseOnScrollListener(
                        ImageLoader.getInstance(), true, false, scrollListener));
        getView().findViewById(LifeServiceViewIds.post_service_button).setOnClickListener(mOnClickListener);
    }

    private void configurePaging() {
        final ViewConfiguration configuration = ViewConfiguration.get(getActivity());
        // Gives the pull-to-refresh layout the system's scaled touch slop for this device.
        ptrLayout.setPagingTouchSlop(configuration.getScaledTouchSlop());
    }

    private void requestLocation(final int pageIndex) {
        RecommendCraftLocationListener listener = new RecommendCraftLocationListener(this, pageIndex);
        // The listener keeps pageIndex so that the page load can continue once a location result
        // arrives.
        LocationHelper.getInstance(getActivity().getApplicationContext()).requestLocation(null, -1L, 10f, listener);
    }

    final void loadCraftList(int pageIndex) {
        new CraftsmanRequest(cityCode, new RecommendCraftRequestCallback(this, pageIndex)).deliverResult(this);
    }

    @Override
    protected void bindExpandableAdapter(ExpandableListView listView, PageListAdapter adapterValue) {
        super.bindExpandableAdapter(listView, adapterValue);
        ((RecommendCraftAdapter) adapterValue).notifyDataSetChanged();
    }

    @Override
    public void onLoadMore(LoadMoreEvent event) {
        mState = 2;
        // Ceiling division of the child count in group 2 by pageSize. With pageSize 10, 23
        // children give (23 + 9) / 10 = 3, 20 give 2 and 0 give 0. pageSize must be nonzero, and
        // adapter4 must already exist from createAdapter.
        int nextPage = (adapter4.getChildrenCount(2) + (pageSize - 1)) / pageSize;
        requestPage(pageKey, nextPage, pageSize);
        Logger.debug("RecommendCraftFragment", "onLoadMore--nextPageIndex=" + nextPage);
    }

    @Override
    protected String getCacheKey() {
        // The key includes the user id, so each account reads its own cached list.
        return "craftsman_list" + LoginHelper.getUserId();
    }

    @Override
    protected void onDataLoaded(PageListDto<RecommendBlock> cacheData) {
        Logger.debug("RecommendCraftFragment", "onCacheLoaded--cacheData=" + cacheData);
        // The cast needs the loaded data to be a RecommendCraftEntity.
        RecommendCraftEntity entity = (RecommendCraftEntity) cacheData;
        // The cached city code and name replace the defaults, so later requests use the cached
        // city.
        this.cityCode = entity.cityCode;
        this.cityName = entity.cityName;
        this.cachedEntity = entity;
        setTitleText(cityName);
        // The search bar appears only when the adapter already holds data; otherwise it stays as
        // the empty states left it.
        if (!adapter4.isDataEmpty()) {
            showSearchBar();
        }
    }

    final void requestCraftPage(String pageKey, int pageIndex, int pageSize) {
        ServiceSearchTask task = new ServiceSearchTask(new RecommendFetchCallback(this));
        task.setParams(cityCode, -1, 0, pageKey, pageIndex, pageSize);
        // Both coordinates must differ from the -1000 unset marker; otherwise the task gets no
        // coordinates, only cityCode.
        if (longitude != -1000 && latitude != -1000) {
            task.setGps(longitude, latitude);
        }
        // The "service_list" owner tag is what onDestroyView cancels.
        task.deliverResult("service_list");
    }

    /**
     * Returns a new type-2 block holding its own copy of the first type-2 block's recommends list,
     * so changing the result's list leaves the page data untouched. It returns null when pageData
     * is null, its list is empty, or no block has type 2.
     */
    final RecommendBlock extractCraftBlock(PageListDto<RecommendBlock> pageData) {
        RecommendBlock craftBlock = null;
        if (pageData != null && !pageData.dataList.isEmpty()) {
            Iterator<RecommendBlock> iterator = pageData.dataList.iterator();
            while (iterator.hasNext()) {
                RecommendBlock block = iterator.next();
                if (block.type == 2) {
                    craftBlock = new RecommendBlock();
                    craftBlock.type = 2;
                    craftBlock.recommends = new ArrayList<>();
                    craftBlock.recommends.addAll(block.recommends);
                    break;
                }
            }
        }
        return craftBlock;
    }

    @Override
    protected Type getDtoType() {
        return (new RecommendCraftEntityType(this)).getType();
    }

    @Override
    protected PageListAdapter createAdapter(Context context) {
        // Created once and reused, so onLoadMore and onDataLoaded work with the same adapter that
        // the base class binds.
        if (adapter4 == null) {
            adapter4 = new RecommendCraftAdapter(getActivity(), (PinnedHeaderExpandableListView) getListView());
        }
        return adapter4;
    }

    @Override
    protected void requestFirstPage(int pageIndex) {
        // The first page always starts with a location request rather than a direct page request.
        requestLocation(pageIndex);
    }

    @Override
    protected void requestPage(String pageKey, int pageIndex, int pageSize) {
        Logger.debug("RecommendCraftFragment", "loadMore---pageKey=" + pageKey + "--pageIndex=" + pageIndex);
        requestCraftPage(pageKey, pageIndex, pageSize);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the tasks tagged "service_list", the owner tag that requestCraftPage uses.
        ThreadPoolManager.getInstance().cancelOwnerTasks("service_list", true);
    }

    @Override
    public void onDestroy() {
        if (loadingDialog != null) {
            loadingDialog.finish();
        }
        super.onDestroy();
    }

    @Override
    public boolean handleBackPress() {
        // Finishes the host activity if the fragment is still attached, and reports the back press
        // as handled in every case.
        if (getActivity() != null) {
            getActivity().finish();
        }
        return true;
    }
}
