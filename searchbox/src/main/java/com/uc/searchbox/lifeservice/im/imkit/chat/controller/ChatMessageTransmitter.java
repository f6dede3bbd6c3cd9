/*
 * Runs the chat page's input bar. It switches among text entry, a voice button, an emoji panel and
 * a tools panel, sizes that panel from measured keyboard heights, and sends text, album pictures
 * and camera pictures. Every click handler, the keyboard and layout events, and the back key read
 * and rewrite the shared inputMode field, so each path must leave it in a valid state.
 * onActivityCreated must finish its setup first, because handlers rely on preferences,
 * fragmentManager and imageSender. A Session must be set through setSession or restored from saved
 * state before sending. Send results come back as handler messages and are passed on to
 * chatCallback.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;
import com.uc.searchbox.base.BaseFragment;
import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.baselib.util2.MessageCallback;
import com.uc.searchbox.baselib.util2.WeakHandler;
import com.uc.searchbox.commonui.dialog.CommonDialog;
import com.uc.searchbox.commonui.dialog2.ActivityDialogHelper;
import com.uc.searchbox.event.EventHub;
import com.uc.searchbox.imagepicker.model.ImageEntry;
import com.uc.searchbox.lifeservice.LifeServiceApp;
import com.uc.searchbox.lifeservice.R;
import com.uc.searchbox.lifeservice.guide.GuideController;
import com.uc.searchbox.lifeservice.im.ImHelper;
import com.uc.searchbox.lifeservice.im.event.MessageViewEvent;
import com.uc.searchbox.lifeservice.im.imkit.base.ImServices;
import com.uc.searchbox.lifeservice.im.imkit.base.sender.MediaMessageSender;
import com.uc.searchbox.lifeservice.im.imkit.chat.model.ChatMessage;
import com.uc.searchbox.lifeservice.im.imkit.chat.model.ImageSendMessage;
import com.uc.searchbox.lifeservice.im.imkit.dispatch.ChatMessageDispatcher;
import com.uc.searchbox.lifeservice.im.imkit.message.base.SystemMessage;
import com.uc.searchbox.lifeservice.im.imkit.message.creator.ImMessageCreator;
import com.uc.searchbox.lifeservice.im.imkit.message.model.TextSystemMessageContent;
import com.uc.searchbox.lifeservice.im.imkit.session.model.Session;
import com.uc.searchbox.lifeservice.im.imkit.session.model.SingleSession;
import com.uc.searchbox.lifeservice.im.util.AudioPlayer;
import com.uc.searchbox.lifeservice.im.util.BitmapRotator;
import com.uc.searchbox.lifeservice.im.util.ImPreferences;
import com.uc.searchbox.lifeservice.im.util.ImUtils;
import com.uc.searchbox.lifeservice.login.LoginHelper;
import com.uc.searchbox.lifeservice.order.view.OrderCreateDialog;
import com.uc.searchbox.lifeservice.utils.ClickGuard;

import de.greenrobot.event.EventBus;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * The fragment itself is the listener for clicks, emoji taps and backspace, chat events and
 * mainHandler messages, so all of these land on the main thread.
 */
