/*
 * Shows one service's detail screen: a list header with the title, price, discount countdown,
 * pictures, description and provider bar, and below it a paged, pull-to-refresh list of the
 * service's comments. The arguments set in onCreate decide the flow in onActivityCreated: either
 * the service is fetched through ServiceInfoTask, or the service object passed in is bound at
 * once. Comment pages, service loads and the favorite add, check and delete calls run as
 * background tasks; their callbacks write back into the package-visible fields such as collected
 * and favoriteChanged. A Handler drives the discount countdown, and onDestroy cancels the comment
 * and favorite tasks by owner key and stops the countdown.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.threadpool.ThreadPoolManager;
import com.uc.searchbox.baselib.util2.DateUtils;
import com.uc.searchbox.baselib.util2.DeviceInfo;
import com.uc.searchbox.baselib.util2.ListUtils;
import com.uc.searchbox.commonui.dialog2.ActivityDialogHelper;
import com.uc.searchbox.commonui.share.ShareActivity;
import com.uc.searchbox.commonui.share.ShareManager;
import com.uc.searchbox.commonui.share.log.ShareLogHelper;
import com.uc.searchbox.commonui.share.model.OriginalShareModel;
import com.uc.searchbox.commonui.share.model.ShareModelUtils;
import com.uc.searchbox.commonui.view.AppTitleBar;
import com.uc.searchbox.commonui.view.BackPressListener;
import com.uc.searchbox.commonui.view.CommonEmptyView;
import com.uc.searchbox.commonui.view.RoundedImageView;
import com.uc.searchbox.engine.comment.CommentListTask;
import com.uc.searchbox.engine.request.ApiConfig;
import com.uc.searchbox.engine.request3.CollectCheckTask;
import com.uc.searchbox.engine.request3.CollectDeleteTask;
import com.uc.searchbox.engine.request3.FavoriteAddTask;
import com.uc.searchbox.engine.request3.ServiceInfoTask;
import com.uc.searchbox.engine.dto.comment.Comment;
import com.uc.searchbox.engine.dto.service.Service;
import com.uc.searchbox.lifeservice.ColorIds;
import com.uc.searchbox.lifeservice.DimensionIds;
import com.uc.searchbox.lifeservice.DrawableResources;
import com.uc.searchbox.lifeservice.LayoutRes;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.activity.TitleBarFragmentActivity;
import com.uc.searchbox.lifeservice.guide.GuideController;
import com.uc.searchbox.lifeservice.login.LoginHelper;
import com.uc.searchbox.lifeservice.util.UiUtils;
import com.uc.searchbox.lifeservice.view.LongTextView;
import com.uc.searchbox.lifeservice.view.ServiceRecyclerView;
import com.uc.searchbox.ptr.PageListAdapter;
import com.uc.searchbox.ptr.PullToRefreshExpandListFragment;

public class ServiceDetailFragment extends PullToRefreshExpandListFragment<Comment> implements BackPressListener {
    /**
     * True only while a discount has not yet ended; bindPrice sets it and bindPictures reads it,
     * so bindPrice must run first.
     */
    private boolean discountActive;
    /**
     * Posted one second later by startDiscountTimer and removed through mHandler in bindPrice and
     * onDestroy; created once per fragment, so removeCallbacks finds the same instance.
     */
    private Runnable countdownTask = new PeriodicRefreshTask(this);

    protected boolean showComment;
    Handler mHandler;
    protected ActivityDialogHelper contentLoader;
    private ServiceRecyclerView pictureView;
    private TextView collectButton;

    protected GuideController tipPopup;
    protected Service service;
    private boolean firstLoad = true;
    /**
     * Inverse of the "obtain_detail" argument: when true, the Service in the arguments is bound as
     * is and no detail request is made on create.
     */
    boolean detailDisabled;
    /**
     * Local favorite state shown by updateCollectButton; collect and cancelCollect flip it before
     * the server replies.
     */
    boolean collected;
    boolean favoriteChanged;
    int pendingCount;
    /**
     * The base class's empty view, kept only when the detail is fetched, used to show loading and
     * off-shelf states for the header data.
     */
    CommonEmptyView stateView;
    boolean serviceOffline;
    CommonEmptyView emptyView2;
    View rootView;

    /**
     * Builds the same arguments as newIntent and also stores "service_offline" as true; only the
     * id is filled in, so the detail must be fetched.
     */
    public static Intent newIntentWithOffline(Context context, String id, boolean showComment,
                                              boolean offline) {
        Service s = new Service();
        s.serviceId = id;
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra.service", s);
        bundle.putBoolean("show_comment", showComment);
        bundle.putBoolean("obtain_detail", true);
        bundle.putBoolean("service_offline", true);
        return TitleBarFragmentActivity
                .createIntentWithName(context, context.getString(LifeServiceStringIds.service_detail), bundle,
                        ServiceDetailFragment.class);
    }

    /**
     * Only the service id goes into the arguments; "obtain_detail" true makes onActivityCreated
     * request the full service instead of binding the empty stub.
     */
    public static Intent newIntent(Context context, String id, boolean showComment) {
        Service s = new Service();
        s.serviceId = id;
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra.service", s);
        bundle.putBoolean("show_comment", showComment);
        bundle.putBoolean("obtain_detail", true);
        return TitleBarFragmentActivity
                .createIntentWithName(context, context.getString(LifeServiceStringIds.service_detail), bundle, ServiceDetailFragment.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments default to false, so a bundle without "obtain_detail" binds the passed
        // service directly.
        detailDisabled = !getArguments().getBoolean("obtain_detail", false);
        showComment = getArguments().getBoolean("show_comment", false);
        serviceOffline = getArguments().getBoolean("service_offline", false);
        // Turns off the base class's refresh on create; onActivityCreated calls refresh itself
        // once service has been read from the arguments.
        setRefreshOnCreate(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ExpandableListView listView = (ExpandableListView) view.findViewById(android.R.id.list);
        // The detail header is added as a non-selectable header view, so it scrolls with the
        // comment rows above them.
        listView.addHeaderView(inflater.inflate(getHeaderLayoutId(), null), null, false);
        listView.setDivider(null);
        listView.setChildDivider(null);
        listView.setDividerHeight(0);
        return view;
    }

    protected int getHeaderLayoutId() {
        return LayoutRes.fragment_service_detail_header;
    }

    @Override
    protected int getLayoutResId() {
        return LayoutRes.fragment_service_detail;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        // When the detail is fetched, the base empty view is taken over and detached from the
        // list, so it serves only the detail loading and off-shelf states driven here.
        if (!detailDisabled) {
            stateView = getEmptyView();
            stateView.setBackgroundResource(ColorIds.paletteSlot5);
            setEmptyView((CommonEmptyView)null);
        }
        setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, false, null));
        // Must be set before onActivityCreated, whose loadService and refresh both read
        // service.serviceId.
        service = (Service) getArguments().get("extra.service");
        addShareButton();
        setEmptyIcon(DrawableResources.ic_no_comment);
        setEmptyText(getString(LifeServiceStringIds.empty_no_comment));
        onViewReady();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        contentLoader = new ActivityDialogHelper(getActivity());
        // A fetched detail is bound later by the service callback; otherwise the arguments'
        // service is bound now, header and bottom bar together.
        if (!detailDisabled) {
            loadService(true);
        } else {
            bindService(rootView, service);
            bindProvider(rootView, service);
        }

        onDataReady();
        setupPagingSlop();
        // Loads the first comment page; requestFirstPage sees firstLoad still true and skips a
        // second detail request.
        refresh(false);
    }

    /**
     * Halves the system touch slop for the pull-to-refresh layout's paging; a scaled slop of 16 px
     * becomes 8 px.
     */
    private void setupPagingSlop() {
        ViewConfiguration vc = ViewConfiguration.get(getActivity());
        int slop = vc.getScaledTouchSlop();
        ptrLayout.setPagingTouchSlop(slop / 2);
    }

    private void addShareButton() {
        final TitleBarFragmentActivity act = (TitleBarFragmentActivity) getActivity();
        final AppTitleBar appTitleBar = act.getTitleBar();

        ImageView shareButton = new ImageView(getActivity());
        shareButton.setImageResource(DrawableResources.service_share_bg);
        // Tapping the share icon goes to a listener that holds this fragment.
        shareButton.setOnClickListener(new ReloadClickListener(this));
        shareButton.setEnabled(true);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        appTitleBar.addActionView(shareButton, params);
    }

    public void share() {
        if (service != null) {
            String shareText = this.getShareTitle();
            String title = service.serviceTitle;
            // The category id in the share link comes from category if present, else the first
            // tag's id, else stays empty; e.g. no category and a first tag with id 7 gives cid
            // "7".
            String cid = "";
            if (TextUtils.isEmpty(service.category)) {
                if (!ListUtils.isEmpty(service.tag)) {
                    cid += service.tag.get(0).tagId;
                }
            } else {
                cid = service.category;
            }
            String url = String.format(ApiConfig.cityInfoUrl, cid, service.serviceId);

            // The share image falls back in order: the service's head image, the logged-in
            // account's head image, then the bundled default icon. A head image goes to the share
            // screen by its address, so the tap does not wait for a download.
            Bitmap mImageObj = null;
            String imageUrl = null;
            if (!TextUtils.isEmpty(service.headImg)) {
                imageUrl = service.headImg;
            } else {
                if (LoginHelper.getAccountInfo() != null && !TextUtils.isEmpty(LoginHelper.getAccountInfo().headImg)) {
                    imageUrl = LoginHelper.getAccountInfo().headImg;
                } else {
                    mImageObj = BitmapFactory
                            .decodeResource(getResources(), DrawableResources.app_default_empty_icon);
                }
            }

            // A URL model is used when any head image address was found, otherwise a bitmap model
            // with the decoded default icon.
            OriginalShareModel shareModel = imageUrl != null ? ShareModelUtils
                    .createImageUrlModel(ShareManager.Type.WEB_PAGE, title, shareText, url, imageUrl) : ShareModelUtils
                    .createBitmapModel(ShareManager.Type.WEB_PAGE, title, shareText, url, mImageObj);

            ShareActivity.launch(getActivity(), shareModel, ShareLogHelper.LunchPlatform.WEBSITE);
        }
    }

    /**
     * Reports a share-source stats event on each call and formats the title from
     * service.serviceTitle, so service must be non-null, as share checks.
     */
    public String getShareTitle() {
        StatsReportHelper.onEventWithLabel(getActivity(), "View_Share_Source", "从C端服务详情调起");
        return getResources().getString(LifeServiceStringIds.share_client_title, service.serviceTitle);
    }

    /**
     * Does nothing unless the screen was opened for comments; the 150 ms delay lets the list lay
     * out before the scroll task runs.
     */
    final void scrollToComments() {
        if (showComment) {
            ExpandableListView listView = (ExpandableListView) getListView();
            listView.postDelayed(new ExpandListScrollTask(this, listView), 150);
        }
    }

    @Override
    protected PageListAdapter createAdapter(Context context) {
        return new CommentAdapter(this, context);
    }

    @Override
    protected void bindExpandableAdapter(ExpandableListView listView, PageListAdapter adapter) {
        super.bindExpandableAdapter(listView, adapter);
        ((CommentAdapter) adapter).notifyDataSetChanged();
    }

    /**
     * The first call follows the detail request already sent from onActivityCreated; each later
     * pull-to-refresh also reloads the service, this time through loadService(false).
     */
    @Override
    protected void requestFirstPage(int num) {
        if (firstLoad) {
            firstLoad = false;
        } else {
            reloadDetail();
        }
        requestComments(null, 0, num);
    }

    protected void reloadDetail() {
        loadService(false);
    }

    @Override
    protected void requestPage(String nextOffset, int page, int num) {
        requestComments(nextOffset, page, num);
    }

    /**
     * A null offset with page 0 asks for the first page; the owner key matches the one onDestroy
     * cancels.
     */
    private void requestComments(String nextOffset, int page, int num) {
        new CommentListTask(nextOffset, page, num, service.serviceId,
                new CommentListCallback(this)).deliverResult(this + "_commentKey");
    }

    /**
     * Runs only for a discounted service; the handler is created lazily and reused, and bindPrice
     * drops it once the service has no discount.
     */
    protected void startDiscountTimer() {
        if (service.discount) {
            if (mHandler == null) {
                mHandler = new Handler();
            }
            mHandler.postDelayed(countdownTask, 1000);
        }
    }

    /**
     * A discounted title gets one line, leaving room for the countdown row; bindPrice resets it to
     * two lines if the discount has already ended.
     */
    protected void bindTitle(View rootView, Service service) {
        TextView nameView = (TextView) rootView.findViewById(LifeServiceViewIds.tv_service_name);
        if (service.discount) {
            nameView.setMaxLines(1);
        } else {
            nameView.setMaxLines(2);
        }
        nameView.setText(service.serviceTitle);
    }

    /**
     * bindPrice runs before bindPictures and startDiscountTimer because it sets discountActive and
     * may clear service.discount for an ended discount, which then keeps the timer from starting.
     */
    protected void bindService(View rootView, Service service) {
        bindTitle(rootView, service);
        bindPrice(rootView, service);
        bindPictures(rootView, service);
        startDiscountTimer();
        TextView cityView = (TextView) rootView.findViewById(LifeServiceViewIds.tv_city);
        cityView.setText(service.city);
        TextView countView = (TextView) rootView.findViewById(LifeServiceViewIds.tv_order_count);
        ImageView imageView = (ImageView) rootView.findViewById(LifeServiceViewIds.iv_count);

        // A null or "0" order total shows "0" plus the people label in the dimmed palette color.
        if (service.orderTotal != null && !"0".equals(service.orderTotal)) {
            countView.setText(service.orderTotal + getString(LifeServiceStringIds.people));
        } else {
            countView.setText("0" + getString(LifeServiceStringIds.people));
            countView.setTextColor(getResources().getColor(ColorIds.paletteSlot1));
        }

        imageView.setImageResource(DrawableResources.ic_count);
        RatingBar ratingbar = (RatingBar) rootView.findViewById(LifeServiceViewIds.rating_bar);
        // Empty scores give 0 stars; any other value goes through Float.parseFloat, which throws
        // NumberFormatException on non-numeric text.
        ratingbar.setRating(isEmptyScore(service.reviewStar) ? 0 : Float.parseFloat(service.reviewStar));

        TextView tvScore = (TextView) rootView.findViewById(LifeServiceViewIds.tv_service_score);
        if (isEmptyScore(service.reviewStar)) {
            tvScore.setText(getString(LifeServiceStringIds.no_score));
            tvScore.setTextColor(getResources().getColor(ColorIds.paletteSlot1));
        } else {
            tvScore.setText(service.reviewStar + getString(LifeServiceStringIds.score));
        }

        View buyButton = rootView.findViewById(LifeServiceViewIds.tv_service_subscribe);
        if (buyButton != null) {
            buyButton.setOnClickListener(new ServiceActionClickListener(this, service));
        }

        TextView moreButton = (TextView) rootView.findViewById(LifeServiceViewIds.more_service_desc);
        LongTextView descView = (LongTextView) rootView.findViewById(LifeServiceViewIds.tv_service_desc);
        TextView descViewTwo = (TextView) rootView.findViewById(LifeServiceViewIds.tv_service_desc_two);

        // The description gets a 10-line limit; the callback and the "more" button switch between
        // the long view and the second text view.
        descView.setMaxLineText(service.serviceContent, 10, new ExpandTextCallback(this, descViewTwo, descView, moreButton));
        moreButton.setOnClickListener(new CollapseTextClickListener(this, descView, descViewTwo, moreButton));

        View contentAuth = rootView.findViewById(LifeServiceViewIds.ll_service_auth);
        View divider = rootView.findViewById(LifeServiceViewIds.divider_auth);
        TextView serviceAuth = (TextView) rootView.findViewById(LifeServiceViewIds.tv_service_auth);
        // An empty verification text hides both the block and its divider; a non-empty one shows
        // the block without changing the divider's visibility.
        if (TextUtils.isEmpty(service.verificationInfo)) {
            contentAuth.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        } else {
            contentAuth.setVisibility(View.VISIBLE);
            serviceAuth.setText(service.verificationInfo);
        }
    }

    /**
     * isFastClick drops rapid repeat taps, so only one subscribe screen opens per tap burst.
     */
    final void subscribe(Service service) {
        if (!UiUtils.isFastClick()) {
            StatsReportHelper.onEventWithLabel(getActivity(), "View_ServiceDetail_Operate", "立即预约");
            ServiceSubscribeFragment.start(this, service);
        }
    }

    /**
     * Treats null, "", "0" and "0.0" as no score; "0.00" is not matched and is parsed as a real
     * score.
     */
    private boolean isEmptyScore(String score) {
        return score == null || score.isEmpty() || "0".equals(score)
                || "0.0".equals(score);
    }

    private void bindPictures(View view, Service service) {
        // The picture view is looked up and configured only on the first bind, at full screen
        // width by 175 dp; later binds only replace its items.
        if (pictureView == null) {
            pictureView = (ServiceRecyclerView) view.findViewById(LifeServiceViewIds.iv_service_pic);
            int w = DeviceInfo.getScreenWidth();
            int h = UiUtils.dpToPx(175);
            pictureView.configure(service, w, h);
        }
        if (service.servicePicList != null && service.servicePicList.size() > 0) {
            pictureView.setItems(service.servicePicList);
            // The tip popup is considered only when pictures exist, no discount is running and the
            // subscribe button is visible.
            if (!discountActive) {
                View buyButton = view.findViewById(LifeServiceViewIds.tv_service_subscribe);
                if (buyButton.getVisibility() == View.VISIBLE) {
                    showTipPopup();
                }
            }
            pictureView.setVisibility(View.VISIBLE);
        } else {
            pictureView.setVisibility(View.GONE);
        }
    }

    protected void bindPrice(View rootView, Service service) {
        TextView currentPrice = (TextView) rootView.findViewById(LifeServiceViewIds.tv_current_price);
        TextView oldPrice = (TextView) rootView.findViewById(LifeServiceViewIds.tv_old_price);
        View group = rootView.findViewById(LifeServiceViewIds.rl_discount);
        TextView time = (TextView) rootView.findViewById(LifeServiceViewIds.tv_time_count_down);
        TextView name = (TextView) rootView.findViewById(LifeServiceViewIds.tv_service_name);
        if (service.discount) {
            // discountEndTime is in seconds, so the current millisecond time is divided by 1000;
            // e.g. an end 3600 s after now gives 3600 seconds left, and exactly 0 still counts as
            // active.
            long seconds = (service.discountEndTime - System.currentTimeMillis() / 1000);
            if (seconds >= 0) {
                discountActive = true;
                oldPrice.setVisibility(View.VISIBLE);
                oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                oldPrice.setText(service.servicePrice);

                currentPrice.setText(service.discountPrice);

                group.setVisibility(View.VISIBLE);
                time.setText(DateUtils.formatDuration(seconds));
            } else {
                // An ended discount is cleared on the service object itself, so later binds and
                // startDiscountTimer treat it as a normal price.
                discountActive = false;
                currentPrice.setText(service.servicePrice);
                oldPrice.setVisibility(View.GONE);
                group.setVisibility(View.GONE);
                name.setMaxLines(2);
                service.discount = false;
            }
        } else {
            discountActive = false;
            currentPrice.setText(service.servicePrice);
            oldPrice.setVisibility(View.GONE);
            group.setVisibility(View.GONE);

            // Without a discount the pending countdown is removed and the handler dropped, so the
            // periodic task stops.
            if (mHandler != null) {
                mHandler.removeCallbacks(countdownTask);
                mHandler = null;
            }
        }
    }

    protected void bindProvider(View rootView, Service service) {
        View bottomBar = findBottomBar(rootView);
        RoundedImageView avatar = (RoundedImageView) bottomBar.findViewById(LifeServiceViewIds.iv_avatar);
        avatar.setCornerRadius(DimensionIds.common_round_corner_radius);
        ImageLoader.getInstance().displayImage(service.headImg, avatar);
        TextView nick = (TextView) bottomBar.findViewById(LifeServiceViewIds.tv_nick);
        nick.setText(service.serviceProvider);

        collectButton = (TextView) bottomBar.findViewById(LifeServiceViewIds.btn_collect);
        collectButton.setOnClickListener(new FavoriteClickListener(this));
        // Logged-in users get the state from a CollectCheckTask; otherwise the button shows not
        // collected at once without a request.
        if (LoginHelper.isLoggedIn()) {
            checkCollected();
        } else {
            collected = false;
            updateCollectButton();
        }

        View subscribeButton = bottomBar.findViewById(LifeServiceViewIds.btn_contact);
        subscribeButton.setOnClickListener(new ContactClickListener(this, service));
    }

    /**
     * The callback writes the result back into this fragment; this task and the service task are
     * owned by the fragment itself, not by the string keys cancelled in onDestroy.
     */
    final void checkCollected() {
        new CollectCheckTask(new CollectStatusCallback(this), service.serviceId, service.category).deliverResult(this);
    }

    final void cancelCollect() {
        StatsReportHelper.onEventWithLabel(getActivity(), "View_ServiceDetail_Operate", "取消收藏");
        // The button is updated before the delete task runs, so the UI changes at once;
        // UncollectCallback receives the server's outcome.
        collected = false;
        updateCollectButton();
        new CollectDeleteTask(service.serviceId, service.category, new UncollectCallback(this))
                .deliverResult(this + "_cancelCollectKey");
    }

    final void collect() {
        StatsReportHelper.onEventWithLabel(getActivity(), "View_ServiceDetail_Operate", "收藏");
        // Same order as cancelCollect: local state and button first, then FavoriteAddTask under
        // the key onDestroy cancels.
        collected = true;
        updateCollectButton();
        new FavoriteAddTask(service.serviceId, service.category, new CollectCallback(this))
                .deliverResult(this + "_collectKey");
    }

    final void updateCollectButton() {
        collectButton.setVisibility(View.VISIBLE);
        if (collected) {
            collectButton.setText("已收藏");
            BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(DrawableResources.collected_icon);
            // setCompoundDrawables draws a drawable at its current bounds, so the bounds are set
            // to the bitmap size first or the icon would not appear.
            drawable.setBounds(0, 0, drawable.getBitmap().getWidth(), drawable.getBitmap().getHeight());
            collectButton.setCompoundDrawables(null, drawable, null, null);
        } else {
            collectButton.setText("收藏");
            BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(DrawableResources.collect_icon);
            drawable.setBounds(0, 0, drawable.getBitmap().getWidth(), drawable.getBitmap().getHeight());
            collectButton.setCompoundDrawables(null, drawable, null, null);
        }
    }

    protected View findBottomBar(View rootView) {
        return rootView.findViewById(LifeServiceViewIds.rl_bottom_bar_for_customer);
    }

    /**
     * A null bottom bar is ignored, and visibility is only written when it differs from the
     * current value.
     */
    final void setBottomBarVisible(boolean visible) {
        View bottomBar = findBottomBar(rootView);
        if (bottomBar != null) {
            int visibility = visible ? View.VISIBLE : View.GONE;
            if (bottomBar.getVisibility() != visibility) {
                bottomBar.setVisibility(visibility);
            }
        }
    }

    protected void reloadContent() {
        contentLoader.showWaitingProgress(true, new DialogCancelListener(this));
    }

    /**
     * The cancelable flag goes to the callback; while the request runs, the state view shows
     * loading and the bottom bar is hidden, and this happens only when stateView exists, that is
     * when the detail is fetched.
     */
    protected void loadService(boolean cancelable) {
        ServiceInfoTask task = createServiceRequest(service.serviceId, new ServiceDetailCallback(this, cancelable));
        if (stateView != null) {
            stateView.showLoadingEmpty();
            setBottomBarVisible(false);
        }
        task.deliverResult(this);
    }

    /**
     * Logs the off-shelf event and turns the state view into an off-shelf message with its own
     * image and no button.
     */
    final void showOffShelf() {
        StatsReportHelper.onEventWithLabel(getActivity(), "View_Serviceoff", "服务已下架");
        int resId = LifeServiceStringIds.service_pulled_shelves;
        if (stateView != null) {
            stateView.setEmptyText(resId);
            stateView.setButtonVisibility(View.GONE);
            stateView.setEmptyImage(DrawableResources.service_shelf_icon);
        }
    }

    /**
     * Subclasses can override this to send a different request with the same callback.
     */
    protected ServiceInfoTask createServiceRequest(String serviceId, JsonTaskCallback<Service> callback) {
        return new ServiceInfoTask(serviceId, callback);
    }

    protected void onDataReady() {
    }

    protected boolean isHeaderEnabled() {
        return false;
    }

    @Override
    protected void finishLoading(boolean success) {
        // getState() equal to 1 together with a failed load still scrolls to the comments before
        // the base class finishes loading.
        if (!success && getState() == 1) {
            scrollToComments();
        }
        super.finishLoading(success);
    }

    @Override
    public void onDestroy() {
        // These keys match the owner strings given to the comment, collect and delete tasks, so
        // their pending callbacks are cancelled with the fragment.
        ThreadPoolManager.getInstance().cancelOwnerTasks(this + "_commentKey", true);
        ThreadPoolManager.getInstance().cancelOwnerTasks(this + "_collectKey", true);
        ThreadPoolManager.getInstance().cancelOwnerTasks(this + "_cancelCollectKey", true);
        if (pictureView != null) {
            pictureView.destroy();
        }
        if (contentLoader != null) {
            contentLoader.finish();
        }
        // Removing the countdown stops the repeated posts from reaching a destroyed fragment.
        if (mHandler != null) {
            mHandler.removeCallbacks(countdownTask);
            mHandler = null;
        }
        super.onDestroy();
    }

    @Override
    protected boolean shouldShowEmptyView() {
        // Only the fetched-detail flow shows the base empty view.
        return !detailDisabled;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (tipPopup != null && tipPopup.isGuideShown()) {
            tipPopup.hideGuide();
        }
    }

    /**
     * An open tip popup uses up the back press; otherwise, after a favorite change, the updated
     * service is returned as RESULT_OK and false lets the activity go back.
     */
    @Override
    public boolean handleBackPress() {
        boolean handled = false;
        if (tipPopup != null && tipPopup.isGuideShown()) {
            tipPopup.hideGuide();
            handled = true;
        } else if (service != null && favoriteChanged) {
            Intent result = new Intent();
            result.putExtra("extra.service", service);
            getActivity().setResult(Activity.RESULT_OK, result);
        }
        return handled;
    }

    protected void onViewReady() {
    }

    /**
     * Shown at most once per fragment and never when opened for comments; the title must report
     * exactly one line, and getLineCount returns 0 before the text view is laid out.
     */
    private void showTipPopup() {
        if (tipPopup == null && !showComment) {
            TextView textView = (TextView) rootView.findViewById(LifeServiceViewIds.tv_service_name);
            if (textView.getLineCount() == 1) {
                tipPopup = new GuideController(getActivity());
                tipPopup.sendShowGuide(102, 100);
                tipPopup.setGuideListener(new ServiceActionListener(this));
            }
        }
    }
}
