/*
 * Screen listing the services one provider offers, under a header with the provider's avatar,
 * city, order count, rating and number of services. The provider's uid comes in as a long intent
 * extra that launch sets. Cached ServiceProviderEntry data fills the header and the list first.
 * Network requests then run: ServiceListRequest for list pages, ChatContextRequest when the header
 * cache misses, and a user-service lookup for the avatar. Their results return through callback
 * objects, and handleMessage applies message codes 1 to 5 to the header and list. Tapping a row
 * opens either the caller's own service editor or the public detail page, and logs statistics
 * events.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.wukong.im.User;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.baselib.util2.ListUtils;
import com.uc.searchbox.baselib.util2.WeakHandler;
import com.uc.searchbox.commonui.dialog2.ActivityDialogHelper;
import com.uc.searchbox.commonui.util.ImageOptionsFactory;
import com.uc.searchbox.commonui.view.CommonEmptyView;
import com.uc.searchbox.commonui.view.RoundedImageView;
import com.uc.searchbox.engine.dto.account.AccountInfo;
import com.uc.searchbox.engine.dto.service.Service;
import com.uc.searchbox.engine.request2.ChatContextRequest;
import com.uc.searchbox.engine.request2.ServiceListRequest;
import com.uc.searchbox.engine.request3.ServiceExtraInfoTask;
import com.uc.searchbox.lifeservice.ColorIds;
import com.uc.searchbox.lifeservice.DimensionIds;
import com.uc.searchbox.lifeservice.DrawableResources;
import com.uc.searchbox.lifeservice.LayoutRes;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.activity.TitleBarFragmentActivity;
import com.uc.searchbox.lifeservice.fragment.MyServiceDetailFragment;
import com.uc.searchbox.lifeservice.fragment.ServiceDetailFragment;
import com.uc.searchbox.lifeservice.im.ImHelper;
import com.uc.searchbox.lifeservice.im.cache.CacheManager;
import com.uc.searchbox.lifeservice.im.cache.ServiceProviderCache;
import com.uc.searchbox.lifeservice.im.cache.ServiceProviderEntry;
import com.uc.searchbox.lifeservice.im.imkit.base.ImServices;
import com.uc.searchbox.lifeservice.im.imkit.base.LengthLimitFilter;
import com.uc.searchbox.lifeservice.im.util.DebugLog;
import com.uc.searchbox.lifeservice.im.util.UiUtils;
import com.uc.searchbox.lifeservice.login.LoginHelper;
import com.uc.searchbox.lifeservice.util.ClickUtils;
import com.uc.searchbox.ptr.PageListAdapter;
import com.uc.searchbox.ptr.PullToRefreshListFragment;

import java.util.ArrayList;

public class ProviderServicesListFregment extends PullToRefreshListFragment {

    private CommonEmptyView emptyView;
    private ProvideServiceAdapter servicesAdapter;
    ServiceProviderCache providerInfoManager;
    WeakHandler uiHandler;
    private DisplayImageOptions avatarOptions;
    ActivityDialogHelper loadingDialog;
    private RoundedImageView avatarView;
    private TextView receiveOrderNumView;
    private TextView assessNumView;
    private TextView servicesNumView;
    private TextView placeView;
    /**
     * Provider uid read from the "services list" extra; it is -1 when the extra is absent, and
     * loadServicesFromCache treats -1 as no id.
     */
    long openId;

    @Override
    public void onItemClick(AbsListView parent, View view, int position, long id) {
        // Forwards the raw list position; onListItemClick removes the two header rows from it.
        onListItemClick((ListView) parent, view, position, id);
    }

    /**
     * Builds a TitleBarFragmentActivity intent that hosts this fragment under the given title. The
     * uid goes under the same "services list" key that onViewCreated reads back.
     */
    public static void launch(Activity activity, long uid, String title) {
        Log.d("TA的服务", "launch");
        Intent intent = TitleBarFragmentActivity.createIntentWithActivityName(activity, title, ProviderServicesListFregment.class.getName(), null, ProviderServicesListFregment.class);
        intent.putExtra("services list", uid);
        activity.startActivity(intent);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        openId = getActivity().getIntent().getLongExtra("services list", -1);
        // Header order matters: the provider header is added first and the empty-view header
        // second. Data rows therefore start at list position 2, which onListItemClick relies on.
        setupListView();
        // Creates uiHandler, providerInfoManager and avatarOptions here, before onActivityCreated,
        // which uses all three.
        initDataAndLoad();
        //empty view
        LayoutInflater inflate = LayoutInflater.from(getActivity());
        View emptyHeaderlayout = inflate.inflate(LayoutRes.no_service_layout, null);
        emptyView = (CommonEmptyView) emptyHeaderlayout.findViewById(LifeServiceViewIds.empty_view);
        emptyView.setEmptyImageBackgroundResource(DrawableResources.no_pos_service);
        emptyView.setButtonVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) emptyView.getLayoutParams();
        layoutParams.topMargin = UiUtils.dpToPx(getActivity(), 10);
        layoutParams.bottomMargin = UiUtils.dpToPx(getActivity(), 100);
        emptyView.setLayoutParams(layoutParams);
        ((ListView) getListView()).addHeaderView(emptyHeaderlayout, null, false);
        setEmptyView(emptyView);

    }

    @Override
    protected boolean shouldShowEmptyView() {
        return false;
    }

    private void initDataAndLoad() {
        this.uiHandler = new WeakHandler(Looper.getMainLooper(), this);
        this.providerInfoManager = CacheManager.getServiceProviderCache();
        this.avatarOptions = ImageOptionsFactory.defaultBuilder()
                .showImageOnLoading(DrawableResources.app_default_icon)
                .showImageForEmptyUri(DrawableResources.app_default_empty_icon)
                .showImageOnFail(DrawableResources.app_default_empty_icon)
                .build();

        // The base class does not refresh on create because onActivityCreated calls refresh(false)
        // itself, after cache and header data are in place. Pages hold 10 services.
        setRefreshOnCreate(false);
        setPageSize(10);
    }

    private void setupListView() {
        ListView listView = (ListView) getListView();
        listView.setDividerHeight(0);
        // A color resource id is loaded as a drawable for the list background.
        listView.setBackgroundDrawable(this.getActivity().getResources().getDrawable(ColorIds.gray_f7));
        listView.addHeaderView(createHeaderView(), null, false);
    }

    private View createHeaderView() {
        LayoutInflater inflate = LayoutInflater.from(getActivity());
        View headerView = inflate.inflate(LayoutRes.chat_user_provide_service_header, null);
        avatarView = (RoundedImageView) headerView.findViewById(LifeServiceViewIds.riv_avatar);
        avatarView.setCornerRadius(DimensionIds.common_round_corner_radius);
        placeView = (TextView) headerView.findViewById(LifeServiceViewIds.tv_place);
        receiveOrderNumView = (TextView) headerView.findViewById(LifeServiceViewIds.tv_receive_order_num);
        assessNumView = (TextView) headerView.findViewById(LifeServiceViewIds.tv_service_assess_num);
        servicesNumView = (TextView) headerView.findViewById(LifeServiceViewIds.tv_provide_services_num);
        return headerView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ImHelper.reinitImEngineIfNeeded();
        loadingDialog = new ActivityDialogHelper(getActivity());
        // On a fresh start the list comes from the provider cache; after recreation it comes from
        // the list saved in onSaveInstanceState.
        if (savedInstanceState == null) {
            loadServicesFromCache();
        } else {
            restoreState(savedInstanceState);
        }
        refreshHeaderInfo();
        setupTitleFilter();
        // The network refresh runs only after the cached or restored rows and the header are
        // already showing.
        refresh(false);

        if (emptyView.getErrorView() != null) {
            emptyView.getErrorView().setBackgroundResource(ColorIds.gray_f7);
        }
    }

    private void setupTitleFilter() {
        TitleBarFragmentActivity activity = (TitleBarFragmentActivity) getActivity();
        TextView titleView = activity.getTitleBar().getTitleView();
        if (titleView != null) {
            String title = titleView.getText().toString();
            // Setting the text again after installing the filter runs the existing title through
            // LengthLimitFilter(22) as well, so a long title is cut to that limit.
            titleView.setFilters(new InputFilter[]{new LengthLimitFilter(22)});
            titleView.setText(title);
        }
    }

    /**
     * 在Activity销毁时保存Fragment中的信息，在恢复时进行赋值
     */
    private void restoreState(Bundle savedInstanceState) {
        // Reads back the ArrayList stored under "list" by onSaveInstanceState; the cast is
        // unchecked.
        ArrayList<Service> list = (ArrayList<Service>) savedInstanceState.getSerializable("list");
        servicesAdapter.replaceDataList(list);
    }

    @Override
    public void onResume() {
        ImHelper.reinitImEngineIfNeeded();
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Guards against a null bundle before the list is stored.
        if (outState == null) {
            outState = new Bundle();
        }
        // Assumes getDataList returns an ArrayList; any other List type would fail here with
        // ClassCastException.
        outState.putSerializable("list", (ArrayList<Service>) servicesAdapter.getDataList());
        super.onSaveInstanceState(outState);
    }

    private void loadServicesFromCache() {
        // Fills the list only when a real id is known and the adapter is still empty, so rows
        // already present are never overwritten by cache data.
        if (openId != -1 && servicesAdapter.getCount() == 0) {
            ServiceProviderEntry providerEntry = providerInfoManager.getValidEntry(openId);
            if (providerEntry != null) {
                servicesAdapter.replaceDataList(providerEntry.getService());
            }
        }
    }

    private void refreshHeaderInfo() {
        // With a cached entry, the header shows its order total, its rating, its service count and
        // the city of its first service. For example, an entry with 3 services shows "3" and
        // services[0].city. Without an entry, the header shows zeros, hides the city and asks the
        // server.
        ServiceProviderEntry entry = providerInfoManager.getValidEntry(openId);
        loadUserAvatar();
        if (entry != null) {
            receiveOrderNumView.setText(String.valueOf(entry.getOrderTotal()));
            // A rating of 0 shows placeholder text instead of the number.
            assessNumView.setText(String.valueOf(entry.getReviewStar() == 0 ? "暂无" : entry.getReviewStar()));
            // A null or empty service list counts as 0 services.
            int num = ListUtils.isEmpty(entry.getService()) ? 0 : entry.getService().size();
            servicesNumView.setText(String.format(getString(LifeServiceStringIds.provide_services_num), String.valueOf(num)));
            if (!ListUtils.isEmpty(entry.getService())) {
                placeView.setVisibility(View.VISIBLE);
                placeView.setText(entry.getService().get(0).city);
            }
        } else {
            placeView.setVisibility(View.INVISIBLE);
            receiveOrderNumView.setText("0");
            assessNumView.setText("暂无");
            servicesNumView.setText(String.format(getString(LifeServiceStringIds.provide_services_num), "0"));
            // The network lookup is made only when the cache has no valid entry.
            requestProviderInfo();
        }
    }

    private void requestProviderInfo() {
        // When called from refreshHeaderInfo the entry was just found missing, so the first test
        // normally passes and the request is sent whether or not a network is connected.
        if (providerInfoManager.getValidEntry(openId) == null || UiUtils.isNetworkConnected(getActivity())) {
            new ChatContextRequest(new ProviderServicesLoadCallback(this), openId).deliverResult(this);
        }
    }

    private void loadUserAvatar() {
        // A user-cache hit shows the avatar at once; a miss asks the IM user service, whose
        // callback answers later.
        User usrInfo = CacheManager.getUserCache().getUser(openId);
        if (usrInfo == null) {
            ImServices.getUserService().getUser(new ProviderUserCallback(this), openId);
        } else {
            showAvatar(usrInfo);
        }
    }

    private void showAvatar(User userInfo) {
        if (userInfo != null) {
            ImageLoader.getInstance().displayImage(userInfo.avatar(), avatarView, avatarOptions);
        } else {
            // A null URI makes ImageLoader show the showImageForEmptyUri drawable set in
            // avatarOptions.
            ImageLoader.getInstance().displayImage(null, avatarView, avatarOptions);
        }
    }

    @Override
    protected PageListAdapter createAdapter(Context context) {
        // Also stores the adapter in servicesAdapter, which the rest of the class uses directly.
        servicesAdapter = new ProvideServiceAdapter(getActivity());
        servicesAdapter.setCategory(getResources().getString(LifeServiceStringIds.service_category));
        return servicesAdapter;
    }

    @Override
    protected void requestFirstPage(int pageSize) {
        fetchServices(pageSize);
    }

    private void fetchServices(int pageSize) {
        DebugLog.debug("TA的服务", "refresh services begin ######################################");
        // Shows loading text while the first page is requested; code 1 in handleMessage may later
        // swap it for the no-services text.
        getEmptyView().setEmptyText(getString(LifeServiceStringIds.services_loading));
        new ServiceListRequest(new ServicesRefreshCallback(this), openId, pageSize).deliverResult(this);
    }

    @Override
    protected void requestPage(String pageId, int pageNum, int pageSize) {
        DebugLog.debug("TA的服务", "load more services start ######################################");
        // pageId and pageNum are passed through unchanged, so the server decides where the next
        // page continues.
        new ServiceListRequest(new ServicesLoadMoreCallback(this), openId, pageNum, pageSize, pageId).deliverResult(this);
    }

    public void onListItemClick(ListView l, View v, int position, long id) {
        // Repeated taps that come too quickly are ignored.
        if (ClickUtils.isFastClick()) {
            return;
        }

        // Removes the two header rows from the position, clamped at 0. For example, list position
        // 5 becomes service index 3, and any position below 2 maps to the first service.
        position -= 2;
        if (position < 0) {
            position = 0;
        }
        Service service = servicesAdapter.getItemAt(position);
        AccountInfo accountInfo = LoginHelper.getAccountInfo();

        // If the service belongs to the logged-in account, it opens MyServiceDetailFragment with
        // request code 101; otherwise the Service object is passed in an intent extra to
        // ServiceDetailFragment.
        if (accountInfo != null && accountInfo.uid == service.uid) {
            String ADD_FROM = "ta的服务页面";
            StatsReportHelper.onEventWithLabel(getActivity(), "View_ServiceDetail", ADD_FROM);
            MyServiceDetailFragment.startDetailWithId(service.serviceId, false, 101, getActivity());
        } else {
            //跳转到服务详情页
            String ADD_FROM = "ta的服务页面";
            StatsReportHelper.onEventWithLabel(getActivity(), "View_ServiceDetail", ADD_FROM);
            Intent intent = TitleBarFragmentActivity.createIntentWithName(getActivity().getApplicationContext(),
                    getString(LifeServiceStringIds.service_detail), null, ServiceDetailFragment.class);
            intent.putExtra("extra.service", service);
            startActivity(intent);
        }

        String EVENT_LABEL = "服务列表页进入";
        // This second event is logged on every click, in addition to the one logged in whichever
        // branch ran.
        StatsReportHelper.onEventWithLabel(getActivity(), "View_ServiceDetail", EVENT_LABEL);

        // The service id is reported on every click, whichever page was opened.
        reportServiceView(service.serviceId);
    }

    private void reportServiceView(String serviceId) {
        new ServiceExtraInfoTask(serviceId, new EmptyServiceCallback(this)).deliverResult(this);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            if (msg.obj != null) {
                placeView.setVisibility(View.VISIBLE);
                placeView.setText((String) msg.obj);
            } else {
                placeView.setVisibility(View.INVISIBLE);
            }
            servicesNumView.setText(String.format(getString(LifeServiceStringIds.provide_services_num), String.valueOf(msg.arg1)));
            this.finishLoading(false);
            servicesAdapter.notifyDataSetChanged();
            if (msg.arg1 == 0) {
                getEmptyView().setEmptyText(getString(LifeServiceStringIds.ta_has_not_services));
            }
        } else if (msg.what == 2) {
            this.finishLoading(false);
            servicesAdapter.notifyDataSetChanged();
        } else if (msg.what == 3) {
            User user = (User) msg.obj;
            showAvatar(user);
        } else if (msg.what == 4) {
            showAvatar(null);
        } else if (msg.what == 5) {
            refreshHeaderInfo();
        }

        // The base class also receives every message, including the codes handled above.
        super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        // loadingDialog is created in onActivityCreated, so it can be null if the fragment is
        // destroyed before that point.
        if (loadingDialog != null) {
            loadingDialog.finish();
        }

        // The adapter's timers are cancelled before the adapter is destroyed.
        servicesAdapter.cancelTimers();
        servicesAdapter.destroy();
        // Only this screen's avatar request is cancelled; the shared ImageLoader keeps running.
        if (avatarView != null) {
            ImageLoader.getInstance().cancelDisplayTask(avatarView);
        }
        super.onDestroy();
    }


}
