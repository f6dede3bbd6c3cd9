/*
 * Runs the chat screen for one IM conversation: a message list with pull-to-load history, and a
 * collapsible header with the peer's avatar, order count and review score that can also slide open
 * a list of the peer's service cards. onActivityCreated sets things up in a fixed order: restore
 * the session, register for events, open prefs, attach listeners, compute pixel sizes, then load
 * the peer user and the latest ten messages. Async results come back either as EventHub events to
 * the onEventMainThread overloads or as handler messages to handleMessage, and both feed
 * messageAdapter. The header layout is encoded in the list container's top margin (full, half or
 * hidden list): setPageState writes it, getLayoutState reads it back, and pageState is stored per
 * peer id in shared prefs on pause and read again on the next open.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.User;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.baselib.util2.ListUtils;
import com.uc.searchbox.commonui.ptr.PtrClassicFrameLayout;
import com.uc.searchbox.commonui.ptr.PtrFrameLayout;
import com.uc.searchbox.commonui.ptr.PtrHandler;
import com.uc.searchbox.commonui.ptr.PtrHelper;
import com.uc.searchbox.commonui.util.ImageOptionsFactory;
import com.uc.searchbox.engine.dto.service.Service;
import com.uc.searchbox.engine.request2.ChatContextRequest;
import com.uc.searchbox.event.EventHub;
import com.uc.searchbox.lifeservice.DrawableResources;
import com.uc.searchbox.lifeservice.LayoutRes;
import com.uc.searchbox.lifeservice.LifeServiceApp;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.activity.TitleBarFragmentActivity;
import com.uc.searchbox.lifeservice.im.ImHelper;
import com.uc.searchbox.lifeservice.im.cache.CacheManager;
import com.uc.searchbox.lifeservice.im.cache.ServiceProviderCache;
import com.uc.searchbox.lifeservice.im.cache.ServiceProviderEntry;
import com.uc.searchbox.lifeservice.im.cache.UserCache;
import com.uc.searchbox.lifeservice.im.event.AuthEvent;
import com.uc.searchbox.lifeservice.im.event.ChatMessagesEvent;
import com.uc.searchbox.lifeservice.im.event.LoadEvent;
import com.uc.searchbox.lifeservice.im.event.MessageViewEvent;
import com.uc.searchbox.lifeservice.im.event.ServiceDetailEvent;
import com.uc.searchbox.lifeservice.im.event.ServiceInfoEvent;
import com.uc.searchbox.lifeservice.im.event.ServiceTitleEvent;
import com.uc.searchbox.lifeservice.im.util.AudioPlayer;
import com.uc.searchbox.lifeservice.im.util.DebugLog;
import com.uc.searchbox.lifeservice.im.util.UiUtils;
import com.uc.searchbox.lifeservice.im.imkit.base.DisplayListAdapter;
import com.uc.searchbox.lifeservice.im.imkit.base.ImServices;
import com.uc.searchbox.lifeservice.im.imkit.base.LengthLimitFilter;
import com.uc.searchbox.lifeservice.im.imkit.base.ListFragment;
import com.uc.searchbox.lifeservice.im.imkit.chat.model.ChatMessage;
import com.uc.searchbox.lifeservice.im.imkit.dispatch.ChatMessageDispatcher;
import com.uc.searchbox.lifeservice.im.imkit.manager.ChatImManagerFragment;
import com.uc.searchbox.lifeservice.im.imkit.message.creator.ImMessageCreator;
import com.uc.searchbox.lifeservice.im.imkit.session.model.Session;
import com.uc.searchbox.lifeservice.im.imkit.widget.ChatLinearLayout;
import com.uc.searchbox.lifeservice.login.LoginHelper;
import com.uc.searchbox.lifeservice.view.ChatAnimFrameLayout;
import com.uc.searchbox.lifeservice.view.CircleImageView;
import com.uc.searchbox.lifeservice.view.ScrollOffsetListener;

import java.util.ArrayList;
import java.util.List;

public class ChatFragment extends ListFragment implements View.OnClickListener, PtrHandler, ChatEventListener, ScrollOffsetListener {
    /** session info */
    Session session;

    /**
     * Taken from session in setSession and restoreSession; every message load, send and
     * conversation-id filter in this class goes through it.
     */
    private Conversation conversation;
    /**
     * Peer user from the user cache; when the cache misses it stays null and the avatar is fetched
     * through the user service instead.
     */
    private User imUser;

    private ChatMessageDispatcher messageDispatcher;
    /**
     * Starts from the intent extra and can only be switched on later, in postMessageViewEvent,
     * never back off.
     */
    private boolean isCustomerService;
    private View backArrowView;
    private DisplayImageOptions avatarOptions;
    private DisplayImageOptions serviceImageOptions;

    /**
     * While true, clicks on the avatar are ignored entirely, so the service list cannot be
     * reopened on top of itself.
     */
    boolean serviceListOpened;
    /**
     * Inflated lazily on the first avatar click in the half state; serviceListView stays null
     * until then.
     */
    private ViewStub serviceStub;
    /**
     * Observed values are 10, 11 and 12; 10 is the default read from prefs, setPageState writes 11
     * for the full list and 12 for the half list, and the hidden state leaves it unchanged.
     */
    int pageState;

    /**
     * Sits over the list; tapping it closes the service list, and the snapshot tasks are posted on
     * it.
     */
    ImageView listMockView;
    Bitmap pendingBitmap;


    /**
     * Pull-to-refresh wrapper around the list; this fragment is its PtrHandler, so a pull triggers
     * onRefreshBegin.
     */
    PtrClassicFrameLayout refreshLayout;

    /**
     * Its FrameLayout top margin is the single source of truth for the header state read by
     * getLayoutState.
     */
    ChatLinearLayout listLayout;
    /**
     * Private "im_prefs" store, keyed by peer id, that holds pageState between visits.
     */
    SharedPreferences prefs;

    UserCache userCache;
    ServiceProviderCache serviceProviderCache;

    /**
     * The number and tip views on both sides of the large avatar; they are faded and hidden during
     * header drags in onOffsetChanged.
     */
    TextView receiveOrderNumView;
    TextView receiveOrderNumTipView;
    TextView assessNumView;
    TextView assessNumTipView;

    /**
     * Null until the stub is inflated; its visibility decides whether the list is treated as open
     * in closeServiceList and updateLayoutState.
     */
    View serviceListView;
    ImageView serviceListArrow;
    private LinearLayout serviceListLayout;

    /**
     * Resized and moved between the small title-bar slot and the large centered slot as the header
     * expands and collapses.
     */
    CircleImageView serviceProviderIcon;

    /**
     * All avatar sizes and positions are in pixels; every value except smallAvatarLeft is set in
     * computeDimensions, while smallAvatarLeft needs the measured title width and is set in
     * computeTitleMargin.
     */
    private float avatarLargeSize;
    private float avatarSmallSize;

    private float avatarLargeLeft;
    private float smallAvatarLeft;

    private float avatarLargeTop;
    private float smallAvatarTop;
    /**
     * The three list top margins: 48dp for the full list, 150dp for the half list and 300dp for
     * the hidden list; the drag math divides by halfListTop minus fullListTop.
     */
    float fullListTop;
    float halfListTop;
    float hiddenListTop;

    /**
     * Set in initOptions, which runs before computeDimensions, so avatarLargeLeft can be centered
     * with it.
     */
    private float screenWidth;
    ChatAnimFrameLayout animLayout;
    private TextView titleView;
    private String sessionName;

    private RelativeLayout infoLayout;
    private View accountManageView;

    /**
     * Kept as the concrete adapter type so the event handlers can append, prepend, find and
     * replace messages.
     */
    ChatMessageAdapter messageAdapter;

    /**
     * Peer and self roles from the service-provider cache; loadServiceInfo resets all three to
     * false when the cache misses and there is no network.
     */
    boolean peerIsServiceProvider;
    boolean peerIsInnerUser;
    boolean selfIsServiceProvider;
    /**
     * Only saved to and restored from the instance bundle here, and exposed through
     * getAlbumPicPath.
     */
    private String albumPicPath;

    boolean hasLoaded;

    /**
     * Guards onRefreshBegin so repeated pulls do not queue more loads; handleMessage clears it
     * when a history result arrives.
     */
    boolean loadingHistory = false;
    boolean noMoreHistory = false;

    /**
     * Reads the session name and customer-service flag from the host activity's intent before the
     * base class handles the view; the flag defaults to false when the extra is absent.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        sessionName = getActivity().getIntent().getStringExtra("session name");
        isCustomerService = getActivity().getIntent().getBooleanExtra("is customer service", false);
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Relies on the base onCreateView having built mLayout, then looks up the child views in it
     * and returns that same layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DebugLog.debug("chat page", "onCreateView");
        super.onCreateView(inflater, container, savedInstanceState);
        initViews(mLayout);
        return mLayout;
    }

    /**
     * Only looks the views up; listeners are attached later in setListeners, after the caches and
     * prefs exist.
     */
    private void initViews(View view) {
        refreshLayout = (PtrClassicFrameLayout) view.findViewById(LifeServiceViewIds.pullrefreshview);
        animLayout = (ChatAnimFrameLayout) view.findViewById(LifeServiceViewIds.fl_parent_layout);
        serviceProviderIcon = (CircleImageView) view.findViewById(LifeServiceViewIds.iv_service_provider_icon);
        receiveOrderNumView = (TextView) view.findViewById(LifeServiceViewIds.tv_receive_order_num);
        receiveOrderNumTipView = (TextView) view.findViewById(LifeServiceViewIds.tv_receive_order_num_tip);
        assessNumView = (TextView) view.findViewById(LifeServiceViewIds.tv_service_assess_num);
        assessNumTipView = (TextView) view.findViewById(LifeServiceViewIds.tv_service_assess_num_tip);
        backArrowView = view.findViewById(LifeServiceViewIds.iv_back_arrow);
        listLayout = (ChatLinearLayout) view.findViewById(LifeServiceViewIds.ll_list_layout);
        infoLayout = (RelativeLayout) view.findViewById(LifeServiceViewIds.fl_info_layout);
        accountManageView = view.findViewById(LifeServiceViewIds.iv_account_manage);
        listMockView = (ImageView) view.findViewById(LifeServiceViewIds.iv_list_mock);
        this.titleView = (TextView) view.findViewById(LifeServiceViewIds.tv_title);
        this.serviceStub = (ViewStub) view.findViewById(LifeServiceViewIds.vs_provide_service);

    }

    /**
     * Set action listeners of views
     */
    private void setListeners() {
        // Every clickable header view funnels into onClick, which branches on the view id.
        receiveOrderNumView.setOnClickListener(this);
        receiveOrderNumTipView.setOnClickListener(this);
        assessNumView.setOnClickListener(this);
        assessNumTipView.setOnClickListener(this);
        backArrowView.setOnClickListener(this);
        accountManageView.setOnClickListener(this);
        listMockView.setOnClickListener(this);
        // Keyboard or layout resizes of the list container are reported to the fragment through
        // this listener.
        listLayout.setOnLayoutResizeListener(new ChatSizeChangeListener(this));
        // Caps the title text length through LengthLimitFilter with a limit of 22.
        titleView.setFilters(new InputFilter[]{new LengthLimitFilter(22)});
        titleView.setOnClickListener(this);
        serviceProviderIcon.setOnClickListener(this);
        // The anim layout reports drag offsets and release animations back through onOffsetChanged
        // and animateTo.
        animLayout.setOnAnimListener(this);
        configureRefresh();
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.chat_list;
    }

    /**
     * set list view
     * @param layout layout
     */
    @Override
    public ListView findListView(View layout) {
        // Looks the list up in mLayout rather than in the passed layout; the touch and scroll
        // listeners forward list gestures back to this fragment.
        mListView = (ListView) mLayout.findViewById(LifeServiceViewIds.chat_list);
        mListView.setOnTouchListener(new ChatTouchListener(this));
        mListView.setOnScrollListener(new ChatListScrollListener(this));
        return mListView;
    }

    /**
     * Read only by the code 55 branch of the ChatMessagesEvent handler.
     */
    private long getLaunchTimeMillis() {
        return LifeServiceApp.getLaunchTime();
    }

    /**
     * Requires conversation to be non-null; the result is the key for prefs, both caches and the
     * user lookup.
     */
    final long getPeerId() {
        return ImHelper.getOtherPeerId(conversation);
    }

    /**
     * Keeps the adapter in messageAdapter as well as returning it to the base class.
     */
    @Override
    public DisplayListAdapter createAdapter(Activity activity) {
        messageAdapter = new ChatMessageAdapter(activity);
        return messageAdapter;
    }

    public ChatMessageAdapter getMessageAdapter() {
        return messageAdapter;
    }

    /**
     * The order matters: restoreSession must set conversation before getPeerId is used,
     * initServices opens prefs before initOptions reads pageState, and initOptions sets
     * screenWidth before computeDimensions centers the avatar. The layout init task is posted so
     * it runs after the current layout pass, when views have real sizes.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ImHelper.reinitImEngineIfNeeded();
        restoreSession(savedInstanceState);
        initServices();
        initOptions();
        setListeners();
        computeDimensions();
        loadImUser();
        loadInitialMessages();
        mLayout.post(new ChatLayoutInitTask(this));
    }

    /**
     * pageState falls back to 10 when nothing has been stored for this peer. Avatars show the
     * default icon while loading and the empty icon on failure or an empty URI; service images use
     * one default for all three cases.
     */
    private void initOptions() {
        screenWidth = UiUtils.getDisplayWidth(getActivity());
        pageState = prefs.getInt(String.valueOf(getPeerId()), 10);
        avatarOptions = ImageOptionsFactory.newOptionsBuilder()
                .showImageOnLoading(DrawableResources.app_default_icon)
                .showImageForEmptyUri(DrawableResources.app_default_empty_icon)
                .showImageOnFail(DrawableResources.app_default_empty_icon)
                .build();

        serviceImageOptions = ImageOptionsFactory.newOptionsBuilder()
                .showImageForEmptyUri(DrawableResources.default_service_image)
                .showImageOnFail(DrawableResources.default_service_image)
                .showImageOnLoading(DrawableResources.default_service_image)
                .build();
    }

    /**
     * Registration here is undone in onDestroy, so the onEventMainThread handlers receive events
     * for the whole life of the fragment.
     */
    private void initServices() {
        EventHub.register(this);
        messageDispatcher = ImServices.getChatManager();
        userCache = CacheManager.getUserCache();
        serviceProviderCache = CacheManager.getServiceProviderCache();
        prefs = getActivity().getSharedPreferences("im_prefs", Context.MODE_PRIVATE);
    }

    /**
     * Does nothing on a fresh start, where session must already have been given through
     * setSession.
     */
    private void restoreSession(Bundle savedInstanceState) {
        if(savedInstanceState != null) {
            session = (Session)savedInstanceState.getSerializable("session");
            albumPicPath = savedInstanceState.getString("album_pic_path");
            conversation = session.getConversation();
        }
    }

    /**
     * A valid cache entry fills the role flags, the order count and the review score at once. On a
     * cache miss with network, a progress dialog is shown and a ChatContextRequest is sent with
     * ChatProviderInfoCallback; on a miss while offline only the three role flags are reset and
     * the header stats are left untouched.
     */
    final void loadServiceInfo() {
        ServiceProviderEntry hit;
        hit = serviceProviderCache.getValidEntry(getPeerId());
        if(hit == null) {
            if(UiUtils.isNetworkConnected(getActivity())) {
                showProgress();
                ChatProviderInfoCallback callback = new ChatProviderInfoCallback(this);
                ChatContextRequest request = new ChatContextRequest(callback, getPeerId());
                request.deliverResult(this);
            } else {
                peerIsServiceProvider = false;
                peerIsInnerUser = false;
                selfIsServiceProvider = false;
            }
        } else {
            selfIsServiceProvider = serviceProviderCache.getValidEntry(getPeerId()).getSelfInfo().isServiceProvider();
            peerIsServiceProvider = serviceProviderCache.getValidEntry(getPeerId()).getUserInfo().isServiceProvider();
            peerIsInnerUser = serviceProviderCache.getValidEntry(getPeerId()).getUserInfo().isInnerUser();

            receiveOrderNumView.setText(serviceProviderCache.getValidEntry(getPeerId()).getOrderTotal() + "");
            setReviewScore(serviceProviderCache.getValidEntry(getPeerId()).getReviewStar());
        }
    }

    /**
     * tipDialog comes from the base class and may be null, in which case no progress is shown;
     * cancelling goes to ChatCancelListener.
     */
    private void showProgress() {
        if(tipDialog != null) {
            tipDialog.showProgress(true, new ChatCancelListener(this));
        }
    }

    final void dismissProgressDialog() {
        if(tipDialog != null) {
            tipDialog.dismissProgress();
        }
    }

    /**
     * Zero shows a fixed placeholder text instead of a number; any other value uses float string
     * form, so 4.5 shows "4.5" and 5 shows "5.0".
     */
    final void setReviewScore(float assessNum) {
        String score;
        if(assessNum == 0) {
            score = "暂无";
        } else {
            score = assessNum + "";
        }
        assessNumView.setText(score);
    }

    /**
     * Needs measured views, so it must run after a layout pass. The title is centered vertically
     * in the fullListTop band. The order count and its tip are centered in the gap left of the
     * large avatar, whose width is avatarLargeLeft, and the review pair in the same-sized gap to
     * its right: with avatarLargeLeft 435 and a view 100 wide, the left margin is (int) 167.5 =
     * 167. Each number's top margin centers the number, its tip and a 6dp gap inside the avatar
     * height.
     */
    final void layoutHeaderViews() {
        //标题栏
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        params.topMargin = (int) ((fullListTop - titleView.getMeasuredHeight()) / 2);
        titleView.setLayoutParams(params);
        // 头像左侧 接单量
        receiveOrderNumView.setVisibility(View.VISIBLE);
        params = (RelativeLayout.LayoutParams) receiveOrderNumView.getLayoutParams();
        // This uses getWidth while the tip below uses getMeasuredWidth; both are zero before
        // layout, which would put the view at half of avatarLargeLeft.
        params.leftMargin = (int) ((avatarLargeLeft - receiveOrderNumView.getWidth()) / 2);
        params.topMargin = (int) (avatarLargeTop + (avatarLargeSize - receiveOrderNumView.getMeasuredHeight()
                - receiveOrderNumTipView.getMeasuredHeight() - UiUtils.dpToPx(getActivity(), 6)) / 2);
        receiveOrderNumView.setLayoutParams(params);
        // 接单量提示
        receiveOrderNumTipView.setVisibility(View.VISIBLE);
        params = (RelativeLayout.LayoutParams) receiveOrderNumTipView.getLayoutParams();
        params.leftMargin = (int) ((avatarLargeLeft - receiveOrderNumTipView.getMeasuredWidth()) / 2);
        receiveOrderNumTipView.setLayoutParams(params);

        // 头像右侧 评价数量
        assessNumView.setVisibility(View.VISIBLE);
        params = (RelativeLayout.LayoutParams) assessNumView.getLayoutParams();
        params.leftMargin = (int) (avatarLargeLeft + avatarLargeSize + (avatarLargeLeft - assessNumView.getWidth()) / 2);
        params.topMargin = (int) (avatarLargeTop + (avatarLargeSize - receiveOrderNumView.getMeasuredHeight()
                - receiveOrderNumTipView.getMeasuredHeight() - UiUtils.dpToPx(getActivity(), 6)) / 2);
        assessNumView.setLayoutParams(params);
        // 评价提示
        assessNumTipView.setVisibility(View.VISIBLE);
        params = (RelativeLayout.LayoutParams) assessNumTipView.getLayoutParams();
        params.leftMargin = (int) (avatarLargeLeft + avatarLargeSize + (avatarLargeLeft - assessNumTipView.getMeasuredWidth()) / 2);
        assessNumTipView.setLayoutParams(params);
    }

    /**
     * Converts the fixed dp layout values to pixels. For example, if the 70dp avatar comes out at
     * 210px on a 1080px-wide screen, avatarLargeLeft is (1080 - 210) / 2 = 435.
     */
    private void computeDimensions() {
        avatarLargeTop = UiUtils.dpToPx(getActivity(), 55);
        this.smallAvatarTop = UiUtils.dpToPx(getActivity(), 12);
        avatarLargeSize = UiUtils.dpToPx(getActivity(), 70);
        avatarSmallSize = UiUtils.dpToPx(getActivity(), 24);
        avatarLargeLeft = (screenWidth  - avatarLargeSize) / 2;
        halfListTop = UiUtils.dpToPx(getActivity(), 150);
        fullListTop = UiUtils.dpToPx(getActivity(), 48);
        hiddenListTop = UiUtils.dpToPx(getActivity(), 300);
    }

    /**
     * Puts the small avatar just left of the centered title with a 6dp gap. For example, a 1080px
     * screen, a 300px title, a 72px avatar and a gap of 18px give (1080 - 300) / 2 - 72 - 18 =
     * 300.
     */
    final void computeTitleMargin() {
        smallAvatarLeft = (screenWidth - titleView.getMeasuredWidth()) / 2 - avatarSmallSize - UiUtils.dpToPx(getActivity(), 6);
    }

    /**
     * A cache hit shows the avatar at once; a miss asks the user service asynchronously with
     * AvatarUpdateCallback and leaves imUser null.
     */
    private void loadImUser() {
        imUser = userCache.getUser(getPeerId());
        if(imUser == null) {
            AvatarUpdateCallback callback = new AvatarUpdateCallback(this);
            ImServices.getUserService().getUser(callback, Long.valueOf(getPeerId()));
        }  else {
            ImageLoader.getInstance().displayImage(imUser.avatar(), serviceProviderIcon, avatarOptions);
        }
    }

    /**
     * A non-provider always gets the full list. For a provider, stored pageState 10 or 12 gives
     * the half list, or the hidden list if the service cards are on screen, and 11 gives the full
     * list; any other value leaves the layout as it is.
     */
    final void updateLayoutState(boolean selfIsServiceProvider) {
        if(!selfIsServiceProvider) {
            setPageState(1, false);
        } else {
            if(pageState == 12 || pageState == 10) {
                if(serviceListView != null && serviceListView.isShown()) {
                    setPageState(3, false);
                } else {
                    setPageState(2, false);
                }
            } else if(pageState == 11) {
                setPageState(1, false);
            }
        }
    }

    /**
     * Posts an event of type 3 carrying the self role, the peer's inner-user flag and the
     * empty-layout flag. If the logged-in account's verifyOpenId equals the peer id,
     * isCustomerService is switched on permanently before being sent.
     */
    final void postMessageViewEvent(boolean selfIsServiceProvider, boolean peerIsInnerUser, boolean emptyLayoutVisible) {
        MessageViewEvent event = new MessageViewEvent(3);
        event.setServiceProvider(selfIsServiceProvider);
        event.setInnerUser(peerIsInnerUser);
        event.setHidden(emptyLayoutVisible);
        if(!isCustomerService && LoginHelper.getAccountInfo() != null && LoginHelper.getAccountInfo().verifyOpenId == getPeerId()) {
            isCustomerService = true;
        }
        event.setVisible(isCustomerService);
        EventHub.postOnMainThread(event);
    }

    /**
     * Re-inits the IM engine in case it was torn down while paused, sets the title from the
     * session and posts the show task to run after layout; session must be non-null here.
     */
    @Override
    public void onResume() {
        DebugLog.debug("ChatFragment", "onResume");
        ImHelper.reinitImEngineIfNeeded();
        ChatStateManager.getInstance().notifyUnread(getActivity().getApplicationContext());
        titleView.setText(session.title(sessionName));
        mLayout.post(new ChatFragmentShowTask(this));
        messageAdapter.notifyDataSetChanged();
        super.onResume();
    }

    /**
     * Rebuilds the cards from scratch each time; a null or empty list leaves the container empty.
     */
    private void showServices(List<Service> services) {
        serviceListLayout.removeAllViews();
        if (!ListUtils.isEmpty(services)) {
            Service service;
            for (int i = 0; i < services.size(); i++) {
                service = services.get(i);
                serviceListLayout.addView(this.createServiceView(serviceListLayout, service));
            }
        }
    }

    /**
     * Session is stored as Serializable and restored by restoreSession along with the album
     * picture path.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        DebugLog.debug("ChatFragment", "onSaveInstanceState");
        if (outState == null) {
            outState = new Bundle();
        }
        outState.putSerializable("session", session);
        outState.putString("album_pic_path", albumPicPath);
        super.onSaveInstanceState(outState);
    }

    /**
     * Pull-to-refresh mode is on, and the header takes 800 ms to close after refreshComplete.
     */
    protected void configureRefresh() {
        refreshLayout.setPullToRefresh(true);
        refreshLayout.setDurationToCloseHeader(800);
        refreshLayout.setPtrHandler(this);
    }

    /**
     * Jumps to the last row; on an empty list the index is -1.
     */
    final void scrollToBottom() {
        mListView.setSelection(mListView.getCount() - 1);
    }

    /**
     * Code 6 empties the list. Code 8 collapses to the full list when the peer is a provider, then
     * posts the refresh task 100 ms later.
     */
    public void onEventMainThread(LoadEvent event) {
        if(event.message == 6) {
            messageAdapter.clear();
        } else  if(event.message == 8) {
            if(peerIsServiceProvider) {
                setPageState(1, false);
            }
            mListView.postDelayed(new ChatFragmentRefreshTask(this), 100);
        }
    }

    /**
     * Code 37 closes the whole host activity.
     */
    public void onEventMainThread(AuthEvent event) {
        if(event.message == 37) {
            getActivity().finish();
        }
    }

    /**
     * Code 53 appends only messages from this conversation and schedules an update 100 ms later,
     * and only if at least one matched. Code 54 empties the adapter. Code 55 replaces the adapter
     * contents with the matching entries, preferring the adapter's existing ChatMessage for the
     * same underlying Message so that its view state is kept.
     */
    public void onEventMainThread(ChatMessagesEvent event) {
        if(event.message == 53) {
            DebugLog.debug("chat page", "onAdded");
            List<ChatMessage> messagesList = event.getChatMessages();
            List<ChatMessage> messages = new ArrayList<>();
            for(ChatMessage message: messagesList) {
                if(message.getConversationId().equals(conversation.conversationId())) {
                    messages.add(message);
                }
            }
            if(messages.size() > 0) {
                messageAdapter.appendMessages(messages);
                mListView.postDelayed(new ChatUpdateTask(this), 100);
            }
        } else if(event.message == 54) {
            messageAdapter.clear();
        } else if(event.message == 55) {
            List<ChatMessage> messagesList = event.getChatMessages();
            List<ChatMessage> updatedList = new ArrayList<>();
            for(ChatMessage message: messagesList) {
                if(!message.getConversationId().equals(conversation.conversationId())) {
                    continue;
                }
                if(message.getSenderId() == getLaunchTimeMillis()) {
                    ChatMessage cachedMessage = messageAdapter.findMessage(message.getMessage());
                    if(cachedMessage != null) {
                        updatedList.add(cachedMessage);
                    } else {
                        updatedList.add(message);
                    }
                }
            }
            if(updatedList.size() > 0) {
                // Runs only when something matched, so an update for another conversation leaves
                // this list as it is.
                messageAdapter.setMessages(updatedList);
            }
        }
    }

    /**
     * A null anchor asks for the newest ten messages; the result reaches handleMessage through
     * ChatNewMessagesCallback.
     */
    private void loadInitialMessages() {
        conversation.listPreviousMessages(null, 10, new ChatNewMessagesCallback(this));
    }

    /**
     * Delayed 100 ms, presumably so the list has redrawn before the snapshot task runs.
     */
    final void scheduleListSnapshot() {
        listMockView.postDelayed(new ChatListSnapshotTask(this), 100);
    }

    /**
     * Saves pageState under the peer id key that initOptions reads; apply writes in the background
     * without blocking the UI thread.
     */
    @Override
    public void onPause() {
        prefs.edit().putInt(String.valueOf(getPeerId()), pageState).apply();
        super.onPause();
    }
    /**
     * Unregisters from EventHub to match initServices, and clears the open-chat marker only when a
     * conversation was ever set.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventHub.unregister(this);
        if(conversation != null) {
            ChatStateManager.getInstance().clearOpenChatId(conversation.conversationId());
        }
    }

    /**
     * Disables transcript mode first so that prepending older rows does not snap the list to the
     * bottom; handleMessage sets the normal mode again only when the code 22 message carries no
     * list.
     */
    final void loadPreviousMessages(Message firstMessage) {
        mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
        conversation.listPreviousMessages(firstMessage, 10, new ChatPreviewMessagesCallback(this));
    }

    /**
     * The avatar branch is skipped while the service list is open. In the full state it animates
     * to the half state for a provider peer. In the half state it inflates the stub on first use,
     * returns if the cards are already shown, then shows cached services or a tip when there are
     * none. In the hidden state it closes the list. The fast-click check drops rapid repeat taps.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == LifeServiceViewIds.iv_service_provider_icon) {
            if(!serviceListOpened) {
                EventHub.postOnMainThread(new MessageViewEvent(7));
                int state = getLayoutState();
                if(state == 1){ // Fully expanded
                    if(!com.uc.searchbox.lifeservice.util.UiUtils.isFastClick()) {
                        if(peerIsServiceProvider) {
                            setPageState(2, true);
                            EventHub.postOnMainThread(new MessageViewEvent(7));
                            StatsReportHelper.onEventWithLabel(getActivity(), "View_Dialogue_Operate", "\u70b9\u51fb\u9875\u5934\u67e5\u770b\u670d\u52a1\u8005\u7684\u8bc4\u5206\u548c\u9500\u91cf");
                        }

                    }
                } else if(state == 2){ // Half expanded
                    if(!com.uc.searchbox.lifeservice.util.UiUtils.isFastClick()) {
                        DebugLog.debug("service page", "open");
                        if(serviceListView == null) {
                            serviceListView = serviceStub.inflate();
                            serviceListLayout = (LinearLayout) serviceListView.findViewById(LifeServiceViewIds.lt_my_services_layout);
                            serviceListArrow = (ImageView) serviceListView.findViewById(LifeServiceViewIds.iv_up_arrow);
                            serviceListArrow.setVisibility(View.INVISIBLE);
                        } else if(serviceListView.isShown()){
                            return;
                        }
                        StatsReportHelper.onEventWithLabel(getActivity(), "View_Dialogue_Operate", "\u5728\u5bf9\u8bdd\u9875\u70b9\u51fb\u67e5\u770b\u670d\u52a1\u5361\u7247");
                        ServiceProviderEntry entry = serviceProviderCache.getValidEntry(getPeerId());
                        // Cards open only from a valid cache entry with services; no network
                        // request is made here.
                        if(entry != null && !ListUtils.isEmpty(entry.getService())) {
                            serviceListOpened = true;
                            showServices(entry.getService());
                            serviceListView.setVisibility(View.VISIBLE);
                            animateServiceListOpen();
                        } else{
                            serviceListView.setVisibility(View.GONE);
                            tipDialog.showTip(getString(LifeServiceStringIds.no_services_tip));
                        }
                    }
                } else if(state == 3){ // hidden
                    if(!com.uc.searchbox.lifeservice.util.UiUtils.isFastClick()) {
                        DebugLog.debug("service page", "close");
                        closeServiceList();
                    }
                }
            }
        } else if(v.getId() == LifeServiceViewIds.tv_title) {
            EventHub.postOnMainThread(new MessageViewEvent(7));
            int state = getLayoutState();
            if(state == 1 && peerIsServiceProvider) {
                setPageState(2, true);
                EventHub.postOnMainThread(new MessageViewEvent(7));
            }

        } else if(v.getId() == LifeServiceViewIds.iv_account_manage) {
            if(!com.uc.searchbox.lifeservice.util.UiUtils.isFastClick()) {
                // Opens the conversation manager screen, passing the session and display name
                // along.
                Intent intent = TitleBarFragmentActivity.createIntentWithName(getActivity(), getString(LifeServiceStringIds.chat_manager), null, ChatImManagerFragment.class);
                intent.putExtra("session_conversation", session);
                intent.putExtra("session name", sessionName);
                startActivity(intent);
                StatsReportHelper.onEventWithLabel(getActivity(), "View_Dialogue_Operate", "\u70b9\u51fb\u5bf9\u8bdd\u7ba1\u7406");
            }
        } else if(v.getId() == LifeServiceViewIds.iv_back_arrow) {
            getActivity().finish();
        } else if(v.getId() == LifeServiceViewIds.iv_list_mock) {
            closeServiceList();
        } else if(v.getId() == LifeServiceViewIds.tv_receive_order_num || v.getId() == LifeServiceViewIds.tv_receive_order_num_tip) {
            closeServiceList();
        } else if(v.getId() == LifeServiceViewIds.tv_service_assess_num || v.getId() == LifeServiceViewIds.tv_service_assess_num_tip) {
            closeServiceList();
        }
    }

    /**
     * @return true if it's closing currently.
     */
    private boolean closeServiceList() {
        // Returns true only when the list was on screen and the close animation was started;
        // handleBackPress uses this to decide whether the back press was consumed.
        boolean isClosing = false;
        if(serviceListView != null && serviceListView.isShown()) {
            DebugLog.debug("service page", "anim close");
            animateServiceListClose();
            isClosing = true;
        }
        return isClosing;
    }

    /**
     * Animates the list top from hiddenListTop back to halfListTop over 200 ms, speeding up; the
     * listeners apply each value and finish the close.
     */
    private void animateServiceListClose() {
        ValueAnimator closeAnimator = new ValueAnimator();
        closeAnimator.setDuration(200);
        closeAnimator.setFloatValues(hiddenListTop, halfListTop);
        closeAnimator.setInterpolator(new AccelerateInterpolator());
        closeAnimator.addUpdateListener(new ChatSlideAnimatorUpdateListener(this));
        closeAnimator.addListener(new ChatCloseAnimatorListener(this));
        closeAnimator.start();
    }

    /**
     * The reverse of the close: halfListTop to hiddenListTop over 200 ms with ease in and out.
     */
    private void animateServiceListOpen() {
        ValueAnimator openAnimator = new ValueAnimator();
        openAnimator.setDuration(200);
        openAnimator.setFloatValues(halfListTop, hiddenListTop);
        openAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        openAnimator.addUpdateListener(new ChatOpenAnimatorUpdateListener(this));
        openAnimator.addListener(new ChatOpenAnimatorListener(this));
        openAnimator.start();
    }

    /**
     * Hides the list snapshot after 150 ms.
     */
    final void scheduleSnapshotHide() {
        listMockView.postDelayed(new ChatSnapshotHideTask(this), 150);
    }

    /**
     * @param state 1|2|3: Full list|Half list|Hidden list
     */
    private void setPageState(int state, boolean shouldAnim) {
        // The avatar is made visible for every state, and the list params are written back at the
        // end even when the margin is unchanged.
        serviceProviderIcon.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams listLayoutParams = (FrameLayout.LayoutParams) listLayout.getLayoutParams();
        if(state == 1) {
            // The full state records 11 and puts the small avatar beside the title.
            pageState = 11;
            listLayoutParams.topMargin = (int) fullListTop;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) serviceProviderIcon.getLayoutParams();
            layoutParams.width = (int) avatarSmallSize;
            layoutParams.height = (int) avatarSmallSize;
            layoutParams.leftMargin = (int) smallAvatarLeft;
            layoutParams.topMargin = (int) smallAvatarTop;
            serviceProviderIcon.setLayoutParams(layoutParams);
            animLayout.setInfoPageAction(1);
        } else if(state == 2) {
            pageState = 12;
            // Without animation the half layout is applied at once; with animation the margin is
            // left for animateListToHalf's listeners to move.
            if(!shouldAnim) {
                listLayoutParams.topMargin = (int) halfListTop;
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) serviceProviderIcon.getLayoutParams();
                layoutParams.width = (int) avatarLargeSize;
                layoutParams.height = (int) avatarLargeSize;
                layoutParams.topMargin = (int) avatarLargeTop;
                layoutParams.leftMargin = (int) avatarLargeLeft;
                serviceProviderIcon.setLayoutParams(layoutParams);
                animLayout.setInfoPageAction(3);
            } else {
                animateListToHalf();
            }
        } else if(state == 3) {
            // The hidden state only moves the list and does not change pageState, so
            // updateLayoutState still sees the half-state value afterwards.
            listLayoutParams.topMargin = (int) hiddenListTop;
            animLayout.setInfoPageAction(1);
        }
        listLayout.setLayoutParams(listLayoutParams);
    }

    /**
     * Runs for a fixed 400 ms, linear, from the full top to the half top; the listeners move the
     * header as it runs.
     */
    private void animateListToHalf() {
        ValueAnimator headerAnimator = new ValueAnimator();
        headerAnimator.setDuration(400);
        headerAnimator.setFloatValues(fullListTop, halfListTop);
        headerAnimator.setInterpolator(new LinearInterpolator());
        headerAnimator.start();
        headerAnimator.addUpdateListener(new ChatDragAnimatorUpdateListener(this));
        headerAnimator.addListener(new ChatHeaderCollapseListener(this));
    }

    /**
     * @return 1|2|3: Full list|Half list|Hidden list
     */
    private int getLayoutState() {
        // Reads the state back from the list's top margin; a margin matching none of the three
        // values counts as the full state.
        int state;
        FrameLayout.LayoutParams listLayoutParams = (FrameLayout.LayoutParams) listLayout.getLayoutParams();
        if(listLayoutParams.topMargin == fullListTop) {
            state = 1;
        } else if(listLayoutParams.topMargin == halfListTop) {
            state = 2;
        } else if(listLayoutParams.topMargin == hiddenListTop) {
            state = 3;
        } else {
            state = 1;
        }
        return state;
    }

    /**
     * Inflated without a parent so the caller adds it. With no pictures a null URI is passed, so
     * the empty-URI default image is shown. An empty verification text makes its view INVISIBLE,
     * which keeps the card layout unchanged.
     */
    private View createServiceView(ViewGroup parentView, Service service) {
        View scheduleView = LayoutInflater.from(getActivity()).inflate(LayoutRes.chat_service_provider_service, null);
        LinearLayout container = (LinearLayout) scheduleView.findViewById(LifeServiceViewIds.ll_provide_service_layout);
        ImageView serviceIcon = (ImageView) scheduleView.findViewById(LifeServiceViewIds.iv_service_icon);
        TextView serviceTitle = (TextView) scheduleView.findViewById(LifeServiceViewIds.tv_service_title);
        TextView serviceAuth = (TextView) scheduleView.findViewById(LifeServiceViewIds.tv_service_auth);
        TextView servicePrice = (TextView) scheduleView.findViewById(LifeServiceViewIds.tv_service_price);
        TextView serviceId = (TextView) scheduleView.findViewById(LifeServiceViewIds.tv_service_id);
        serviceTitle.setText(service.serviceTitle);
        List<String> list = service.servicePicList;
        if (list!= null && list.size() > 0) {
            ImageLoader.getInstance().displayImage(list.get(0), serviceIcon, serviceImageOptions);
        } else {
            ImageLoader.getInstance().displayImage(null, serviceIcon, serviceImageOptions);
        }
        if (TextUtils.isEmpty(service.verificationInfo)) {
            serviceAuth.setVisibility(View.INVISIBLE);
        } else {
            serviceAuth.setText(service.verificationInfo);
        }
        serviceId.setText(service.serviceId);
        servicePrice.setText(service.servicePrice);
        scheduleView.setOnClickListener(new ChatServiceCardClickListener(this, service));
        return scheduleView;
    }

    /**
     * Also sets conversation, so it must be called before the fragment reaches onActivityCreated.
     */
    public void setSession(Session session) {
        this.session = session;
        conversation = session.getConversation();
        DebugLog.debug("chat page", "conversation=" + conversation);
    }

    /**
     * A pull is allowed only when the list itself can no longer scroll down, as decided by
     * PtrHelper.
     */
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrHelper.canPullDown(frame, mListView, header);
    }

    /**
     * A pull while a load is in flight is ignored. Otherwise the load-complete task is posted on
     * the base handler after 3000 ms.
     */
    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        if(!loadingHistory) {
            loadingHistory = true;
            handler.postDelayed(new ChatMessageLoadCompleteTask(this), 3000);
        }
    }

    /**
     * Code 50 builds a text order message from the event fields and sends it to this conversation
     * with no callback.
     */
    public void onEventMainThread(ServiceDetailEvent event) {
        if(event.message == 50) {
            ImMessageCreator.createOrderMessage(event.getTitle(), event.getServiceType(), event.getServicePrice(), event.getTime(), event.getContact())
                    .sendTo(conversation, null);
            StatsReportHelper.onEventWithLabel(getActivity(), "View_Dialogue_Operate", "\u53d1\u9001\u6587\u5b57\u8ba2\u5355\u6d88\u606f");
        }
    }

    /**
     * Code 51 builds an audio order message from the event fields and sends it the same way.
     */
    public void onEventMainThread(ServiceInfoEvent event) {
        if(event.message == 51) {
            ImMessageCreator.createAudioOrderMessage(event.getTitle(), event.getServiceType(), event.getServiceName(), event.getAddress(), event.getContact())
                    .sendTo(conversation, null);
            StatsReportHelper.onEventWithLabel(getActivity(), "View_Dialogue_Operate", "\u53d1\u9001\u8bed\u97f3\u8ba2\u5355\u6d88\u606f");
        }
    }

    /**
     * Code 52 builds a payment message from the title, subtitle and content and sends it the same
     * way.
     */
    public void onEventMainThread(ServiceTitleEvent event) {
        if(event.message == 52) {
            ImMessageCreator.createPayMessage(event.getTitle(), event.getSubtitle(), event.getContent())
                    .sendTo(conversation, null);
            StatsReportHelper.onEventWithLabel(getActivity(), "View_Dialogue_Operate", "\u53d1\u9001\u4ed8\u6b3e\u6d88\u606f");
        }
    }

    /**
     * A positive offset grows the avatar from small to large, a zero or negative one shrinks it
     * from large to small. percent is the offset divided by the half-to-full distance, capped at
     * 1, and size, left and top are interpolated linearly. For example, with a 102-unit range and
     * an offset of 81.6, percent is 0.8.
     */
    @Override
    public void onOffsetChanged(float offset) {
        if(offset > 0) {
            float percent = (offset / (halfListTop - fullListTop));
            if (percent >= 1) {
                percent = 1;
            }
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) serviceProviderIcon.getLayoutParams();
            params.width = (int) (avatarSmallSize + (avatarLargeSize - avatarSmallSize) * percent);
            params.height = (int) (avatarSmallSize + (avatarLargeSize - avatarSmallSize) * percent);
            params.leftMargin = (int) (smallAvatarLeft + (avatarLargeLeft - smallAvatarLeft) * percent);
            params.topMargin = (int) (smallAvatarTop + (avatarLargeTop - smallAvatarTop) * percent);
            serviceProviderIcon.setLayoutParams(params);

            // The stats fade in over the last 35 percent of the expand: percent 0.8 gives alpha
            // (0.8 - 0.65) / 0.35 ≈ 0.43, and at 0.65 or less they are GONE.
            if (percent > 0.65f) {
                float alpha = ((percent - 0.65f) / 0.35f);
                if (alpha >= 1) {
                    alpha = 1;
                }
                ViewHelper.setAlpha(receiveOrderNumView, alpha);
                ViewHelper.setAlpha(receiveOrderNumTipView, alpha);
                ViewHelper.setAlpha(assessNumView, alpha);
                ViewHelper.setAlpha(assessNumTipView, alpha);
                receiveOrderNumView.setVisibility(View.VISIBLE);
                receiveOrderNumTipView.setVisibility(View.VISIBLE);
                assessNumView.setVisibility(View.VISIBLE);
                assessNumTipView.setVisibility(View.VISIBLE);
            } else {
                receiveOrderNumView.setVisibility(View.GONE);
                receiveOrderNumTipView.setVisibility(View.GONE);
                assessNumView.setVisibility(View.GONE);
                assessNumTipView.setVisibility(View.GONE);
            }
        } else {
            // Zero offset lands here with percent 0, which gives the full large avatar and stats
            // at alpha 1.
            float percent = (-offset / (halfListTop - fullListTop));
            if (percent >= 1) {
                percent = 1;
            }
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) serviceProviderIcon.getLayoutParams();
            params.width = (int) (avatarLargeSize - (avatarLargeSize - avatarSmallSize) * percent);
            params.height = (int) (avatarLargeSize - (avatarLargeSize - avatarSmallSize) * percent);
            params.leftMargin = (int) (avatarLargeLeft - (avatarLargeLeft - smallAvatarLeft) * percent);
            params.topMargin = (int) (avatarLargeTop - (avatarLargeTop - smallAvatarTop) * percent);
            serviceProviderIcon.setLayoutParams(params);
            // The stats fade out over the first 35 percent of the collapse: percent 0.1 gives
            // alpha (0.35 - 0.1) / 0.35 ≈ 0.71, and from 0.35 on they are GONE.
            if (percent < 0.35f) {
                float alpha = ((0.35f - percent) / 0.35f);
                if (alpha >= 1) {
                    alpha = 1;
                }
                ViewHelper.setAlpha(receiveOrderNumView, alpha);
                ViewHelper.setAlpha(receiveOrderNumTipView, alpha);
                ViewHelper.setAlpha(assessNumView, alpha);
                ViewHelper.setAlpha(assessNumTipView, alpha);
                receiveOrderNumView.setVisibility(View.VISIBLE);
                receiveOrderNumTipView.setVisibility(View.VISIBLE);
                assessNumView.setVisibility(View.VISIBLE);
                assessNumTipView.setVisibility(View.VISIBLE);
            } else {
                receiveOrderNumView.setVisibility(View.GONE);
                receiveOrderNumTipView.setVisibility(View.GONE);
                assessNumView.setVisibility(View.GONE);
                assessNumTipView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only a negative offset animates, and a positive one is ignored. Moving down finishes toward
     * the half state from the distance already covered, range minus |offset|. Otherwise it
     * finishes toward the full state with |offset| as the distance already pulled up.
     */
    @Override
    public void animateTo(float offset, boolean isDowning) {
        if(offset < 0) {
            if(isDowning) {
                animateHeaderToHalf((halfListTop - fullListTop) - (-offset));
            } else {
                animateHeaderToFull(-offset);
            }
        }
    }

    /**
     * Starts at fullListTop plus the given distance and scales the 400 ms by what is left. With a
     * range of 102 and a distance of 51, percent is 0.5, so 200 ms. A distance beyond the range
     * clamps the duration to 0.
     */
    private void animateHeaderToHalf(float offsetPosition) {
        float offsetPercent = 1 - offsetPosition / (halfListTop - fullListTop);
        if(offsetPercent <= 0){
            offsetPercent = 0;
        }
        long duration = (long) (400 * offsetPercent);
        ValueAnimator headerAnimator = new ValueAnimator();
        headerAnimator.setDuration(duration);
        headerAnimator.setFloatValues(fullListTop + offsetPosition, halfListTop);
        headerAnimator.setInterpolator(new LinearInterpolator());
        headerAnimator.start();
        headerAnimator.addUpdateListener(new ChatDragUpdateListener(this));
        headerAnimator.addListener(new ChatHeaderCollapseEndListener(this));
    }

    /**
     * Starts at halfListTop minus the given distance and again scales 400 ms by what is left. A
     * distance of 25.5 out of 102 leaves 75 percent, so 300 ms.
     */
    private void animateHeaderToFull(float offsetPosition) {
        ValueAnimator headerAnimator = new ValueAnimator();
        float offsetPercent = 1 - offsetPosition / (halfListTop - fullListTop);
        if(offsetPercent < 0) {
            offsetPercent = 0;
        }
        long duration = (long) (400 * offsetPercent);
        headerAnimator.setDuration(duration);
        headerAnimator.setFloatValues(halfListTop - offsetPosition, fullListTop);
        headerAnimator.setInterpolator(new LinearInterpolator());
        headerAnimator.start();
        headerAnimator.addUpdateListener(new ChatExpandAnimatorUpdateListener(this));
        headerAnimator.addListener(new ChatExpandEndListener(this));
    }

    /**
     * Returns true only when it started closing the service list, so the host handles back
     * normally otherwise.
     */
    public boolean handleBackPress() {
        return closeServiceList();
    }

    /**
     * Marks the chat as connected before the base onStart runs.
     */
    @Override
    public void onStart() {
        ChatStateManager.getInstance().setConnected(true);
        super.onStart();
    }

    /**
     * Stops any voice playback and marks the chat as disconnected before stopping.
     */
    @Override
    public void onStop() {
        AudioPlayer.getInstance().stop();
        ChatStateManager.getInstance().setConnected(false);
        super.onStop();
    }

    public String getAlbumPicPath() {
        return albumPicPath;
    }

    /**
     * Code 20 shows the avatar from the URL in obj; a null obj shows the empty-URI image. Code 21
     * replaces the list with the first page and keeps the list scrolled to the newest row. Code 22
     * prepends older messages and selects the last of the new rows, so the previous first message
     * sits just below the top; an empty page sets noMoreHistory. refreshComplete closes the pull
     * header in both code 22 outcomes.
     */
    @Override
    public void handleMessage(android.os.Message msg) {
        super.handleMessage(msg);
        if(msg.what == 20) {
            String avatarUrl = null;
            if(msg.obj != null) {
                avatarUrl = (String)msg.obj;
            }
            ImageLoader.getInstance().displayImage(avatarUrl, serviceProviderIcon, avatarOptions);
        } else if(msg.what == 21) {
            // The unchecked cast assumes the callbacks always put a List of Message in obj for
            // codes 21 and 22.
            List<Message> messagesList = (List<Message>) msg.obj;
            List<ChatMessage> messages = messageDispatcher.convertMessages(messagesList);
            messageAdapter.setList(messages);
            mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
            mListView.setSelection(messages.size());
        } else if(msg.what == 22) {
            if(msg.obj != null) {
                List<Message> messagesList = (List<Message>) msg.obj;
                if(messagesList != null && messagesList.size() > 0) {
                    List<ChatMessage> messages = messageDispatcher.convertMessages(messagesList);
                    messageAdapter.prependMessages(messages);
                    mListView.setSelection(messages.size() - 1);
                    noMoreHistory = false;
                } else {
                    noMoreHistory = true;
                }
                // loadingHistory is reset for a result and also for a null obj, so
                // onRefreshBegin accepts further pulls.
                loadingHistory = false;
            } else {
                loadingHistory = false;
                mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
            }
            refreshLayout.refreshComplete(1);
        }
    }

    /**
     * Returns the name read from the intent in onViewCreated.
     */
    public String getSessionName() {
        return sessionName;
    }

    /**
     * Matches by session id and hands only the first match's conversation to the current session;
     * a null or empty list changes nothing.
     */
    public void updateSession(List<Session> sessions) {
        if (!ListUtils.isEmpty(sessions)){
            for (Session session1 : sessions) {
                if (this.session != null && session1 != null && this.session.getId().equals(session1.getId())) {
                    this.session.updateConversation(session1.getConversation());
                    break;
                }
            }
        }
    }

}
