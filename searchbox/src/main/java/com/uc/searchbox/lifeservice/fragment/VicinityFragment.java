/*
 * Lists nearby content blocks under pull-to-refresh. A first-page refresh starts a location
 * request through VicinityLocationListener instead of a paged request. The cityCode, latitude and
 * longitude fields feed requestVicinityList and requestTaoList. Each loaded page sets cityName and
 * starts a background load of the tao blocks, which saveTaoCache writes under the same per-user
 * key.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.baselib.threadpool.ThreadPoolManager;
import com.uc.searchbox.baselib.util2.Logger;
import com.uc.searchbox.commonui.dialog2.ActivityDialogHelper;
import com.uc.searchbox.commonui.tab.TabContent;
import com.uc.searchbox.commonui.view.AppTitleBar;
import com.uc.searchbox.engine.dto.account.PageListDto;
import com.uc.searchbox.engine.dto.vicinity.Block;
import com.uc.searchbox.engine.dto.vicinity.HomePageVicinity;
import com.uc.searchbox.engine.vicinity.VicinityRequest;
import com.uc.searchbox.engine.vicinity.VicinityTaoRequest;
import com.uc.searchbox.lifeservice.ColorIds;
import com.uc.searchbox.lifeservice.LayoutRes;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.adapter.VicinityListAdapter;
import com.uc.searchbox.lifeservice.login.LoginHelper;
import com.uc.searchbox.ptr.PageListAdapter;
import com.uc.searchbox.ptr.PullToRefreshListFragment;
import com.uc.searchbox.wrapper.stats.location.LocationHelper;

import java.lang.reflect.Type;

public class VicinityFragment extends PullToRefreshListFragment<Block> implements TabContent {
    ActivityDialogHelper loadingDialog;
    /**
     * Starts empty, then holds the default location string from onActivityCreated until loaded
     * data supplies a city.
     */
    String cityName = "";
    String cityCode;
    /**
     * When both coordinates compare equal to 0, the tao request is skipped.
     */
    double latitude;
    double longitude;
    View locationView;
    VicinityListAdapter vicinityAdapter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Nothing loads on creation or automatically; loading starts from setTabActive.
        setRefreshOnCreate(false);
        setAutoLoad(false);
        setupListeners();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadingDialog = new ActivityDialogHelper(getActivity());
        setupPaging();
        AppTitleBar titleBar = (AppTitleBar) getView().findViewById(LifeServiceViewIds.titlebar);
        titleBar.setBackgroundColor(getResources().getColor(ColorIds.light_blue));
        titleBar.hideBackButton();
        titleBar.setTitle(getString(LifeServiceStringIds.recommend_label));
        // The right-side location text is added hidden and inert, with no click listener.
        locationView = titleBar.setRightText(LifeServiceStringIds.default_location, null);
        locationView.setVisibility(View.GONE);
        locationView.setClickable(false);
        locationView.setFocusable(false);
        // Load-more is off, so only the first page is fetched.
        setLoadMoreEnabled(false);
        cityName = getString(LifeServiceStringIds.default_location);
    }

    private void setupPaging() {
        ViewConfiguration configuration = ViewConfiguration.get(getActivity());
        // Uses the platform's scaled touch slop, so paging matches the device's gesture threshold.
        ptrLayout.setPagingTouchSlop(configuration.getScaledTouchSlop());
    }

    private AdapterView.OnItemClickListener itemClickListener = new VicinityItemClickListener(this);

    private void setupListeners() {
        ((ListView)getListView()).setOnScrollListener(getLoadMoreContainer());
        setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, false, scrollListener));
        ((ListView) getListView()).setOnItemClickListener(itemClickListener);
    }

    private AbsListView.OnScrollListener scrollListener = new VicinityScrollListener(this);

    @Override
    protected int getLayoutResId() {
        return LayoutRes.fragment_neighborhood;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected PageListAdapter createAdapter(Context context) {
        // Created once and reused, so repeated calls return the same adapter and its data.
        if (vicinityAdapter == null) {
            vicinityAdapter = new VicinityListAdapter(getActivity());
        }
        return vicinityAdapter;
    }

    @Override
    protected void requestFirstPage(final int pageSize) {
        requestLocation();
    }

    @Override
    protected void requestPage(String cacheKey, int page, int size) {

    }

    @Override
    protected String getCacheKey() {
        // Per-user key, so cached lists from different accounts stay apart.
        return "vicinity_list" + LoginHelper.getUserId();
    }

    @Override
    protected Type getDtoType() {
        return new HomePageVicinityTypeToken(this).getType();
    }

    @Override
    protected void onDataLoaded(final PageListDto<Block> data) {
        Logger.debug("VicinityFragment", "onCacheLoaded--cacheData=" + data);
        // The page must be a HomePageVicinity, or this cast throws ClassCastException.
        cityName = ((HomePageVicinity)data).cityName;
        loadTaoCache();
    }

    final void requestVicinityList() {
        // Sends the current cityCode, which is null until something assigns it.
        VicinityRequest request = new VicinityRequest(cityCode, new VicinityHomeCallback(this));
        request.deliverResult(this);
    }

    final void requestTaoList() {
        // One nonzero coordinate is enough: (0, 116.4) still sends the request.
        if (Double.compare(latitude, 0) != 0 || Double.compare(longitude, 0) != 0) {
            // Tasks owned by the "vicinityTao" tag, which is also this request's delivery tag, are
            // cancelled first, so an older tao request cannot deliver after a newer one.
            ThreadPoolManager.getInstance().cancelOwnerTasks("vicinityTao", true);
            VicinityTaoRequest request = new VicinityTaoRequest(cityCode, latitude, longitude, new VicinityBlockListCallback(this));
            request.deliverResult("vicinityTao");
        }
    }

    protected void saveTaoCache(final PageListDto<Block> response) {
        String cacheKey = "tao_list" + LoginHelper.getUserId();
        // Saving runs on the pool's UI executor. loadTaoCache reads the same key on a background
        // task owned by this fragment.
        ThreadPoolManager.getInstance().executeUi(new VicinityCacheSaveTask(this, response, cacheKey));

    }

    protected void loadTaoCache() {
        String cacheKey = "tao_list" + LoginHelper.getUserId();
        ThreadPoolManager.getInstance().executeBkgForOwner(new VicinityCacheLoadTask(this, cacheKey), this);
    }

    final Block createTaoBlock() {
        final Block block = new Block();
        // A block of type 3 titled with the tao_side string; no content is set here.
        block.type = 3;
        block.title = getString(LifeServiceStringIds.tao_side);
        return block;
    }

    private void requestLocation() {
        VicinityLocationListener locationListener = new VicinityLocationListener(this);
        LocationHelper.getInstance(getActivity().getApplicationContext()).requestLocation(null, -1, 10f, locationListener);
    }

    @Override
    public void setTabActive(boolean active) {
        // Activation loads cached data and then refreshes. The stats event is reported on both
        // activation and deactivation.
        if (active) {
            loadFromCache();
            refresh(false);
        }

        StatsReportHelper.onEventWithLabel(getActivity(), "View_local", "附近tab展现");
    }

    @Override
    public void onTabSelected() {

    }

    @Override
    public void onTabUnselected() {

    }

    @Override
    public boolean canLeaveTab() {
        return false;
    }

    @Override
    public void onDestroy() {
        // Finishes the dialog from onActivityCreated, if it was created.
        if (loadingDialog != null) {
            loadingDialog.finish();
        }
        super.onDestroy();
    }
}
