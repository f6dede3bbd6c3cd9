/*
 * Shows the detail of one order inside a title-bar activity, lets the viewer act on it or chat
 * with the other party, and hands the possibly updated order back to the caller. The static
 * helpers build a launch intent that carries an order id and, if one is given, the order as JSON;
 * onCreate reads both back, onCreateView binds the views and updateView fills them from the
 * order's role, status and type. Button taps go through an OrderActionHelper, which calls back
 * into the OrderActionHost methods here. onOrderUpdated stores the new order and sets the result
 * code that handleBackPress returns along with the serialized order.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.uc.searchbox.base.BaseFragment;
import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.baselib.task.GsonProvider;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.baselib.util2.Logger;
import com.uc.searchbox.baselib.util2.MessageCallback;
import com.uc.searchbox.baselib.util2.WeakHandler;
import com.uc.searchbox.commonui.dialog2.ActivityDialogHelper;
import com.uc.searchbox.commonui.util.ImageOptionsFactory;
import com.uc.searchbox.commonui.view.AppTitleBar;
import com.uc.searchbox.commonui.view.BackPressListener;
import com.uc.searchbox.commonui.view.CommonEmptyView;
import com.uc.searchbox.commonui.view.EmptyRetryListener;
import com.uc.searchbox.commonui.view.RoundedImageView;
import com.uc.searchbox.engine.dto.order.Order;
import com.uc.searchbox.lifeservice.ColorIds;
import com.uc.searchbox.lifeservice.DrawableResources;
import com.uc.searchbox.lifeservice.LayoutRes;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.activity.TitleBarFragmentActivity;
import com.uc.searchbox.lifeservice.im.ImHelper;
import com.uc.searchbox.lifeservice.order.OrderActionHelper;
import com.uc.searchbox.lifeservice.order.OrderActionHost;
import com.uc.searchbox.lifeservice.order.OrderUtils;
import com.uc.searchbox.lifeservice.order.view.ScheduleView;
import com.uc.searchbox.lifeservice.order.view.SpeechView;

import java.util.Calendar;

public class OrderDetailFragment extends BaseFragment implements View.OnClickListener, MessageCallback, BackPressListener, EmptyRetryListener, OrderActionHost {

    /**
     * The order being shown. onOrderUpdated replaces it. It stays null if the intent JSON fails to
     * parse, and updateView then shows the empty state.
     */
    private Order order;

    /**
     * The root inflated in onCreateView. ensureEmptyView adds its fallback empty view to it, so it
     * must be set before ensureEmptyView runs.
     */
    private ViewGroup container;

    private TextView userNick;
    private TextView actorType;
    private RoundedImageView userAvatar;

    private TextView orderStatus;
    private TextView orderAmount;
    private TextView orderDesc;
    private SpeechView speechView;

    private TextView orderCreateTime;
    private TextView orderIdText;

    private ScheduleView scheduleView;

    private View orderFooter;
    private TextView rightButton;
    private TextView leftButton;

    private TextView rightNavItem;

    private CommonEmptyView emptyView;

    private View userArea;

    private DisplayImageOptions avatarOptions;

    private WeakHandler uiHandler;

    ActivityDialogHelper loadingDialog;

    /**
     * Comes from the "extra.order_id" extra, defaulting to -1. onCreate overrides it with the
     * parsed order's own id when that id is positive.
     */
    private long orderId;

    /**
     * Action codes chosen by updateView from the user's role and the order status. onClick reads
     * them when the right or left button is tapped.
     */
    private int rightAction;
    private int leftAction;
    /**
     * Runs the confirm-and-act flows and reports back through the OrderActionHost callbacks
     * implemented below.
     */
    private OrderActionHelper orderHelper;

    // 返回Order， 用于订单列表刷新数据
    private int mResultCode = Activity.RESULT_CANCELED;

    /**
     * Delegates with request code 100, so the launching activity's onActivityResult sees that code
     * when this screen finishes.
     */
    public static void openFromLunch(Activity activity, long orderId, Order order, String statName) {
        Log.e("system message", "open order detail,  lunch ");
        startForResult(activity, 100, orderId, order, statName);
    }

    /**
     * Started for a result so the caller receives the order JSON that handleBackPress puts in the
     * result intent. The stats event uses statName as its label.
     */
    public static void startForResult(Activity activity, int requestCode, long orderId, Order order, String statName) {
        Intent i = buildIntent(activity, orderId, order);
        activity.startActivityForResult(i, requestCode);
        StatsReportHelper.onEventWithLabel(activity, "View_OrderDetail", statName);
    }

    /**
     * The id is always added, but the order JSON only when order is non-null, so onCreate must
     * cope with a missing "extra.order_data".
     */
    public static Intent buildIntent(Context context, long orderId, Order order) {
        String title = context.getString(LifeServiceStringIds.order_detail_title);
        Intent i = TitleBarFragmentActivity.createIntentWithName(context, title, null, OrderDetailFragment.class);
        i.putExtra("extra.order_id", orderId);
        if (order != null) {
            i.putExtra("extra.order_data", GsonProvider.getGson().toJson(order));
        }
        return i;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Activity a = getActivity();

        avatarOptions = ImageOptionsFactory.createForResource(DrawableResources.default_avatar);

        // Registers this fragment as the MessageCallback. Because handleMessage is empty, only
        // runnables posted to the handler have an effect.
        uiHandler = new WeakHandler(this);

        orderHelper = new OrderActionHelper(this);

        // Reads the launch extras. Gson returns null for a null string, so with no order data a
        // bare Order carrying only the extra id is made. For example, an extra id of 42 with no
        // JSON gives an order with id 42. If the JSON holds id 7 and the extra holds 42, orderId
        // becomes 7, because a positive id in the order wins.
        Intent i = a.getIntent();
        orderId = i.getLongExtra("extra.order_id", -1);
        try {
            order = GsonProvider.getGson().fromJson(i.getStringExtra("extra.order_data"), Order.class);
            if (order == null) {
                order = new Order();
                order.orderId = orderId;
            }
            orderId = order.orderId > 0 ? order.orderId : orderId;
        } catch (JsonSyntaxException e) {
            Logger.error("SearchBaseLib", "", e);
        }
    }

    /**
     * Reuses a view that already has the empty id in the activity; otherwise it creates one, wires
     * its error view to onRetry through this listener, and adds it over the whole container.
     */
    private void ensureEmptyView() {
        if (emptyView == null) {
            emptyView = (CommonEmptyView) getActivity().findViewById(LifeServiceViewIds.empty);
            if (emptyView == null) {
                emptyView = new CommonEmptyView(getActivity());
                emptyView.setBackgroundResource(ColorIds.paletteSlot5);
                emptyView.getErrorView().setErrorViewClickListener(this);
                emptyView.setId(LifeServiceViewIds.empty);
                emptyView.setEmptyText(LifeServiceStringIds.common_waiting);

                container.addView(emptyView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadingDialog = new ActivityDialogHelper(getActivity());

        // Posts the refresh runnable 200 ms after the activity is created. The runnable holds this
        // fragment.
        uiHandler.postDelayed(new OrderDetailRefreshRunnable(this), 200);
    }

    /**
     * Turns progress off so no waiting dialog appears, then sends action 213 with a label through
     * the helper.
     */
    final void reportPageEnter() {
        orderHelper.setProgressEnabled(false);
        OrderDetailFragment fragment = this;
        orderHelper.doAction(fragment.getActivity(), 213, "\u8ba2\u5355\u8be6\u60c5\u9875\u8fdb\u5165");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast relies on the host being a TitleBarFragmentActivity, which is the activity
        // buildIntent targets.
        AppTitleBar titleBar = ((TitleBarFragmentActivity) getActivity()).getTitleBar();

        initTitleBar(titleBar);

        ViewGroup root = (ViewGroup) inflater.inflate(LayoutRes.fragment_order_detail, container, false);
        this.container = root;

        userArea = root.findViewById(LifeServiceViewIds.user_area);
        userNick = (TextView) root.findViewById(LifeServiceViewIds.user_nick);
        actorType = (TextView) root.findViewById(LifeServiceViewIds.actor_type);
        userAvatar = (RoundedImageView) root.findViewById(LifeServiceViewIds.user_avatar);

        orderStatus = (TextView) root.findViewById(LifeServiceViewIds.order_status);
        orderAmount = (TextView) root.findViewById(LifeServiceViewIds.order_amount);

        orderDesc = (TextView) root.findViewById(LifeServiceViewIds.order_desc);
        orderCreateTime = (TextView) root.findViewById(LifeServiceViewIds.order_timestamp_create);

        orderIdText = (TextView) root.findViewById(LifeServiceViewIds.order_id);

        scheduleView = (ScheduleView) root.findViewById(LifeServiceViewIds.order_schedule);

        orderFooter = root.findViewById(LifeServiceViewIds.order_footer);
        rightButton = (TextView) root.findViewById(LifeServiceViewIds.order_btn_right);
        leftButton = (TextView) root.findViewById(LifeServiceViewIds.order_btn_left);

        userArea.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);

        speechView = (SpeechView) root.findViewById(LifeServiceViewIds.audio_player);

        ensureEmptyView();

        // Uses isLoading true, so an order that still has no serviceId shows the loading state
        // rather than the empty one.
        updateView(true);

        return root;
    }

    private void initTitleBar(AppTitleBar titleBar) {
        // Adds the right nav item to the title bar; tapping it runs the chat click listener that
        // holds this fragment.
        rightNavItem = titleBar.addNavItem(LifeServiceStringIds.cyrano_customer_service, new OrderDetailChatClickListener(this));
        rightNavItem.setId(LifeServiceViewIds.right_nav_bar_item);
        rightNavItem.setEnabled(true);
    }

    /**
     * Picks one of three states. A null order shows empty. An order with no serviceId shows
     * loading or empty, depending on isLoading. Otherwise the empty view is hidden and every
     * detail field is filled in.
     */
    private void updateView(boolean isLoading) {
        if (order == null) {
            emptyView.showEmpty();
        } else if (TextUtils.isEmpty(order.serviceId)) {
            if (isLoading) {
                emptyView.showLoading();
            } else {
                emptyView.showEmpty();
            }
        } else {
            emptyView.setVisibility(View.GONE);

            Context context = getActivity();
            Order order = this.order;
            int status = OrderUtils.getOrderStatusCode(order);
            int userRole = OrderUtils.getUserRole(order);
            String userImg = "";
            String userName = "";
            int ts_actor_type = 0;
            // Role 2 shows the user fields with the buyer label, and role 1 shows the sp fields
            // with the seller label. Any other role leaves the name and image blank and the label
            // id at 0.
            switch (userRole) {
            case 2:
                userImg = order.userImg;
                userName = order.userName;
                ts_actor_type = LifeServiceStringIds.order_detail_actor_buyer;
                break;
            case 1:
                userImg = order.spImg;
                userName = order.spName;
                ts_actor_type = LifeServiceStringIds.order_detail_actor_seller;
                break;
            }
            actorType.setText(ts_actor_type);
            ImageLoader.getInstance().displayImage(userImg, userAvatar, avatarOptions);
            userNick.setText(userName);

            orderStatus.setText(OrderUtils.getStatusText(context, userRole, status));
            orderStatus.setTextColor(OrderUtils.getStatusColor(context, userRole, status));
            // Speech orders show the player and make the text INVISIBLE, so the text keeps its
            // layout space.
            if (order.orderType == Order.TYPE_SPEECH) { // 语音订单
                speechView.setVisibility(View.VISIBLE);
                orderDesc.setVisibility(View.INVISIBLE);
                playSpeech();
            } else {
                speechView.setVisibility(View.GONE);
                orderDesc.setVisibility(View.VISIBLE);
                orderDesc.setText(order.content);
            }

            // Amounts of zero or below hide the amount text but keep its space.
            if (order.amount <= 0) {
                orderAmount.setVisibility(View.INVISIBLE);
            } else {
                orderAmount.setVisibility(View.VISIBLE);
                String amount = OrderUtils.formatPrice(context, order.amount);
                orderAmount.setText(context.getString(LifeServiceStringIds.order_amount_pattern, amount));
            }

            Calendar c = Calendar.getInstance();
            // createTime is in seconds. Multiplying by 1000L keeps the product a long, so large
            // values do not overflow int; for example, 1500 s becomes 1,500,000 ms.
            c.setTimeInMillis(order.createTime * 1000L);

            // Calendar.MONTH counts from zero, hence the +1 before formatting.
            String time = getString(LifeServiceStringIds.order_detail_time_pattern, c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE),
                    c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
            orderCreateTime.setText(time);

            orderIdText.setText(Long.toString(order.orderId));

            scheduleView.setSelected(OrderUtils.getScheduleStep(context, order));

            int defaultAction = OrderUtils.getActionForStatus(userRole, status);

            int secondaryAction = OrderUtils.getSecondaryAction(userRole, status);

            rightAction = defaultAction;
            leftAction = secondaryAction;

            // The footer hides only when both actions are 200. The next check can then hide it
            // again when the default action is 210 and the order cannot be commented.
            if (defaultAction == 200 && secondaryAction == 200) {
                orderFooter.setVisibility(View.GONE);
            } else {
                orderFooter.setVisibility(View.VISIBLE);
            }

            if (defaultAction == 210 && !order.couldComment()) {
                orderFooter.setVisibility(View.GONE);
            }

            // Each button hides on its own when its action is 200. Otherwise the button takes its
            // background, color and label from OrderUtils for that action.
            if (defaultAction == 200) {
                rightButton.setVisibility(View.GONE);
            } else {
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setBackgroundResource(OrderUtils.getActionBackground(context, defaultAction));
                rightButton.setTextColor(OrderUtils.getActionTextColor(context, defaultAction));
                rightButton.setText(OrderUtils.getActionLabel(context, defaultAction));
            }

            if (secondaryAction == 200) {
                leftButton.setVisibility(View.GONE);
            } else {
                leftButton.setVisibility(View.VISIBLE);
                leftButton.setBackgroundResource(OrderUtils.getActionBackground(context, secondaryAction));
                leftButton.setTextColor(OrderUtils.getActionTextColor(context, secondaryAction));
                leftButton.setText(OrderUtils.getActionLabel(context, secondaryAction));
            }

        }
    }

    /**
     * Hands the speech URL and duration to the player.
     */
    private void playSpeech() {
        Order.Speech s = order.getSpeech();
        speechView.setData(s.url, s.time);
    }

    /**
     * Returns false when there is no activity, so normal back handling goes on. Otherwise it
     * finishes with mResultCode, which stays RESULT_CANCELED unless onOrderUpdated ran, plus the
     * current order as JSON.
     */
    @Override
    public boolean handleBackPress() {
        Activity context = getActivity();
        if (context == null) return false;
        Intent data = new Intent();

        String json = GsonProvider.getGson().toJson(order);
        data.putExtra("extra.order_data", GsonProvider.getGson().toJson(order));
        context.setResult(mResultCode, data);
        context.finish();
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result so the helper can finish flows it started for a result.
        orderHelper.handleActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * The two buttons run confirm-then-act with progress shown, using the action stored by
     * updateView. The user area opens a chat with the counterpart, chosen by role as in
     * updateView.
     */
    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        int id = v.getId();
        if (id == LifeServiceViewIds.order_btn_right) {
            orderHelper.setProgressEnabled(true);
            orderHelper.showConfirmAndAct(context, rightAction, "\u8ba2\u5355\u8be6\u60c5\u9875\u8fdb\u5165");

        } else if (id == LifeServiceViewIds.order_btn_left) {
            orderHelper.setProgressEnabled(true);
            orderHelper.showConfirmAndAct(context, leftAction, "\u8ba2\u5355\u8be6\u60c5\u9875\u8fdb\u5165");

        } else if (id == LifeServiceViewIds.user_area) {
            long actorId = 0;
            String name = "";
            switch (OrderUtils.getUserRole(order)) {
            case 2:
                actorId = order.userId;
                name = order.userName;
                break;
            case 1:
                actorId = order.spId;
                name = order.spName;
                break;
            }
            // If the role is neither 1 nor 2, or the id is 0, the tap does nothing.
            if (actorId != 0) {
                // Calling onStop first stops speech playback before the chat screen opens.
                onStop();
                ImHelper.openChatWithLoginSimple(getActivity(), String.valueOf(actorId), name, new OrderDetailImCallback(this), "\u8ba2\u5355\u8be6\u60c5\u9875\u70b9\u8054\u7cfb");
            }
        }
    }

    /**
     * Shows a waiting dialog whose cancel listener holds this fragment; it starts no request
     * itself.
     */
    protected void refreshData() {
        loadingDialog.showWaitingProgress(true, new OrderDetailCancelListener(this));
    }

    @Override
    public void handleMessage(final Message msg) {
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public Order getOrder() {
        return order;
    }

    /**
     * Compares against the shown order's id only.
     */
    @Override
    public boolean isOrderValid(long orderId) {
        return order.orderId == orderId;
    }

    @Override
    public ActivityDialogHelper getDialogHelper() {
        return loadingDialog;
    }

    /**
     * The fragment itself serves as the token that groups its requests.
     */
    @Override
    public Object getRequestToken() {
        return this;
    }

    /**
     * Redraws with isLoading false, so an order that still lacks a serviceId shows empty instead
     * of loading.
     */
    @Override
    public void onCancelled(int requestId) {
        updateView(false);
    }

    /**
     * Stores and redraws the new order. The result code becomes 2 when the status code is 110 and
     * 1 otherwise, and the caller receives it on back press.
     */
    @Override
    public void onOrderUpdated(Order removed) {
        order = removed;
        updateView(false);
        boolean isCancelled = (OrderUtils.getOrderStatusCode(order) == 110);
        mResultCode = isCancelled ? 2 : 1;
    }

    /**
     * Always false: the detail screen keeps showing the order, unlike the list, which removes it.
     */
    @Override
    public boolean isOrderPending(Order removed) {
        return false;
    }

    /**
     * A failed request only redraws, which turns a still-loading state into empty.
     */
    @Override
    public void handleFailure(int requestId, TaskError error) {
        updateView(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        orderHelper.resume();
    }

    /**
     * Pauses the helper before the base class pauses.
     */
    @Override
    public void onPause() {
        orderHelper.pause();
        super.onPause();
    }

    /**
     * speechView is null if no view was ever created.
     */
    @Override
    public void onStop() {
        if (speechView != null) {
            speechView.stop();
        }
        super.onStop();
    }

    /**
     * loadingDialog is null if the fragment is destroyed before onActivityCreated.
     */
    @Override
    public void onDestroy() {
        if (loadingDialog != null) {
            loadingDialog.finish();
        }
        super.onDestroy();
    }

    /**
     * Called from the empty view's error view. It shows loading again and re-sends the page-enter
     * action.
     */
    @Override
    public void onRetry() {
        updateView(true);
        reportPageEnter();
    }
}
