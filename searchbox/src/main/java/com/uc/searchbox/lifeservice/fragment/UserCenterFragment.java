/*
 * Shows the user center tab: login state, avatar and nickname, rows leading to orders, services,
 * bookmarks, downloads, settings, favourites and feedback, and a provider-only block with monthly
 * income and sold count. onActivityCreated binds the views, paints any logged-in account, shows
 * cached totals and requests fresh ones. Login success, auth events and tab activation repaint the
 * account and request totals again. The registrations made in onActivityCreated are undone in
 * onDestroy, so the two must stay paired.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.aliusergw.biz.shared.processer.login.UnifyLoginRes;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.uc.searchbox.base.BaseFragment;
import com.uc.searchbox.base.CommonFragmentActivity;
import com.uc.searchbox.lifeservice.activity.TitleBarFragmentActivity;
import com.uc.searchbox.baselib.cache.Query;
import com.uc.searchbox.baselib.cache.CacheManager;
import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.baselib.task.GsonProvider;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.commonui.dialog2.ActivityDialogHelper;
import com.uc.searchbox.commonui.util.ActivityNavigator;
import com.uc.searchbox.commonui.util.ImageOptionsFactory;
import com.uc.searchbox.commonui.view.AppTitleBar;
import com.uc.searchbox.commonui.tab.TabContent;
import com.uc.searchbox.commonui.view.BackPressListener;
import com.uc.searchbox.engine.account.ExtraInfoRequest;
import com.uc.searchbox.engine.dto.account.AccountInfo;
import com.uc.searchbox.engine.dto.account.ExtraInfo;
import com.uc.searchbox.engine.dto.account.TokenInfo;
import com.uc.searchbox.event.EventHub;
import com.uc.searchbox.lifeservice.LifeServiceApp;
import com.uc.searchbox.lifeservice.DrawableResources;
import com.uc.searchbox.lifeservice.LayoutRes;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.activity.OrderListActivity;
import com.uc.searchbox.lifeservice.im.event.AuthEvent;
import com.uc.searchbox.lifeservice.login.LoginCallback;
import com.uc.searchbox.lifeservice.login.LoginHelper;
import com.uc.searchbox.lifeservice.util.UiUtils;
import com.uc.searchbox.lifeservice.view.CircleImageView;

public class UserCenterFragment extends BaseFragment implements View.OnClickListener, TabContent, BackPressListener, LoginCallback {

    private AppTitleBar titleBar;
    CircleImageView headImg;
    TextView nameTv;
    TextView loginTv;
    /**
     * Snapshot taken from LoginHelper at setup or login. onResume and onVisible compare its head
     * image with the helper's current one.
     */
    AccountInfo accountInfo;
    TokenInfo tokenInfo;
    /**
     * Options that fall back to the default head image. They are built in onActivityCreated, so
     * the field is null before that.
     */
    DisplayImageOptions defaultHeadImage = null;
    private RelativeLayout progressLayout;
    private LinearLayout orderLayout;

    TextView incomeTv;
    TextView sellTv;
    private ActivityDialogHelper loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only inflates here. Views are bound in onActivityCreated because they are looked up
        // through getActivity().
        View view = inflater.inflate(LayoutRes.fragment_user_layout, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        StatsReportHelper.onEvent(getActivity(), "View_Me");
        defaultHeadImage = ImageOptionsFactory.createDisplayOptions(DrawableResources.user_default_headimg);
        loadingDialog = new ActivityDialogHelper(getActivity());
        initTitleBar();
        // Views are found through the activity's hierarchy, which holds this fragment's layout by
        // now. If an id is missing there, findViewById returns null and the calls below throw.
        headImg = (CircleImageView) getActivity().findViewById(LifeServiceViewIds.headImg);
        nameTv = (TextView) getActivity().findViewById(LifeServiceViewIds.nameTv);
        loginTv = (TextView) getActivity().findViewById(LifeServiceViewIds.loginTv);
        headImg.setOnClickListener(this);
        loginTv.setOnClickListener(this);
        getActivity().findViewById(LifeServiceViewIds.myorder_layout).setOnClickListener(this);
        getActivity().findViewById(LifeServiceViewIds.service_layout).setOnClickListener(this);
        getActivity().findViewById(LifeServiceViewIds.my_bookmark_layout).setOnClickListener(this);
        getActivity().findViewById(LifeServiceViewIds.download_layout).setOnClickListener(this);
        getActivity().findViewById(LifeServiceViewIds.setting_layout).setOnClickListener(this);
        getActivity().findViewById(LifeServiceViewIds.collect_service_layout).setOnClickListener(this);
        getActivity().findViewById(LifeServiceViewIds.suggest_layout).setOnClickListener(this);
        progressLayout = (RelativeLayout) getActivity().findViewById(LifeServiceViewIds.progress_layout);

        orderLayout = (LinearLayout) getActivity().findViewById(LifeServiceViewIds.order_layout);
        incomeTv = (TextView) getActivity().findViewById(LifeServiceViewIds.incomeTv);
        sellTv = (TextView) getActivity().findViewById(LifeServiceViewIds.sellTv);
        getActivity().findViewById(LifeServiceViewIds.sell_layout).setOnClickListener(this);

        // When logged out, nothing changes here, so the login text and name keep the visibility
        // the layout gives them.
        if (LoginHelper.isLoggedIn()) {
            accountInfo = LoginHelper.getAccountInfo();
            tokenInfo = LoginHelper.getTokenInfo();
            loginTv.setVisibility(View.GONE);
            nameTv.setVisibility(View.VISIBLE);
            // A session without account info shows an empty name and passes a null path along with
            // the default-head options.
            nameTv.setText(accountInfo != null ? accountInfo.nickName : "");

            String path = accountInfo != null ? accountInfo.headImg : null;
            ImageLoader.getInstance().displayImage(path, headImg, defaultHeadImage);
        }
        // Runs in both states, hiding the provider block unless the current account is a service
        // provider.
        updateServiceLayout();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.uc.action.ACTION_LOGOUT");
        intentFilter.addAction("com.uc.action.ACTION_LOGIN");
        // The receiver listens for login and logout broadcasts. It and the EventHub registration
        // are released in onDestroy.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver, intentFilter);
        EventHub.register(this);

        // Cached totals are painted first and then refreshed. This request is sent even when
        // logged out, unlike the tab and event paths.
        loadOrderTotal();
        requestOrderTotal();
    }

    private void initTitleBar() {
        // The cast requires the host to be a TitleBarFragmentActivity. Any
        // other host throws ClassCastException.
        titleBar = ((TitleBarFragmentActivity) getActivity()).getTitleBar();
        titleBar.setTitle(getString(LifeServiceStringIds.user_center));
        updateTitleBarEditIcon(LoginHelper.isLoggedIn());
        titleBar.setBackgroundResource(DrawableResources.user_center_titlebar_bg);
        titleBar.setBackPressListener(this);
        titleBar.setOnTouchListener(new UserCenterTouchListener(this));
    }

    /**
     * Shows the edit icon with its click listener when editable; otherwise clears it by passing 0
     * and no listener.
     */
    final void updateTitleBarEditIcon(boolean editable) {
        if (editable) {
            titleBar.setRightIcon(DrawableResources.user_edit_icon, new UserCenterEditClickListener(this));
        } else {
            titleBar.setRightIcon(0, null);
        }
    }

    /**
     * Reloads the avatar when LoginHelper's head image differs from the snapshot in accountInfo.
     * It uses the loader without the default-head options and leaves the snapshot unchanged, so
     * later calls still compare against the old value.
     */
    @Override
    public void onResume() {
        super.onResume();
        //更新头像
        if(LoginHelper.getAccountInfo() != null && !TextUtils.equals(accountInfo.headImg, LoginHelper.getAccountInfo().headImg)) {
            ImageLoader.getInstance().displayImage(LoginHelper.getAccountInfo().headImg, headImg);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that UiUtils reports as too fast are dropped before any branch runs.
        if (UiUtils.isFastClick()) {
            return;
        }
        // Dispatch is by view id, and ids without a branch do nothing. The order, provided-service
        // and collected-service rows need login; otherwise they open the login dialog with this
        // fragment as the callback. The bookmark, download, settings, sold and feedback rows open
        // with no login check.
        final int i = v.getId();
        final Intent intent;
        if (i == LifeServiceViewIds.headImg) {
            // The profile editor opens only when an account snapshot exists; otherwise the tap is
            // ignored.
            if (accountInfo != null) {
                StatsReportHelper.onEventWithLabel(getActivity(), "View_Me_Operate", "我的资料");
                startActivity(com.uc.searchbox.lifeservice.activity.TitleBarFragmentActivity.createIntentWithName(
                        getActivity(), getString(LifeServiceStringIds.user_label),
                        null, EditUserFragment.class));
            }
        } else if (i == LifeServiceViewIds.loginTv) {
            StatsReportHelper.onEventWithLabel(getActivity(), "View_Login", "我的主页点登录");
            LoginHelper.showLogin(getActivity(), this);
        } else if (i == LifeServiceViewIds.myorder_layout) {
            if (LoginHelper.isLoggedIn()) {
                StatsReportHelper.onEventWithLabel(getActivity(), "View_Me_Operate", "我的订单");
                MyOrderFragment.start(getActivity());
            } else {
                StatsReportHelper.onEventWithLabel(getActivity(), "View_Login", "我的主页点我的订单");
                LoginHelper.showLogin(getActivity(), this);
            }
        } else if (i == LifeServiceViewIds.service_layout) {
            if (LoginHelper.isLoggedIn()) {
                StatsReportHelper.onEventWithLabel(getActivity(), "View_Me_Operate", "我提供的服务");
                intent = CommonFragmentActivity.createIntent(
                                                getActivity(), null,
                                                MyServiceListFragment.class);
                startActivity(intent);
            } else {
                StatsReportHelper.onEventWithLabel(getActivity(), "View_Login", "我的主页点我提供的服务");
                LoginHelper.showLogin(getActivity(), this);
            }
        } else if (i == LifeServiceViewIds.my_bookmark_layout) {
            StatsReportHelper.onEventWithLabel(getActivity(), "View_Bookmark", "从设置页进入书签管理界面");
            ActivityNavigator.navigate("/app/bookmark", getActivity());
        } else if (i == LifeServiceViewIds.download_layout) {
            StatsReportHelper.onEventWithLabel(getActivity(), "View_Me_Operate", "下载管理");
            ActivityNavigator.navigate("/app/download", getActivity());
        } else if (i == LifeServiceViewIds.setting_layout) {
            StatsReportHelper.onEventWithLabel(getActivity(), "View_Me_Operate", "设置");
            ActivityNavigator.navigate("/app/settings", getActivity());
        } else if (i == LifeServiceViewIds.sell_layout) {
            StatsReportHelper.onEventWithLabel(getActivity(), "View_Me_Operate", "我已售出服务");
            intent = new Intent(v.getContext(), OrderListActivity.class);
            intent.putExtra("tab", 1);
            startActivity(intent);
        } else if (i == LifeServiceViewIds.collect_service_layout) {
            if (LoginHelper.isLoggedIn()) {
                MyCollectServicesFregment.launch(getActivity());
            } else {
                StatsReportHelper.onEventWithLabel(getActivity(), "View_Login", "我的页面点我收藏的服务");
                LoginHelper.showLogin(getActivity(), this);
            }
        } else if (i == LifeServiceViewIds.suggest_layout) {
            // This row reports its stats event with the application context rather than the
            // activity.
            StatsReportHelper.onEventWithLabel(AppState.getAppContext(), "View_Feedback", "我-反馈");
            intent = TitleBarFragmentActivity.createIntentWithName(
                    getActivity(),
                    getString(LifeServiceStringIds.feedback),
                    null,
                    FeedbackFragment.class);
            startActivity(intent);
        }
    }

    /**
     * Messages 30 and 32 repaint the screen as logged in, with the same steps as onLoginSuccess.
     * Message 75 shows the progress layout and requests totals only if logged in. Other messages
     * are ignored.
     */
    public void onEventMainThread(AuthEvent event) {
        if (event.getMessage() == 30 || event.getMessage() == 32) {
            tokenInfo = LoginHelper.getTokenInfo();
            accountInfo = LoginHelper.getAccountInfo();
            loginTv.setVisibility(View.GONE);
            nameTv.setVisibility(View.VISIBLE);
            nameTv.setText(accountInfo != null ? accountInfo.nickName : "");
            String path = accountInfo != null ? accountInfo.headImg : null;
            ImageLoader.getInstance().displayImage(path, headImg, defaultHeadImage);
            updateTitleBarEditIcon(true);
            updateServiceLayout();
            requestOrderTotal();
        } else if (event.message == 75) {
            progressLayout.setVisibility(View.VISIBLE);
            if (LoginHelper.isLoggedIn()) {
                requestOrderTotal();
            }
        }
    }

    /**
     * Reads the JSON cached under "order_total", the key requestOrderTotal sets; an empty cache
     * leaves the views untouched. Income is divided by 100, so 12345 becomes "123.45". Income of
     * zero or less leaves incomeTv unchanged, while the sold count is always written.
     */
    final void loadOrderTotal() {
        Query<String> cacheQuery = new Query<>(
                CacheManager.getInstance(),
                "order_total");
        String data = cacheQuery.get();
        if (!TextUtils.isEmpty(data)) {
            ExtraInfo extraInfo = (ExtraInfo) GsonProvider.getGson().fromJson(data, new ExtraInfoTypeToken(this).getType());
            updateServiceLayout();
            int income = extraInfo.thisMonthIncome;
            if (income > 0) {
                incomeTv.setText("" + (income / 100.0f));
            }
            sellTv.setText("" + extraInfo.soldTotal);
        }
    }

    /**
     * Undoes the receiver and EventHub registrations from onActivityCreated and finishes the
     * loading dialog before the base teardown.
     */
    @Override
    public void onDestroy() {
        if (loadingDialog != null) {
            loadingDialog.finish();
        }
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
        EventHub.unregister(this);
        super.onDestroy();
    }

    /**
     * Built once with this fragment, so the same instance is registered and later unregistered.
     */
    private BroadcastReceiver mReceiver = new UserLoginReceiver(this);

    /**
     * Login callback from LoginHelper.showLogin. It keeps the token passed in, rereads the account
     * from LoginHelper, repaints the name, avatar, edit icon and provider block, then requests
     * fresh totals. unifyLoginRes is not used.
     */
    @Override
    public void onLoginSuccess(final TokenInfo tokenInfo, final UnifyLoginRes unifyLoginRes) {
        accountInfo = LoginHelper.getAccountInfo();
        this.tokenInfo = tokenInfo;
        loginTv.setVisibility(View.GONE);
        nameTv.setVisibility(View.VISIBLE);
        nameTv.setText(accountInfo != null ? accountInfo.nickName : "");

        String path = accountInfo != null ? accountInfo.headImg : null;
        ImageLoader.getInstance().displayImage(path, headImg, defaultHeadImage);
        updateTitleBarEditIcon(true);
        updateServiceLayout();
        requestOrderTotal();
    }

    /**
     * A failed login leaves the screen in its logged-out state.
     */
    @Override
    public void onLoginError(final String msg) {

    }

    /**
     * A cancelled login likewise changes nothing.
     */
    @Override
    public void onCancel() {

    }

    /**
     * Reads the live account from LoginHelper rather than the accountInfo field. The order block
     * is visible only for a service provider and is hidden when no account exists.
     */
    final void updateServiceLayout() {
        AccountInfo accountInfo = LoginHelper.getAccountInfo();
        if (accountInfo != null) {
            if (accountInfo.serviceProvider) {
                orderLayout.setVisibility(View.VISIBLE);
            } else {
                orderLayout.setVisibility(View.GONE);
            }
        } else {
            orderLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The result goes to orderTotalCallback, delivery is tied to this fragment, and the request is
     * tagged with the "order_total" key that loadOrderTotal reads.
     */
    final void requestOrderTotal() {
        ExtraInfoRequest request = new ExtraInfoRequest(orderTotalCallback);
        request.deliverResult(this);
        request.setCacheKey("order_total");
    }

    /**
     * Assigned at construction, before any call to requestOrderTotal.
     */
    private JsonTaskCallback<ExtraInfo> orderTotalCallback = new UserCenterInfoCallback(this);

    /**
     * Only activation acts. With IM enabled, it refreshes totals when logged in; with IM disabled,
     * it shows the progress layout.
     */
    @Override
    public void setTabActive(boolean active) {
        if (active) {
            if (LifeServiceApp.getInstance().isImEnabled()) {
                if (LoginHelper.isLoggedIn()) {
                    requestOrderTotal();
                }
            } else {
                progressLayout.setVisibility(View.VISIBLE);
            }
        }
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

    /**
     * Same avatar check as onResume, run when the fragment becomes visible.
     */
    @Override
    protected void onVisible() {
        super.onVisible();
        //更新头像
        if(LoginHelper.getAccountInfo() != null && !TextUtils.equals(accountInfo.headImg, LoginHelper.getAccountInfo().headImg)) {
            ImageLoader.getInstance().displayImage(LoginHelper.getAccountInfo().headImg, headImg);
        }
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
    }

    /**
     * Reached through the title bar listener set in initTitleBar. It finishes the host activity
     * and always counts as handled, even when detached.
     */
    @Override
    public boolean handleBackPress() {
        if (getActivity() != null) {
            getActivity().finish();
        }
        return true;
    }

}
