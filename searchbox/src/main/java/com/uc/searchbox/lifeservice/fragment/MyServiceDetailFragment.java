/*
 * Shows a service owner's own service detail page on top of ServiceDetailFragment. It hides the
 * customer bottom bar and shows an owner toolbar with exposure, limited-price and take-orders
 * buttons, plus an order-status badge and rows of collector and visitor avatars. The static
 * helpers start the page through TitleBarFragmentActivity and put the service under
 * "extra.service". Once the base class reports the data is ready, onDataReady loads collectors and
 * visitors. Clicks start tasks or dialogs whose results are handled by helper classes that are
 * given this fragment. A local broadcast receiver is registered on the first limited-price tap and
 * removed in onDestroyView.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.uc.searchbox.base.BaseFragment;
import com.uc.searchbox.base.BaseFragmentActivity;
import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.commonui.dialog.CommonDialog;
import com.uc.searchbox.commonui.view.RoundedImageView;
import com.uc.searchbox.engine.dto.account.AccountInfo;
import com.uc.searchbox.engine.dto.account.PageListDto;
import com.uc.searchbox.engine.dto.service.Service;
import com.uc.searchbox.engine.dto.user.Collector;
import com.uc.searchbox.engine.dto.user.Visitor;
import com.uc.searchbox.engine.request3.CollectorsAndVisitorsTask;
import com.uc.searchbox.engine.request3.OpenServiceTask;
import com.uc.searchbox.engine.request3.ServiceExposureTask;
import com.uc.searchbox.engine.request3.ServiceInfoTask;
import com.uc.searchbox.engine.request3.UserServiceInfoTask;
import com.uc.searchbox.lifeservice.ColorIds;
import com.uc.searchbox.lifeservice.DimensionIds;
import com.uc.searchbox.lifeservice.DrawableResources;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.guide.GuideController;
import com.uc.searchbox.lifeservice.activity.TitleBarFragmentActivity;
import com.uc.searchbox.lifeservice.adapter.UserServiceAdapter;
import com.uc.searchbox.lifeservice.im.ImHelper;
import com.uc.searchbox.lifeservice.login.LoginHelper;
import com.uc.searchbox.lifeservice.service.ServiceDetailMenuView;
import com.uc.searchbox.lifeservice.util.UiUtils;

public class MyServiceDetailFragment extends ServiceDetailFragment implements View.OnClickListener {
    private TextView limitPriceButton;
    private BroadcastReceiver limitPriceReceiver;

    /**
     * Puts the whole service into the arguments and starts the page for a result from the
     * fragment, so the result comes back to that fragment. Unlike newIntent, it sets neither
     * "show_comment" nor "obtain_detail".
     */
    public static void startDetail(Service service, BaseFragment fragment, int requestCode){
        Bundle args = new Bundle();
        args.putSerializable("extra.service", service);

        Intent intent = TitleBarFragmentActivity.createIntentWithName(fragment.getActivity(), fragment.getString(LifeServiceStringIds.service_detail),
                args, MyServiceDetailFragment.class);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Uses newIntent, so only the id is sent; the result goes to the given activity, not to a
     * fragment.
     */
    public static void startDetailWithId(String id, boolean showComment, int requestCode, Activity activity){
        Intent intent = newIntent(activity, id, showComment);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The Service built here carries only serviceId, and every other field keeps its default
     * value. "obtain_detail" is always true here, and "show_comment" comes from the caller.
     */
    public static Intent newIntent(Context context, String id, boolean showComment){
        Service service = new Service();
        service.serviceId = id;
        Bundle args = new Bundle();
        args.putSerializable("extra.service", service);
        args.putBoolean("show_comment", showComment);
        args.putBoolean("obtain_detail", true);
        Intent intent = TitleBarFragmentActivity.createIntentWithName(context, context.getString(LifeServiceStringIds.service_detail),
                args, MyServiceDetailFragment.class);
        return intent;
    }

    /**
     * These views are found in onCreateView and have no access modifier, so classes in the same
     * package can reach them.
     */
    TextView exposeButton;
    ImageView orderStatusIcon;
    TextView orderStatusText;
    Button actionButton;
    View collectVisitorLayout;
    LinearLayout visitorContainer;
    LinearLayout collectContainer;
    private View moreVisitorView;
    ImageView moreButton;
    View collectLine;
    View visitorLine;
    TextView totalCollectText;
    TextView totalVisitorText;
    private View moreCollectView;
    /**
     * Holds the popup while it is showing. showMenu sets it, and dismissMenuIfShowing clears it
     * back to null.
     */
    private PopupWindow menuWindow;

    /**
     * Kept so that onActivityResult can rebind the views after an edit returns.
     */
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class builds the shared layout. The steps below only switch which parts are
        // visible and pick up the owner-only views.
        rootView = super.onCreateView(inflater, container, savedInstanceState);

        orderStatusIcon = (ImageView) rootView.findViewById(LifeServiceViewIds.iv_order_status);
        orderStatusIcon.setVisibility(View.VISIBLE);
        orderStatusText = (TextView) rootView.findViewById(LifeServiceViewIds.tv_order_status);
        orderStatusText.setVisibility(View.VISIBLE);

        // The subscribe text is hidden, but its divider is set visible.
        rootView.findViewById(LifeServiceViewIds.tv_service_subscribe).setVisibility(View.GONE);
        rootView.findViewById(LifeServiceViewIds.divider_service_subscribe).setVisibility(View.VISIBLE);

        //change bottom toolbar
        rootView.findViewById(LifeServiceViewIds.ll_bottom_tool_bar).setVisibility(View.VISIBLE);
        // One listener, this fragment, serves all three toolbar buttons, and onClick tells them
        // apart by view id.
        rootView.findViewById(LifeServiceViewIds.rl_bottom_bar_for_customer).setVisibility(View.GONE);
        exposeButton = (TextView) rootView.findViewById(LifeServiceViewIds.tv_service_expose);
        limitPriceButton = (TextView) rootView.findViewById(LifeServiceViewIds.tv_service_limit_price);
        actionButton = (Button) rootView.findViewById(LifeServiceViewIds.btn_action);
        exposeButton.setOnClickListener(this);
        limitPriceButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);

        //collectors and visitors
        collectVisitorLayout = rootView.findViewById(LifeServiceViewIds.ll_collect_visitor_layout);
        collectContainer = (LinearLayout) rootView.findViewById(LifeServiceViewIds.ll_collect_container);
        moreCollectView = rootView.findViewById(LifeServiceViewIds.iv_more_collect);
        totalCollectText = (TextView) rootView.findViewById(LifeServiceViewIds.tv_total_collect);
        collectLine = rootView.findViewById(LifeServiceViewIds.v_collect_line);
        this.visitorLine = rootView.findViewById(LifeServiceViewIds.ll_visitor_line);
        visitorContainer = (LinearLayout) rootView.findViewById(LifeServiceViewIds.ll_visitor_container);
        moreVisitorView = rootView.findViewById(LifeServiceViewIds.iv_more_visitor);
        totalVisitorText = (TextView) rootView.findViewById(LifeServiceViewIds.tv_total_visitor);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast holds because both start paths build their intent with
        // TitleBarFragmentActivity.createIntentWithName.
        moreButton = ((TitleBarFragmentActivity) getActivity()).getTitleBar().addRightImage(
                DrawableResources.sel_titlebar_more, this);
        // onClick routes by id, so giving the title-bar image right_nav_bar_item is what sends its
        // taps to showMenu.
        moreButton.setId(LifeServiceViewIds.right_nav_bar_item);
    }

    /**
     * Logs a share-source event on every call, then fills share_server_title with the service
     * title.
     */
    @Override
    public String getShareTitle() {
        StatsReportHelper.onEvent(getActivity(), "View_Share_Source", "从B端服务详情调起");
        return getResources().getString(LifeServiceStringIds.share_server_title, service.serviceTitle);
    }

    /**
     * Returns the owner toolbar that onCreateView shows, not the customer bar it hides.
     */
    @Override
    protected View findBottomBar(View rootView) {
        return rootView.findViewById(LifeServiceViewIds.ll_bottom_tool_bar);
    }

    /**
     * Only asks for confirmation. The delete itself runs in ServiceDeleteClickListener when OK is
     * pressed, and cancel passes no listener.
     */
    public void showDeleteDialog() {
        StatsReportHelper.onEvent(getActivity(), "View_ServiceDetail_Operate","删除服务");
        CommonDialog dialog = new CommonDialog(getActivity());
        dialog.setTitle(LifeServiceStringIds.delete_service);
        dialog.setMessageRes(LifeServiceStringIds.delete_service_hint);
        dialog.setPositiveButton(LifeServiceStringIds.ok, new ServiceDeleteClickListener(this));
        dialog.setCancelButton(LifeServiceStringIds.cancel, null);
        dialog.show();
    }

    /**
     * Request code 100 must match the case in onActivityResult, where the returned service
     * replaces the current one and both bind steps run again.
     */
    public void editService() {
        PostServiceFragment.startEditService(this, service, 100, true);
        StatsReportHelper.onEvent(getActivity(), "View_ServiceDetail_Operate","编辑服务");
    }

    /**
     * Does nothing when no account is logged in. Otherwise it opens a chat with the account's
     * verifyOpenId and then logs two events.
     */
    public void applyForVerify() {
        AccountInfo account = LoginHelper.getAccountInfo();
        if (account == null) {
            return;
        }
        ImHelper.openChat(getActivity(), account.verifyOpenId, null);
        StatsReportHelper.onEvent(getActivity(), "View_Dialogue", "从申请认证进入");
        StatsReportHelper.onEvent(getActivity(), "View_ServiceDetail_Operate","申请认证");
    }

    /**
     * Runs the base binding first, then sets the status icon and text from UserServiceAdapter.
     */
    @Override
    protected void bindService(View rootView, Service service) {
        super.bindService(rootView, service);
        orderStatusIcon.setImageResource(UserServiceAdapter.getStatusIcon(service));
        orderStatusText.setText(UserServiceAdapter.getStatusText(service));

    }

    /**
     * Does not call the base version. When the service is already exposed, the button gets the
     * light icon and gray text, and a tap on it then only shows a hint.
     */
    @Override
    protected void bindProvider(View rootView, Service service) {
        if (service.serviceExposure) {
            exposeButton.setCompoundDrawablesWithIntrinsicBounds(null
                    , getResources().getDrawable(DrawableResources.sel_expose_service_icon_light)
                    , null
                    , null);
            exposeButton.setTextColor(getResources().getColorStateList(ColorIds.color_state_light_gray));

        }else{
            exposeButton.setCompoundDrawablesWithIntrinsicBounds(null
                    , getResources().getDrawable(DrawableResources.sel_expose_service_icon)
                    , null
                    , null);
            exposeButton.setTextColor(getResources().getColorStateList(ColorIds.color_state_light_dark));
        }
        UserServiceAdapter.setOrderButton(service, actionButton);
        updateButtonStates(service);
    }

    /**
     * Example: status verification-pass and open enables all three buttons. Verification-pass but
     * closed enables only the action button, so the owner can reopen the service. Any other status
     * disables all three.
     */
    final void updateButtonStates(Service service){
        if (service.status == Service.STATUS_VERIFICATION_PASS) {
            actionButton.setEnabled(true);

            if (service.serviceOpen) {
                exposeButton.setEnabled(true);
                limitPriceButton.setEnabled(true);
            }else{
                exposeButton.setEnabled(false);
                limitPriceButton.setEnabled(false);
            }
        }else {
            actionButton.setEnabled(false);
            exposeButton.setEnabled(false);
            limitPriceButton.setEnabled(false);
        }
    }

    /**
     * Loads the detail through UserServiceInfoTask instead of the base request.
     */
    @Override
    protected ServiceInfoTask createServiceRequest(String serviceId, JsonTaskCallback<Service> callback) {
        return new UserServiceInfoTask(serviceId, callback);
    }

    /**
     * After the base reload, it also fetches collectors and visitors again.
     */
    @Override
    protected void reloadDetail() {
        super.reloadDetail();
        onDataReady();
    }

    /**
     * Only request code 100 is handled, and only on RESULT_OK. In that case data must carry
     * "extra.service", because it replaces the field and drives both bind steps.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                if (resultCode == Activity.RESULT_OK) {
                    service = (Service) data.getSerializableExtra("extra.service");
                    bindService(rootView, service);
                    bindProvider(rootView, service);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == LifeServiceViewIds.tv_service_expose) {
            StatsReportHelper.onEvent(getActivity(), "View_ServiceDetail_Operate","服务曝光");
            // An exposed service gets a message and no request. Otherwise a cancellable loading
            // view is shown, and ServiceExposureCallback receives the task result.
            if (service.serviceExposure) {
                String disableText = v.getResources().getString(LifeServiceStringIds.service_exposure_disable_hint);
                contentLoader.showMessage(disableText);
            } else {
                contentLoader.showLoading(true, new ServiceDetailCancelListener(this));
                new ServiceExposureTask(service.serviceId, new ServiceExposureCallback(this)).deliverResult(this);
            }
        } else if (id == LifeServiceViewIds.tv_service_limit_price) {
            // isFastClick drops rapid repeat taps, so the receiver registration and the screen
            // launch happen once per real tap.
            if (!UiUtils.isFastClick()) {
                StatsReportHelper.onEvent(getActivity(), "View_ServiceDetail_Operate","限时特价");
                // The receiver is registered before the limited-price screen opens, so a
                // "com.uc.action.LIMIT_PRICE" broadcast sent while it is open reaches this
                // fragment. Repeated calls do not register it again.
                registerLimitPriceReceiver(v.getContext());
                LimitPriceFragment.launch(service.serviceId, (BaseFragmentActivity) getActivity());
            }
        } else if (id == LifeServiceViewIds.btn_action) {
            // The event name reflects the state before the change, so "stop" is logged when the
            // service is currently open.
            if(service.serviceOpen){
                StatsReportHelper.onEvent(getActivity(), "View_ServiceDetail_Operate","停止接单");
            }else{
                StatsReportHelper.onEvent(getActivity(), "View_ServiceDetail_Operate","开始接单");
            }
            // Stopping needs confirmation, and OK is handled by ServiceDetailRetryClickListener.
            // Starting toggles right away.
            if (service.serviceOpen) {
                CommonDialog dialog = new CommonDialog(v.getContext());
                dialog.setTitle(LifeServiceStringIds.stop_for_order);
                dialog.setMessageRes(LifeServiceStringIds.stop_for_order_hint);
                dialog.setPositiveButton(LifeServiceStringIds.ok, new ServiceDetailRetryClickListener(this));
                dialog.setCancelButton(LifeServiceStringIds.cancel, null);
                dialog.show();
            } else {
                toggleServiceOpen();
            }
        } else if (id == LifeServiceViewIds.right_nav_bar_item) {
            showMenu(v);
        } else if (id == LifeServiceViewIds.ll_visitor_layout) {
            ServiceVisitorFragment.start(service.serviceId, getActivity());
        } else if (id == LifeServiceViewIds.ll_collect_layout) {
            ServiceCollectorFragment.open(service.serviceId, getActivity());
        }
    }

    /**
     * Asks the server for the opposite of the current serviceOpen value. The field is not changed
     * here, and ServiceToggleCallback gets the result.
     */
    final void toggleServiceOpen() {
        contentLoader.showLoading(true, new ServiceDetailDialogCancelListener(this));
        new OpenServiceTask(service.serviceId, !service.serviceOpen, new ServiceToggleCallback(this))
            .deliverResult(this);
    }

    /**
     * The null check makes registration happen at most once until unregisterLimitPriceReceiver
     * clears the field.
     */
    private void registerLimitPriceReceiver(Context context){
        if(limitPriceReceiver == null){
            limitPriceReceiver = new LimitPriceReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.uc.action.LIMIT_PRICE");
            LocalBroadcastManager.getInstance(context).registerReceiver(limitPriceReceiver, filter);
        }
    }

    /**
     * Clearing the field lets a later limited-price tap register a fresh receiver.
     */
    private void unregisterLimitPriceReceiver(Context context){
        if(limitPriceReceiver != null){
            LocalBroadcastManager.getInstance(context).unregisterReceiver(limitPriceReceiver);
            limitPriceReceiver = null;
        }
    }

    /**
     * Builds a new menu each time from the current status. Example: verification-pass, open and
     * empty verificationInfo gives share enabled, edit and verify visible, and delete hidden.
     * Offline-by-admin gives share disabled and edit, verify and delete hidden.
     */
    private PopupWindow createMenu() {
        ServiceDetailMenuView menuView = new ServiceDetailMenuView(getActivity());
        if (service.status != Service.STATUS_VERIFICATION_PASS) {
            menuView.setShareLayoutEnable(false);
        }
        if (service.status == Service.STATUS_OFFLINE_BY_ADMIN) {
            menuView.setEditVisible(false);
        }
        if (service.status != Service.STATUS_VERIFICATION_PASS || !TextUtils.isEmpty(service.verificationInfo) || !service.serviceOpen) {
            menuView.setVerifyVisible(false);
        }

        if (service.status == Service.STATUS_VERIFICATION_PASS && service.serviceOpen) {
            menuView.hideDeleteLayout();
        }
        int width = getResources().getDimensionPixelSize(DimensionIds.pop_menu_item_width);
        PopupWindow menuWindow = new PopupWindow(menuView, width, LinearLayout.LayoutParams.WRAP_CONTENT);
        menuView.setPopup(menuWindow);
        menuView.setMyServiceDetailFragment(this);
        menuWindow.setOutsideTouchable(true);
        menuWindow.setFocusable(true);
        // A background is set even though it wraps no bitmap. On older platform versions,
        // PopupWindow only dismisses on outside touch or back when it has a background.
        menuWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

        // The animation style is looked up by name at runtime in the app's own package, not
        // through a compiled resource id.
        int popAnimationId = getResources().getIdentifier("PopupAnimation", "style", getActivity().getPackageName());
        menuWindow.setAnimationStyle(popAnimationId);
        return menuWindow;
    }

    /**
     * Returns true only when a showing menu was dismissed, which lets showMenu treat a second tap
     * as close.
     */
    private boolean dismissMenuIfShowing(){
        boolean menuShowing = false;
        if(menuWindow != null && menuWindow.isShowing()){
            menuShowing = true;
            menuWindow.dismiss();
            menuWindow = null;
        }
        return menuShowing;
    }

    /**
     * Works as a toggle: a tap while the menu is open only closes it.
     */
    final void showMenu(View anchor){
        if(dismissMenuIfShowing()){
            return;
        }
        menuWindow = createMenu();
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int leftMargin = getResources().getDimensionPixelOffset(DimensionIds.pop_menu_left_margin);
        // With Gravity.RIGHT, x is an offset from the right screen edge. Example: right padding
        // 10, width 100, left padding 10 gives 10 + 40 - leftMargin.
        int x = anchor.getPaddingRight() + (anchor.getWidth() - anchor.getPaddingLeft() - anchor.getPaddingRight()) / 2 - leftMargin;
        // y puts the menu below the anchor's content bottom on screen, pushed down by the
        // top-margin dimension.
        int y = location[1] + anchor.getHeight() - anchor.getPaddingBottom() + getResources().getDimensionPixelOffset(DimensionIds.pop_menu_top_margin);
        menuWindow.showAtLocation(anchor, Gravity.RIGHT|Gravity.TOP,
                x, y);
        menuWindow.update();
    }

    /**
     * Called once the detail is loaded, and again from reloadDetail, to fetch collectors and
     * visitors. CollectorsVisitorsCallback handles the result.
     */
    @Override
    protected void onDataReady() {
        new CollectorsAndVisitorsTask(service.serviceId, new CollectorsVisitorsCallback(this)).deliverResult(this);
    }

    /**
     * The header shows the server total, but at most five avatars are drawn. Example: a total of
     * 12 with 5 in the list draws 5 avatars and shows the more icon.
     */
    final void bindCollectors(PageListDto<Collector> collectors){
        totalCollectText.setText(String.format(getString(LifeServiceStringIds.total_collector), collectors.total));
        int width = getResources().getDimensionPixelSize(DimensionIds.at_3);
        int dataSize = collectors.getDataList().size();
        int margin = getResources().getDimensionPixelSize(DimensionIds.service_visitor_margin);
        collectContainer.removeAllViews();
        // The container is cleared above, so a reload replaces the avatars instead of adding to
        // them.
        int count = collectors.getDataList().size() > 5 ? 5 : collectors.getDataList().size();
        for(int i = 0; i < count; i++) {
            Collector user = collectors.getDataList().get(i);

            RoundedImageView view = new RoundedImageView(getActivity());
            view.setCornerRadius(DimensionIds.common_round_corner_radius);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The tag carries the user's openId as a Long.
            view.setTag(Long.valueOf(user.openId));
            view.setOnClickListener(new ServiceCollectorClickListener(this));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width);
            lp.gravity = Gravity.CENTER_VERTICAL;
            // The right margin is skipped only for the item at the list's last index. With 3
            // items, the first two get a margin.
            if (i != dataSize - 1) {
                lp.rightMargin = margin;
            }
            collectContainer.addView(view, lp);
            ImageLoader.getInstance().displayImage(user.userLogo, view);
        }
        // Only above five does the parent row get this fragment as its click listener, which
        // onClick maps to the collector list.
        if (collectors.total > 5) {
            moreCollectView.setVisibility(View.VISIBLE);
            View parent = (View) collectContainer.getParent();
            parent.setOnClickListener(this);
        } else {
            moreCollectView.setVisibility(View.GONE);
        }
    }

    /**
     * Same steps as bindCollectors, using the visitor views and ServiceVisitorClickListener. A
     * total above five makes the parent row open the visitor list.
     */
    final void bindVisitors(PageListDto<Visitor> visitors){
        totalVisitorText.setText(String.format(getString(LifeServiceStringIds.total_visitor), visitors.total));
        int width = getResources().getDimensionPixelSize(DimensionIds.at_3);
        int dataSize = visitors.getDataList().size();
        int margin = getResources().getDimensionPixelSize(DimensionIds.service_visitor_margin);
        visitorContainer.removeAllViews();
        int count = visitors.getDataList().size() > 5 ? 5 : visitors.getDataList().size();
        for(int i = 0; i < count; i++) {
            Visitor user = visitors.getDataList().get(i);

            RoundedImageView view = new RoundedImageView(getActivity());
            view.setCornerRadius(DimensionIds.common_round_corner_radius);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setTag(Long.valueOf(user.openId));
            view.setOnClickListener(new ServiceVisitorClickListener(this));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width);
            lp.gravity = Gravity.CENTER_VERTICAL;
            if (i != dataSize - 1) {
                lp.rightMargin = margin;
            }
            visitorContainer.addView(view, lp);
            ImageLoader.getInstance().displayImage(user.userLogo, view);
        }
        if (visitors.total > 5) {
            moreVisitorView.setVisibility(View.VISIBLE);
            View parent = (View) visitorContainer.getParent();
            parent.setOnClickListener(this);
        } else {
            moreVisitorView.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean isHeaderEnabled() {
        return true;
    }

    /**
     * Unregisters before the base teardown, while getActivity still returns the host.
     */
    @Override
    public void onDestroyView() {
        unregisterLimitPriceReceiver(getActivity());
        super.onDestroyView();
    }

    /**
     * The guide is created only once, and not when the page was opened with show_comment.
     * ServiceDetailStatusListener receives its events.
     */
    @Override
    protected void onViewReady() {
        if(tipPopup == null && !showComment){
            tipPopup = new GuideController(getActivity());
            tipPopup.sendShowGuide(103, 100);
            tipPopup.setGuideListener(new ServiceDetailStatusListener(this));
        }
    }
}