public class ChatMessageTransmitter extends BaseFragment implements View.OnClickListener,
        EmojiconGridFragment.OnEmojiconClickedListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener, MessageCallback, ChatEventListener {
    private static final String TAG = "chat transmiter";
    /**
     * Bundle key under which onSaveInstanceState stores the Session and restoreSession reads it
     * back.
     */
    public static final String KEY_IM_SESSION = "session";
    /**
     * Bundle key for the chat fragment's album picture path. It is written on save only when
     * chatFragment is set.
     */
    public static final String KEY_PIC_FROM_ALBUM = "album_pic_path";
    private View rootView;

    // input label mode
    private static final int INPUT_MODE_WRITE = 10;
    /**
     * Together with INPUT_MODE_WRITE, these are the values inputMode takes: WRITE means nothing is
     * open, TEXT means the keyboard is up, and the two TOOLS values mean the emoji panel or the
     * tools panel is showing.
     */
    private static final int INPUT_MODE_TEXT = 11;
    private static final int INPUT_MODE_TOOLS_EMOJI = 12;
    private static final int INPUT_MODE_TOOLS_SEND = 13;

    // soft input mode
    private static final int SOFT_INPUT_RESIZE = 20;
    /**
     * Codes understood by setSoftInputMode. Any other value leaves the window unchanged.
     */
    private static final int SOFT_INPUT_PAN = 21;

    // layout mode
    private static final int LAYOUT_MODE_INPUT = 30;
    /**
     * Codes for switchLayoutMode. An unknown value changes no view.
     */
    private static final int LAYOUT_MODE_SERVICE_BAR = 31;
    private static final int LAYOUT_MODE_MY_SERVICES_BTN = 32;

    // key for preference
    private static final String PERF_KEY_TOOLBOX_HEIGHT = "im tools box container height";
    /**
     * Keys in the private "im_perf" preferences file. saveToolsBoxState always writes the two keys
     * together.
     */
    private static final String PERF_KEY_TOOLBOX_INITED = "im tools box is inited";

    // default tools box height, dimension: dp
    private static final int INIT_TOOLSBOX_HEIGHT = 250;

    // input state
    private static final int INPUT_VOICE = 2;

    // handler messages
    private static final int IM_MESSAGE_SEND_SUCCESS = 40;
    /**
     * Values of msg.what that handleMessage dispatches on. Any other value is ignored there.
     */
    private static final int IM_MESSAGE_SEND_EXCEPTION = 41;
    private static final int IM_MESSAGE_SEND_PROGRSS = 42;
    private static final int IM_MESSAGE_SEND_PROGRESS_HIDE = 43;
    private static final int IM_MESSAGE_SEND_PROGRESS_SHOW = 45;

    // views
    View transmitterLayout;

    EmojiconEditText messageEditText;

    private TextView sendButton;
    Button voiceInputButton;
    private ImageView voiceInputIcon;

    private ImageView toolsBoxButton;
    private LinearLayout inputLayout;

    /**
     * Current input mode, read and written by every click handler, onEventMainThread,
     * resetInputMode and onBackPressed.
     */
    int inputMode;

    /**
     * Panel height in pixels. It is loaded from preferences, falls back to a 250 dp default, and
     * is replaced whenever a keyboard height is measured in text mode.
     */
    private int toolsBoxHeight;

    /**
     * Guards finishVoiceRecording and cancelVoiceRecording so that only one of them acts after
     * each startVoiceRecording.
     */
    private boolean voiceRecording = false;

    FragmentManager fragmentManager;
    EmojiconsFragment emojiFragment;
    ChatMessageToolsBox toolBoxFragment;

    // callbacks
    private Callback<Message> sendCallback;
    /**
     * Progress callback passed to imageSender for each picture upload. sendCallback is used for
     * text messages.
     */
    private Callback<Message> imageSendCallback;
    private Callback<ChatMessage> chatCallback;


    /**
     * Used for picture uploads and also for the voice start, finish and cancel calls further down.
     */
    private com.uc.searchbox.lifeservice.im.imkit.base.sender.MediaMessageSender imageSender;
    /**
     * Converts engine Message objects into ChatMessage items before they are handed to
     * chatCallback.
     */
    private ChatMessageDispatcher messageConverter;
    /**
     * Null until onMyServicesClickMenu builds it, so every use checks for null first.
     */
    private GuideController serviceMenu;

    // session info
    private Session session;
    Conversation conversation;

    private OrderCreateDialog orderDialog;

    /**
     * Both drawables are loaded on first use and cached, with their bounds already set.
     */
    private Drawable inputFocusDrawable;
    private Drawable inputDrawable;

    /**
     * Only checked and dismissed here, in onBackPressed and showOrderDialog.
     */
    private PopupWindow servicePopup;
    private PopupWindow providerPopup;

    /**
     * Image shown in place of the input bar. Event code 5 hides it and shows transmitterLayout
     * again.
     */
    ImageView inputMockIcon;
    View toolsPageContainer;
    private TextView servicesButton;

    /**
     * Built once on first use and reused for later calls.
     */
    CommonDialog callDialog;
    private View showInputView;

    private TextView callButton;

    private ChatFragment chatFragment;
    private MessageBuilder messageBuilder;

    ActivityDialogHelper loadingDialog;
    /**
     * Snapshots taken by switchToVoiceInput before it hides the buttons. switchToTextInput uses
     * them to restore the buttons.
     */
    private boolean sendButtonWasVisible;
    private boolean toolsButtonWasVisible;

    private View serviceBarLayout;
    private ImageView switchChatToolbarIcon;
    private View myServicesView;
    private ImageView switchServiceBarIcon;
    private ImPreferences imSettings;

    /**
     * Private "im_perf" preferences, opened in initDependencies. Must exist before
     * onActivityCreated reads the tools box keys.
     */
    private SharedPreferences preferences;
    /**
     * True once a keyboard height is known or the keyboard has been opened. It picks the branch
     * taken in onInputTextClick.
     */
    private boolean toolsBoxInited;
    /**
     * Largest height reported by event code 1. It starts at 0 and only grows, so it works as the
     * uncovered full height.
     */
    private int maxHeight;
    /**
     * When set, the tools container is shown by the next code 1 event that does not report a
     * collapse.
     */
    private boolean toolsBoxPendingShow;

    /**
     * Main-looper handler that delivers messages to handleMessage, with this fragment as its
     * MessageCallback.
     */
    WeakHandler mainHandler;

    /**
     * Last state passed to setInputState: 1, INPUT_VOICE (2) or 3.
     */
    int inputState = INPUT_VOICE;

    /**
     * Only inflates the layout and looks up views. Listeners are bound later, in
     * onActivityCreated, once dependencies exist.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        rootView = inflater.inflate(R.layout.chat_transmitter, container, false);
        initViews();
        return rootView;
    }

    /**
     * Caches every view the bar uses. The casts and later code assume all of these ids exist in
     * chat_transmitter.
     */
    private void initViews() {
        transmitterLayout = rootView.findViewById(R.id.ll_transmitter_layout);
        inputMockIcon = (ImageView) rootView.findViewById(R.id.iv_input_box_mock);

        inputLayout = (LinearLayout) rootView.findViewById(R.id.rl_input);
        messageEditText = (EmojiconEditText) rootView.findViewById(R.id.et_sendmessage);
        voiceInputIcon = (ImageView) rootView.findViewById(R.id.img_voice_input_icon);
        voiceInputButton = (Button) rootView.findViewById(R.id.img_voice_input);

        showInputView = rootView.findViewById(R.id.iv_show_input);
        sendButton = (TextView) rootView.findViewById(R.id.btn_send);
        myServicesView = rootView.findViewById(R.id.tv_my_services);
        switchServiceBarIcon = (ImageView) rootView.findViewById(R.id.switch_service_bar);

        toolsBoxButton = (ImageView) rootView.findViewById(R.id.tools_box_btn);
        switchChatToolbarIcon = (ImageView) rootView.findViewById(R.id.im_switch_chat_toolbar);
        serviceBarLayout = rootView.findViewById(R.id.ll_service_bar_layout);
        servicesButton = (TextView) rootView.findViewById(R.id.tv_services);
        callButton = (TextView) rootView.findViewById(R.id.tv_call);

        toolsPageContainer = rootView.findViewById(R.id.tools_page_container);
    }

    /**
     * Order matters here: the session is restored before dependencies are built, dependencies come
     * before the preferences reads, and showEmojiFragment sets fragmentManager before any tools
     * toggle can use it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.d(TAG, "onActivityCreated");
        ImHelper.reinitImEngineIfNeeded();
        super.onActivityCreated(savedInstanceState);
        restoreSession(savedInstanceState);
        initDependencies();
        bindListeners();
        showEmojiFragment();
        // Loads the persisted panel state. A stored height of 0 means none was ever measured.
        toolsBoxInited = preferences.getBoolean(PERF_KEY_TOOLBOX_INITED, false);
        toolsBoxHeight = preferences.getInt(PERF_KEY_TOOLBOX_HEIGHT, 0);
        if (toolsBoxHeight == 0) {
            // No measured keyboard height yet, so the 250 dp default is converted to pixels.
            toolsBoxHeight = ImUtils.dpToPx(getActivity(), INIT_TOOLSBOX_HEIGHT);
        }
        inputMode = INPUT_MODE_WRITE;

        // The my-services entry is shown only when an account exists and is flagged as a service
        // provider. Otherwise the view keeps its layout visibility.
        if (LoginHelper.getAccountInfo() != null
                && LoginHelper.getAccountInfo().serviceProvider) {
            myServicesView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every mode hides the tools container. Only SERVICE_BAR hides the keyboard, since the edit
     * field is gone there. MY_SERVICES_BTN also hides switchServiceBarIcon, and nothing in this
     * class shows it again.
     */
    private void switchLayoutMode(int mode) {
        switch (mode) {
            case LAYOUT_MODE_INPUT:
                inputLayout.setVisibility(View.VISIBLE);
                serviceBarLayout.setVisibility(View.GONE);
                toolsPageContainer.setVisibility(View.GONE);
                break;
            case LAYOUT_MODE_SERVICE_BAR:
                inputLayout.setVisibility(View.GONE);
                serviceBarLayout.setVisibility(View.VISIBLE);
                toolsPageContainer.setVisibility(View.GONE);
                ImUtils.hideKeyboard(getActivity(), messageEditText);
                break;
            case LAYOUT_MODE_MY_SERVICES_BTN:
                inputLayout.setVisibility(View.VISIBLE);
                serviceBarLayout.setVisibility(View.GONE);
                toolsPageContainer.setVisibility(View.GONE);
                switchServiceBarIcon.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Builds the collaborators used by sending, upload and events. The two callbacks and
     * mainHandler are given this fragment, which is how results return to handleMessage.
     */
    private void initDependencies() {
        messageConverter = ImServices.getChatManager();
        imSettings = ImPreferences.getInstance();
        imageSender = (MediaMessageSender) MediaMessageSender.getInstance();
        imageSender.init(getActivity().getApplicationContext());
        messageBuilder = IMEngine.getIMService(MessageBuilder.class);
        preferences = getActivity().getSharedPreferences("im_perf", Context.MODE_PRIVATE);
        loadingDialog = new ActivityDialogHelper(getActivity());
        mainHandler = new WeakHandler(Looper.getMainLooper(), this);
        sendCallback = new ChatMessageCallback(this);
        imageSendCallback = new ChatSendProgressCallback(this);
    }

    /**
     * Only the code "408" does anything, and only while the network is connected. In that case a
     * relogin starts with a listener bound to this fragment. Every other code is ignored.
     */
    final void handleErrorCode(String code) {
        if ("408".equals(code)) {
            if (ImUtils.isNetworkConnected((AppState.getAppContext()))) {
                ImHelper.reloginWithListener(new ReconnectListener(this));
            }
        }
    }

    /**
     * Runs only on re-creation. The conversation comes from the saved session, and chatFragment is
     * looked up by the tag "ChatFragment" in the activity's fragment manager, not the child
     * manager.
     */
    private void restoreSession(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            session = (Session) savedInstanceState.getSerializable(KEY_IM_SESSION);
            conversation = session.getConversation();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            chatFragment = (ChatFragment) fragmentManager.findFragmentByTag("ChatFragment");
        }
    }

    /**
     * Saves the session so restoreSession can rebuild conversation after re-creation. The album
     * path is added only when chatFragment is set.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.d(TAG, "onSaveInstanceState");
        if (outState == null) {
            outState = new Bundle();
        }
        outState.putSerializable(KEY_IM_SESSION, session);
        if (chatFragment != null) {
            outState.putString(KEY_PIC_FROM_ALBUM, chatFragment.getAlbumPicPath());
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Registering here and unregistering in onPause means onEventMainThread gets events only while
     * the fragment is resumed.
     */
    @Override
    public void onResume() {
        Log.d(TAG, "onResume");
        ImHelper.reinitImEngineIfNeeded();
        EventHub.register(this);
        super.onResume();
    }

    /**
     * Also hides the service guide so it does not stay on screen after the page is left.
     */
    @Override
    public void onPause() {
        EventHub.unregister(this);
        if (serviceMenu != null && serviceMenu.isGuideShown()) {
            serviceMenu.hideGuide();
        }
        super.onPause();
    }

    /**
     * Closes the loading dialog so it does not outlive the fragment.
     */
    @Override
    public void onDestroy() {
        if (loadingDialog != null) {
            loadingDialog.finish();
        }
        super.onDestroy();
    }

    /**
     * initEditText must run before setmOnClickListener because it installs the right-drawable
     * listener and text watcher. The voice button uses a touch listener rather than a click
     * listener.
     */
    private void bindListeners() {
        inputMockIcon.setOnClickListener(this);
        voiceInputButton.setOnTouchListener(new VoiceRecordTouchListener(this));
        myServicesView.setOnClickListener(this);
        switchChatToolbarIcon.setOnClickListener(this);
        servicesButton.setOnClickListener(this);
        callButton.setOnClickListener(this);
        switchServiceBarIcon.setOnClickListener(this);
        toolsBoxButton.setOnClickListener(this);
        initEditText();
        messageEditText.setmOnClickListener(this);
        sendButton.setOnClickListener(this);
        voiceInputIcon.setOnClickListener(this);
        showInputView.setOnClickListener(this);
    }

    /**
     * The emoji fragment comes from the layout (f_emoji) through the child fragment manager. This
     * call also sets fragmentManager, which toggleToolsBox and switchToolFragment use later.
     */
    private void showEmojiFragment() {
        if (fragmentManager == null) {
            fragmentManager = getChildFragmentManager();
        }

        if (emojiFragment == null) {
            emojiFragment = (EmojiconsFragment) fragmentManager
                    .findFragmentById(R.id.f_emoji);
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.show(emojiFragment);
        transaction.commit();
    }

    /**
     * Bounds are set once because setCompoundDrawables draws a drawable only inside the bounds it
     * already has.
     */
    final void setInputNormalIcon() {
        if (inputDrawable == null) {
            inputDrawable = getResources().getDrawable(R.drawable.inputbar_icon);
            inputDrawable
                    .setBounds(
                            0,
                            0,
                            inputDrawable
                                    .getMinimumWidth(),
                            inputDrawable
                                    .getMinimumHeight());
        }
        messageEditText.setCompoundDrawables(null, null,
                inputDrawable, null);
    }

    /**
     * Same caching as setInputNormalIcon, but with the focus icon.
     */
    final void setInputFocusIcon() {
        if (inputFocusDrawable == null) {
            inputFocusDrawable = getResources().getDrawable(
                    R.drawable.inputbar_icon_focus);
            inputFocusDrawable.setBounds(0, 0, inputFocusDrawable.getMinimumWidth(), inputFocusDrawable
                    .getMinimumHeight());
        }
        messageEditText.setCompoundDrawables(null, null, inputFocusDrawable, null);
    }


    /**
     * setInputNormalIcon runs first so that inputDrawable is non-null when it becomes the default
     * right drawable.
     */
    private void initEditText() {
        setInputNormalIcon();
        messageEditText.setDefaultRightDrawable(inputDrawable);
        messageEditText.setOnClickDrawableRightListener(new EmojiToggleListener(this));
        messageEditText.addTextChangedListener(new InputTextWatcher(this));
    }

    /**
     * RESIZE shrinks the window so the bar sits above the keyboard. PAN shifts the content instead
     * and keeps the layout height, which suits a fixed-height panel.
     */
    final void setSoftInputMode(int mode) {
        switch (mode) {
            case SOFT_INPUT_RESIZE:
                getActivity().getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                break;
            case SOFT_INPUT_PAN:
                getActivity().getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                break;
            default:
                break;
        }
    }

    /**
     * Applies toolsBoxHeight to the container. The cast assumes the container's parent is a
     * LinearLayout.
     */
    final void setToolsBoxHeight() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) toolsPageContainer
                .getLayoutParams();
        params.height = toolsBoxHeight;
        toolsPageContainer.setLayoutParams(params);
    }

    /**
     * Fixes the bar at 48 dp. setInputBarWrapHeight lets it follow its content again.
     */
    final void setInputBarHeight() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) inputLayout
                .getLayoutParams();
        params.height = ImUtils.dpToPx(getActivity(), 48);
        inputLayout.setLayoutParams(params);
    }

    final void setInputBarWrapHeight() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) inputLayout
                .getLayoutParams();
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        inputLayout.setLayoutParams(params);
    }

    final void updateSendButton() {
        if (hasInputText()) {
            sendButton.setEnabled(true);
        } else {
            sendButton.setEnabled(false);
        }
    }

    public void showTextInput() {
        setInputState(1);
    }

    public void showVoiceInput() {
        setInputState(INPUT_VOICE);
    }

    /**
     * Text that is only whitespace counts as empty. For example, "  " gives false and leaves send
     * disabled.
     */
    final boolean hasInputText() {
        return messageEditText.getEditableText() != null
                && !TextUtils.isEmpty(messageEditText.getEditableText().toString()
                .trim());
    }

    /**
     * State 1 shows send (enabled only with text) and hides tools. INPUT_VOICE (2) hides send and
     * shows tools. State 3 shows both. Any other value is stored but changes no view.
     */
    protected void setInputState(int state) {
        inputState = state;
        switch (state) {
            case 1:
                voiceInputButton.setVisibility(View.GONE);
                voiceInputIcon.setVisibility(View.VISIBLE);
                sendButton.setVisibility(View.VISIBLE);
                toolsBoxButton.setVisibility(View.GONE);
                updateSendButton();
                break;

            case INPUT_VOICE:
                sendButton.setVisibility(View.GONE);
                voiceInputButton.setVisibility(View.GONE);

                voiceInputIcon.setVisibility(View.VISIBLE);
                toolsBoxButton.setVisibility(View.VISIBLE);
                break;

            case 3:
                sendButton.setVisibility(View.VISIBLE);
                voiceInputIcon.setVisibility(View.VISIBLE);

                voiceInputButton.setVisibility(View.GONE);
                toolsBoxButton.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
    }

    /**
     * The session must be non-null. conversation is derived from it at once and is what text and
     * images are sent to.
     */
    public void setSession(Session session) {
        this.session = session;
        this.conversation = session.getConversation();
    }

    public void setChatCallback(Callback<ChatMessage> chatCallback) {
        this.chatCallback = chatCallback;
    }

    /**
     * Dispatches on the clicked view's id. Ids with no branch do nothing.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.switch_service_bar) {
            onServiceBarSwitch();
        } else if (view.getId() == R.id.tools_box_btn) {
            toggleToolsBox();
        } else if (view.getId() == R.id.im_switch_chat_toolbar) {
            onToolbarSwitch();
        } else if (view.getId() == R.id.et_sendmessage) {
            onInputTextClick();
        } else if (view.getId() == R.id.btn_send) {
            sendMessage();
        } else if (view.getId() == R.id.tv_services) {
            StatsReportHelper.onEventWithLabel(getActivity(), "View_Dialogue_Operate", "在对话页点击查看ta的服务");
            // ClickGuard drops fast repeat taps. fromUser stays null when no chat fragment is set,
            // and it is passed to session.title as is.
            if(!ClickGuard.isFastDoubleClick()) {
                String fromUser = null;
                if (chatFragment != null) {
                    fromUser = chatFragment.getSessionName();
                }
                ProviderServicesListFregment.launch(getActivity(), ImHelper.getOtherPeerId(conversation), session.title(fromUser));
            }
        } else if (view.getId() == R.id.img_voice_input_icon) {
            switchToVoiceInput();
        } else if (view.getId() == R.id.iv_show_input) {
            switchToTextInput();
        } else if (view.getId() == R.id.tv_call) {
            showCallDialog();
        } else if (view.getId() == R.id.tv_my_services) {
            onMyServicesClick();
        }
    }


    /**
     * The dialog is built once with both buttons bound to listeners that hold this fragment. The
     * stats event fires only when it is actually shown, not when it is already open.
     */
    private void showCallDialog() {
        if (callDialog == null) {
            callDialog = new CommonDialog(getActivity());
            callDialog.setTitle(R.string.call_little_phone);
            callDialog.setCancelButton(R.string.button_no, new DismissClickListener(this));
            callDialog.setPositiveButton(R.string.button_call, new CallClickListener(this));
        }
        if (!callDialog.isShowing()) {
            StatsReportHelper.onEventWithLabel(getActivity(), "View_Dialogue_Operate",
                    "在对话页点击电话联系");
            callDialog.show();
        }
    }

    /**
     * False once the activity is detached or finishing.
     */
    final boolean isActivityAlive() {
        return getActivity() != null && !getActivity().isFinishing();
    }

    /**
     * Does nothing when already in text mode with the IME accepting input. Coming from a panel
     * before any keyboard height is known, it opens the keyboard and hides the input bar 100 ms
     * later. Otherwise a panel is hidden 100 ms later. For example, from TOOLS_EMOJI with
     * toolsBoxInited true: RESIZE, HidePanelRunnable after 100 ms, keyboard shown, mode TEXT.
     */
    private void onInputTextClick() {
        if (inputMode != INPUT_MODE_TEXT || !ImUtils.isImeAcceptingText(getActivity())) {
            postHideEvent();

            if (!toolsBoxInited && (inputMode == INPUT_MODE_TOOLS_EMOJI
                    || inputMode == INPUT_MODE_TOOLS_SEND)) {
                setSoftInputMode(SOFT_INPUT_RESIZE);
                ImUtils.showKeyboard(getActivity(), messageEditText);
                toolsBoxInited = true;
                messageEditText.postDelayed(new HideInputBarRunnable(this), 100L);
                inputMode = INPUT_MODE_TEXT;
            } else {
                if (inputMode == INPUT_MODE_WRITE) {
                    setSoftInputMode(SOFT_INPUT_RESIZE);
                    toolsBoxInited = true;
                } else {
                    if (inputMode == INPUT_MODE_TOOLS_SEND
                            || inputMode == INPUT_MODE_TOOLS_EMOJI) {
                        setSoftInputMode(SOFT_INPUT_RESIZE);
                        messageEditText.postDelayed(new HidePanelRunnable(this), 100L);
                        toolsBoxInited = true;
                    }
                }
                ImUtils.showKeyboard(getActivity(), messageEditText);
                inputMode = INPUT_MODE_TEXT;
            }
        }
    }

    /**
     * Setting the text to itself and then moving the selection to its length puts the caret after
     * the last character.
     */
    private void switchToTextInput() {
        setSoftInputMode(SOFT_INPUT_RESIZE);
        messageEditText.setText(messageEditText.getText());
        CharSequence charSequence = messageEditText.getText();
        if (charSequence instanceof Spannable) {
            Spannable spanText = (Spannable) charSequence;
            Selection.setSelection(spanText, charSequence.length());
        }
        setToolsBoxVisible(false);
        messageEditText.setVisibility(View.VISIBLE);
        voiceInputButton.setVisibility(View.GONE);
        voiceInputIcon.setVisibility(View.VISIBLE);
        showInputView.setVisibility(View.GONE);
        // Restores only the buttons that switchToVoiceInput recorded as shown.
        if (sendButtonWasVisible) {
            sendButton.setVisibility(View.VISIBLE);
        }
        if (toolsButtonWasVisible) {
            toolsBoxButton.setVisibility(View.VISIBLE);
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) voiceInputButton
                .getLayoutParams();
        // Undoes the 15 dp right margin that switchToVoiceInput adds to the voice button.
        params.rightMargin = 0;
        voiceInputButton.setLayoutParams(params);
        postHideEvent();
        ImUtils.showKeyboard(getActivity(), messageEditText);
        messageEditText.setFocusable(true);
        messageEditText.setFocusableInTouchMode(true);
        messageEditText.requestFocus();
        inputMode = INPUT_MODE_TEXT;
    }

    /**
     * Ends in WRITE mode with the keyboard and panel closed. isShown is false when any ancestor is
     * hidden, so the snapshot records what was really on screen.
     */
    private void switchToVoiceInput() {
        setSoftInputMode(SOFT_INPUT_RESIZE);
        setInputNormalIcon();
        setToolsBoxVisible(false);
        ImUtils.hideKeyboard(getActivity(), messageEditText);
        inputMode = INPUT_MODE_WRITE;

        messageEditText.setVisibility(View.GONE);
        voiceInputButton.setVisibility(View.VISIBLE);
        voiceInputIcon.setVisibility(View.GONE);
        showInputView.setVisibility(View.VISIBLE);

        sendButtonWasVisible = sendButton.isShown();
        sendButton.setVisibility(View.GONE);
        toolsButtonWasVisible = toolsBoxButton.isShown();
        toolsBoxButton.setVisibility(View.GONE);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) voiceInputButton
                .getLayoutParams();
        params.rightMargin = ImUtils.dpToPx(getActivity(), 15);
        voiceInputButton.setLayoutParams(params);
    }

    private void sendMessage() {
        // In emoji mode the current right icon is kept.
        if (inputMode != INPUT_MODE_TOOLS_EMOJI) {
            setInputNormalIcon();
        }
        voiceInputButton.setVisibility(View.GONE);
        String text = messageEditText.getText().toString().trim();
        // Only a SingleSession sends through the IM engine. Any other session gets a local system
        // message.
        if (session instanceof SingleSession) {
            int length = text.length();
            // Trimmed length must be from 1 to 5000. For example, 5001 characters sends nothing
            // and keeps the text in the box.
            if (length > 0 && length <= 5000) {
                try {
                    Message message = ImMessageCreator.createTextMessage(text);
                    messageEditText.setText("");
                    message.sendTo(conversation, sendCallback);
                    StatsReportHelper.onEventWithLabel(getActivity(), "View_Dialogue_Operate",
                            "发送文字");
                } catch (RuntimeException e) {
                    // The engine reports it is not launched by this exact message text. IM is
                    // initialised again, but this message is not resent.
                    if ("please call IMEngine.launch method first".equals(e.getMessage())) {
                        LifeServiceApp.getInstance().initIm(AppState.getAppContext());
                    }
                }
            }
        } else {
            // This path has no length check, so even empty text produces a message. It is marked
            // with status 2, stamped with the current time, given the app launch time as sender
            // id, and posted as a MessageViewEvent(2) on the default EventBus.
            SystemMessage message = new SystemMessage();
            message.setSystemMessageContent(new TextSystemMessageContent(text));
            message.setStatus(2);

            message.setCreatedTime(System.currentTimeMillis());

            message.setConversation(session.getSystemConversation());
            message.setSenderId(LifeServiceApp.getLaunchTime());
            MessageViewEvent event = new MessageViewEvent(2);
            event.setSystemMessage(message);
            EventBus.getDefault().post(event);
            messageEditText.setText("");
        }
    }

    /**
     * Closes the keyboard, returns to the input layout and resets inputMode to WRITE.
     */
    private void onToolbarSwitch() {
        ImUtils.hideKeyboard(getActivity(), messageEditText);
        switchLayoutMode(LAYOUT_MODE_INPUT);
        resetInputMode();
    }

    /**
     * Fragments are looked up again each time. If the tools panel is open and visible, this
     * returns to the keyboard in TEXT mode. Otherwise it shows the container (unless already in
     * TOOLS_SEND), hides the keyboard, shows the tools fragment and applies toolsBoxHeight.
     */
    private void toggleToolsBox() {
        postHideEvent();
        setInputNormalIcon();
        emojiFragment = (EmojiconsFragment) fragmentManager
                .findFragmentById(R.id.f_emoji);
        toolBoxFragment = (ChatMessageToolsBox) fragmentManager
                .findFragmentById(R.id.f_toolbox);
        if (inputMode == INPUT_MODE_TOOLS_SEND && toolsPageContainer.isShown() && toolBoxFragment
                .isVisible()) {
            setSoftInputMode(SOFT_INPUT_PAN);
            ImUtils.showKeyboard(getActivity(), messageEditText);
            messageEditText.setFocusable(true);
            messageEditText.setFocusableInTouchMode(true);
            messageEditText.requestFocus();
            inputMode = INPUT_MODE_TEXT;
        } else {
            if (inputMode != INPUT_MODE_TOOLS_SEND) {
                setSoftInputMode(SOFT_INPUT_PAN);
                toolsPageContainer.setVisibility(View.VISIBLE);
            }
            ImUtils.hideKeyboard(getActivity(), messageEditText);
            switchToolFragment(INPUT_MODE_TOOLS_SEND);
            inputMode = INPUT_MODE_TOOLS_SEND;
            setToolsBoxHeight();
        }
    }

    /**
     * Switching to the service bar also hides the keyboard, through switchLayoutMode.
     */
    private void onServiceBarSwitch() {
        setSoftInputMode(SOFT_INPUT_RESIZE);
        setInputNormalIcon();
        switchLayoutMode(LAYOUT_MODE_SERVICE_BAR);
    }

    /**
     * The dialog is created and bound to the session only once. Later calls only update the
     * source, kind and from values before showing it again.
     */
    private void showOrderDialog(long orderSource, int orderKind, int from) {
        if (servicePopup != null && servicePopup.isShowing()) {
            servicePopup.dismiss();
        }
        if (orderDialog == null) {
            orderDialog = new OrderCreateDialog(getActivity());
            orderDialog.openForSession(session);
        }
        orderDialog.setOrderSource(orderSource);
        orderDialog.setFrom(from);
        orderDialog.setOrderKind(orderKind);
        orderDialog.show();
        StatsReportHelper.onEventWithLabel(getActivity(), "View_Dialogue_Operate", "在对话页点击发起订单");
    }

    /**
     * Passes source -1, kind 1 and from 102.
     */
    final void onMyServicesClick() {
        showOrderDialog(-1L, 1, 102);
    }

    /**
     * Posts event code 8 through EventHub.
     */
    final void postHideEvent() {
        EventHub.post(new MessageViewEvent(8));
    }

    /**
     * isShown also reports false when an ancestor is hidden, so asking for visible may set VISIBLE
     * on a view that already has it.
     */
    private void setToolsBoxVisible(boolean visible) {
        if (!visible) {
            if (toolsPageContainer.isShown()) {
                toolsPageContainer.setVisibility(View.GONE);
            }
        } else if (!toolsPageContainer.isShown()) {
            toolsPageContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Dispatches on event.message. Codes not matched here are ignored.
     */
    public void onEventMainThread(MessageViewEvent event) {
        if (event.message == 1) {
            // 当键盘高后，记录键盘高度到preference中，以便下次显示
            if (event.getHeight() > maxHeight) {
                maxHeight = event.getHeight();
            }
            // The panel counts as collapsed when a positive full height is reported and the
            // current height is smaller. For example, full 1800 and height 1100.
            boolean panelCollapse = event.getFullHeight() > 0 && event.getHeight() < event.getFullHeight();
            if (!panelCollapse && toolsBoxPendingShow) {
                toolsBoxPendingShow = false;
                toolsPageContainer.setVisibility(View.VISIBLE);
            }

            // When full height equals the largest height seen and text mode is active, the gap
            // becomes the new panel height and is saved. In the example, 1800 − 1100 gives 700 px.
            boolean keyboardChanged = panelCollapse && (maxHeight == event.getFullHeight());
            if (keyboardChanged && inputMode == INPUT_MODE_TEXT) {
                toolsBoxHeight = event.getFullHeight() - event.getHeight();
                toolsBoxInited = true;
                saveToolsBoxState();

                if (toolsPageContainer.isShown()) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) toolsPageContainer
                            .getLayoutParams();
                    params.height = toolsBoxHeight;
                    toolsPageContainer.setLayoutParams(params);
                }
            }
        } else if (event.message == 3) {
            // The services button follows the provider flag. My-services shows only for hidden
            // inner users.
            servicesButton
                    .setVisibility(event.isServiceProvider() ? View.VISIBLE : View.GONE);
            myServicesView.setVisibility(event.isHidden()
                    && event.isInnerUser() ? View.VISIBLE : View.GONE);
            if (event.isInnerUser()) {
                if (event.isHidden()) {
                    switchLayoutMode(LAYOUT_MODE_SERVICE_BAR);
                    onMyServicesClickMenu();
                } else {
                    switchLayoutMode(LAYOUT_MODE_INPUT);
                }
            }

            // A visible flag overrides the layout chosen above with MY_SERVICES_BTN.
            if (event.isVisible()) {
                switchLayoutMode(LAYOUT_MODE_MY_SERVICES_BTN);
            }
        } else if (event.message == 4) {
            // Posting to the view runs the snapshot after the current layout pass.
            inputMockIcon.post(new ChatSnapshotTask(this));
        } else if (event.message == 5) {
            inputMockIcon.setVisibility(View.GONE);
            transmitterLayout.setVisibility(View.VISIBLE);
        } else if (event.message == 7) {
            resetInputMode();
        } else if (event.message == 12) {
            resetInputMode();
        } else if (event.message == 14) {
            // Uses the event's timestamp, layout mode and status as the order source, kind and
            // from.
            showOrderDialog(event.getTimestamp(), event.getLayoutMode(), event.getStatus());
        }
    }

    /**
     * Undoes whatever the current mode opened, then always leaves inputMode at WRITE.
     */
    private void resetInputMode() {
        if (inputMode == INPUT_MODE_TEXT) {
            ImUtils.hideKeyboard(getActivity(), messageEditText);
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        } else if (inputMode == INPUT_MODE_TOOLS_EMOJI) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            setInputNormalIcon();
            setToolsBoxVisible(false);
        } else if (inputMode == INPUT_MODE_TOOLS_SEND) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            setToolsBoxVisible(false);
        }

        inputMode = INPUT_MODE_WRITE;
    }

    /**
     * apply() writes asynchronously. The in-memory toolsBoxHeight is already current.
     */
    private void saveToolsBoxState() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(PERF_KEY_TOOLBOX_INITED, true);
        editor.putInt(PERF_KEY_TOOLBOX_HEIGHT, toolsBoxHeight);
        editor.apply();
    }


    @Override
    public void onEmojiconBackspaceClicked(View v) {
        // Acts only for the emoji panel's own backspace view.
        if (v.getId() == R.id.emojis_backspace) {
            EmojiconsFragment.backspace(messageEditText);
        }
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        EmojiconsFragment.input(messageEditText, emojicon);
    }

    /**
     * Returns true when back was consumed. The guide and the popups come first. Text mode returns
     * false so the default handling runs. A panel mode closes the panel, restores the 48 dp bar
     * and returns to WRITE.
     */
    public boolean onBackPressed() {
        boolean handled = true;
        if (serviceMenu != null && serviceMenu.isGuideShown()) {
            serviceMenu.hideGuide();
        } else if (providerPopup != null && providerPopup.isShowing()) {
            providerPopup.dismiss();
        } else if (servicePopup != null && servicePopup.isShowing()) {
            servicePopup.dismiss();
        } else if (inputMode == INPUT_MODE_TEXT) {
            handled = false;
        } else if (inputMode != INPUT_MODE_WRITE) {
            toolsPageContainer.setVisibility(View.GONE);
            ImUtils.hideKeyboard(getActivity(), messageEditText);
            setInputBarHeight();
            setInputNormalIcon();
            inputMode = INPUT_MODE_WRITE;
        } else {
            handled = false;
        }

        return handled;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.d(TAG, "onActivityResult");
        // Request 0 brings a list of picked photos under "photos". Request 1 brings a camera
        // result whose data URI path points to the picture file.
        if (resultCode == Activity.RESULT_OK) {
            Activity activity = getActivity();
            if (requestCode == 0 && data != null) {
                List<ImageEntry> list = (List<ImageEntry>) data
                        .getSerializableExtra("photos");

                // Each picture is uploaded separately, with one stats event per picture.
                for (ImageEntry f : list) {
                    if (imageSender != null) {
                        Log.d(TAG, "select photo=" + f.getPath());
                        imageSender.loadMessages(f.getPath(), conversation, true,
                                imageSendCallback);
                        StatsReportHelper.onEventWithLabel(getActivity(), "View_Dialogue_Operate",
                                "发送相册图片");
                    }
                }
            } else if (requestCode == 1) {
                Log.e("chat page", "chat=" + chatFragment);
                if (data != null && data.getData() != null) {
                    File f = new File(data.getData().getPath());
                    if (!f.exists()) {
                        Toast.makeText(getActivity(), R.string.capture_error, Toast.LENGTH_LONG)
                                .show();
                        return;
                    } else {
                        // The picture is decoded downsampled, rotated by its EXIF data, and
                        // written back over the same file as a JPEG at quality 80, so the upload
                        // sends the rotated version.
                        Bitmap img = decodeSampledBitmap(f.getAbsolutePath());
                        Bitmap thumblBitmap = BitmapRotator.rotateByExif(f.getAbsolutePath(),
                                img);
                        if (thumblBitmap != null) {
                            try {
                                BufferedOutputStream bos = new BufferedOutputStream(
                                        new FileOutputStream(f));
                                thumblBitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                                bos.flush();
                                bos.close();
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            if (imageSender != null) {
                                imageSender.loadMessages(f.getPath(), conversation, true,
                                        imageSendCallback);
                                StatsReportHelper.onEventWithLabel(getActivity(), "View_Dialogue_Operate",
                                        "发送拍照图片");
                            }
                        } else {
                            Toast.makeText(getActivity(), R.string.capture_error, Toast.LENGTH_LONG)
                                    .show();
                            return;
                        }
                    }
                } else {
                    Toast.makeText(getActivity(), R.string.capture_error, Toast.LENGTH_LONG).show();
                    return;
                }
            }
        }
    }

    /**
     * The first decode reads only the dimensions. The second decodes pixels with the sample size
     * computed from them.
     */
    public Bitmap decodeSampledBitmap(String filename) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(filename, options);

        options.inSampleSize = calculateInSampleSize(options);

        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filename, options);
    }

    /**
     * Landscape pictures compare height with display height; others compare width with screen
     * width. For example, 4000×3000 on 1080×1920 gives round(3000/1920) = 2, and 3000×4000 gives
     * round(3000/1080) = 3. A picture within both limits gives 1.
     */
    public int calculateInSampleSize(BitmapFactory.Options options) {
        int inSampleSize = 1;
        final int rawHeight = options.outHeight;
        final int rawWidth = options.outWidth;
        int n_windowHeight = ImUtils.getDisplayHeight(getActivity());
        int n_windowWidth = ImUtils.getScreenWidth(getActivity());
        if (rawHeight > n_windowHeight || rawWidth > n_windowWidth) {
            if (rawWidth > rawHeight) {
                inSampleSize = Math.round((float) rawHeight / (float) n_windowHeight);
            } else {
                inSampleSize = Math.round((float) rawWidth / (float) n_windowWidth);
            }

        }
        return inSampleSize;
    }


    public void setChatFragment(ChatFragment chatFragment) {
        this.chatFragment = chatFragment;
    }

    /**
     * Success and progress convert the engine message through messageConverter before calling
     * chatCallback. An exception reads "code" and "reason" from the bundle. Progress passes arg1.
     * Show and hide touch only ImageSendMessage items found in chatFragment's adapter.
     */
    @Override
    public void handleMessage(android.os.Message msg) {
        if (msg.what == IM_MESSAGE_SEND_SUCCESS) {
            Message message = (Message) msg.obj;
            if (chatCallback != null) {
                chatCallback.onSuccess(messageConverter.dispatchChatMessage(message));
            }
        } else if (msg.what == IM_MESSAGE_SEND_EXCEPTION) {
            Bundle b = msg.getData();
            if (chatCallback != null) {
                chatCallback.onException(b.getString("code"), b.getString("reason"));
            }
        } else if (msg.what == IM_MESSAGE_SEND_PROGRSS) {
            Message message = (Message) msg.obj;
            if (chatCallback != null) {
                chatCallback.onProgress(messageConverter.dispatchChatMessage(message), msg.arg1);
            }
        } else if (msg.what == IM_MESSAGE_SEND_PROGRESS_SHOW) {
            if (chatFragment != null) {
                ChatMessageAdapter adapter = chatFragment.getMessageAdapter();
                if (adapter != null) {
                    ChatMessage messageBody = adapter.findMessage((Message) msg.obj);
                    if (messageBody != null && messageBody instanceof ImageSendMessage) {
                        ((ImageSendMessage) messageBody).showUploadProgresss(getActivity(), msg.arg1);
                    }
                }
            }
        } else if (msg.what == IM_MESSAGE_SEND_PROGRESS_HIDE) {
            if (chatFragment != null) {
                ChatMessageAdapter adapter = chatFragment.getMessageAdapter();
                if (adapter != null) {
                    ChatMessage messageBody = adapter.findMessage((Message) msg.obj);
                    if (messageBody != null && messageBody instanceof ImageSendMessage) {
                        ((ImageSendMessage) messageBody).hideUploadProgresss();
                    }
                }
            }
        }
    }

    /**
     * Sets the flag, requests audio focus from AudioPlayer and calls markRead on imageSender for
     * this conversation.
     */
    final void startVoiceRecording() {
        voiceRecording = true;
        AudioPlayer.getInstance().requestFocus();
        imageSender.markRead(conversation);
    }

    /**
     * Acts only if recording was started. It calls imageSender.connect, gives up audio focus and
     * records a stats event.
     */
    final void finishVoiceRecording() {
        if (voiceRecording) {
            voiceRecording = false;
            imageSender.connect();
            AudioPlayer.getInstance().abandonFocus();
            StatsReportHelper.onEventWithLabel(getActivity(), "View_Dialogue_Operate", "发送语音");
        }
    }

    /**
     * Acts only if recording was started. It calls imageSender.disconnect and, unlike finish,
     * leaves audio focus as it is.
     */
    final void cancelVoiceRecording() {
        if (voiceRecording) {
            voiceRecording = false;
            imageSender.disconnect();
        }
    }

    /**
     * Shows one fragment and hides the other in a single transaction. Any other mode commits an
     * empty transaction. toolBoxFragment must already be looked up, as toggleToolsBox does before
     * calling this.
     */
    final void switchToolFragment(int mode) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (mode == INPUT_MODE_TOOLS_EMOJI) {
            transaction.show(emojiFragment);
            transaction.hide(toolBoxFragment);
        } else if (mode == INPUT_MODE_TOOLS_SEND) {
            transaction.show(toolBoxFragment);
            transaction.hide(emojiFragment);
        }
        transaction.commit();
    }

    /**
     * A new GuideController replaces any earlier one on each call, with 101 and 100 passed to
     * sendShowGuide.
     */
    private void onMyServicesClickMenu() {
        serviceMenu = new GuideController(getActivity());
        serviceMenu.sendShowGuide(101, 100);
        serviceMenu
                .setGuideListener(new ToolboxListener(this));
    }
}
