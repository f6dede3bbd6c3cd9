/*
 * Keeps one process-wide IM engine behind a static flag: isLogin, the login methods and
 * conversation creation start it through reinitImEngineIfNeeded, while logout only reads the flag.
 * Logins pass an ALoginParam to AuthService, and LoginResult turns its answer into an AuthEvent
 * posted on the main thread. Opening a chat creates or fetches the one-to-one conversation and
 * starts ChatImActivity from OpenChatCallback. The login-gated variants first run the app login
 * through runLoggedIn; for services they then fetch the IM account through ImUserTask and
 * AccountCallback.
 */
package com.uc.searchbox.lifeservice.im;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.auth.ALoginParam;
import com.alibaba.wukong.auth.AuthInfo;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMEngine;
import com.alipay.aliusergw.biz.shared.processer.login.UnifyLoginRes;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.engine.dto.account.TokenInfo;
import com.uc.searchbox.engine.dto.account.AccountInfo;
import com.uc.searchbox.engine.dto.service.IMAccount;
import com.uc.searchbox.engine.request3.ImUserTask;
import com.uc.searchbox.event.EventHub;
import com.uc.searchbox.event.StateEvent;
import com.uc.searchbox.lifeservice.im.event.AuthEvent;
import com.uc.searchbox.lifeservice.im.imkit.base.ImServices;
import com.uc.searchbox.lifeservice.im.imkit.base.sender.MediaMessageSender;
import com.uc.searchbox.lifeservice.im.imkit.chat.controller.ChatImActivity;
import com.uc.searchbox.lifeservice.im.imkit.route.ImRouteRegister;
import com.uc.searchbox.lifeservice.im.imkit.session.model.SingleSession;
import com.uc.searchbox.lifeservice.login.LoginCallback;
import com.uc.searchbox.lifeservice.login.LoginHelper;

/**
 * IM entry for the rest of the app: engine start, login and logout, and opening chats.
 * Login results go out as AuthEvent 30/31 (login), 32/33 (relogin), 35 (kicked out) and 37
 * (logout).
 */
public class ImHelper {
    /**
     * Set only after every start-up step has returned, so a step that throws leaves it false and
     * the next call repeats the whole start-up.
     */
    private static boolean engineReady;

    /**
     * Starts the IM engine with its user profiles, registers the chat rows and the message
     * listener; later calls find them running.
     */
    public static synchronized void reinitImEngineIfNeeded() {
        // The check and the set run under the class lock, so concurrent first calls start the
        // engine and register the kick-out receiver just once; a second registration would turn
        // each kick-out into two AuthEvent 35 posts.
        if (engineReady) {
            return;
        }
        Context context = AppState.getAppContext();
        IMEngine.launch(context);
        IMEngine.setUserAvailable(true);
        ImRouteRegister.bootwrapped();
        MediaMessageSender.getInstance().init(context);
        LocalBroadcastManager.getInstance(context).registerReceiver(new KickoutReceiver(),
                new IntentFilter("com.alibaba.wukong.auth.KICKOUT"));
        engineReady = true;
    }

    public static boolean isLogin() {
        // Asking for the login state starts the engine as a side effect when it is not running
        // yet.
        reinitImEngineIfNeeded();
        return AuthService.getInstance().isLogin();
    }

    public static AuthInfo getLatestAuthInfo() {
        return AuthService.getInstance().latestAuthInfo();
    }

    /**
     * Logs in to IM with the signature the app server gave for this account.
     */
    public static void loginIm(Context context, long openId, String nonce, long timestamp, String signature) {
        reinitImEngineIfNeeded();
        // Results go out as AuthEvent 30 on success or 31 on failure, with no listener to finish.
        login(openId, nonce, timestamp, signature, new LoginResult(30, 31, null));
    }

    /**
     * Logs in again with the signature of the saved account; without one the listener only
     * hears start and finish.
     */
    public static void reloginWithListener(EmptyChatStateListener listener) {
        listener.onStart();
        AccountInfo account = LoginHelper.getAccountInfo();
        // Without a saved login signature there is nothing to sign in with, so onFinish follows
        // onStart at once and no AuthEvent is posted.
        if (account == null || account.login == null) {
            listener.onFinish();
            return;
        }
        reinitImEngineIfNeeded();
        // Relogin results use codes 32 and 33, and the listener gets onFinish after the event is
        // handed to EventHub in either case.
        login(account.openId, account.login.nonce, account.login.timestamp, account.login.signature,
                new LoginResult(32, 33, listener));
    }

    /**
     * Shared by loginIm and reloginWithListener, which differ only in the event codes and listener
     * they pass in result.
     */
    private static void login(long openId, String nonce, long timestamp, String signature, LoginResult result) {
        ALoginParam param = new ALoginParam();
        param.openId = openId;
        param.nonce = nonce;
        param.timestamp = timestamp;
        param.signature = signature;
        AuthService.getInstance().login(param, result);
    }

    public static void logout() {
        // AuthService is asked to log out only when the engine was started and holds a login, so
        // logging out never starts the engine. AuthEvent 37 is posted in every case, on the
        // calling thread through EventHub.post rather than postOnMainThread.
        if (engineReady && AuthService.getInstance().isLogin()) {
            AuthService.getInstance().logout();
        }
        EventHub.post(new AuthEvent(37));
    }

    /**
     * The other member of a one-to-one conversation.
     */
    public static long getOtherPeerId(Conversation conversation) {
        return conversation.getPeerId();
    }

    /**
     * Clears the conversation's unread count, then posts StateEvent(code) so badges refresh.
     */
    public static void markConversationRead(String conversationId, final int code) {
        // The badge event is posted only when the lookup succeeds; failures are dropped. Inside
        // the callbacks, code in onException is that method's String parameter, not the int event
        // code.
        ImServices.getConversationService().getConversation(new Callback<Conversation>() {
            @Override
            public void onSuccess(Conversation conversation) {
                conversation.resetUnreadCount();
                EventHub.postOnMainThread(new StateEvent(code));
            }

            @Override
            public void onException(String code, String reason) {
            }

            @Override
            public void onProgress(Conversation conversation, int progress) {
            }
        }, conversationId);
    }

    /**
     * Gets (or creates) the one-to-one conversation with this user.
     */
    public static void createConversationWithCallback(Activity activity, Callback<Conversation> callback, long openId) {
        reinitImEngineIfNeeded();
        // Unlike markConversationRead, this starts the engine before asking for the conversation,
        // which arrives in callback.
        ImServices.getConversationService().createConversation(callback, null, null, null, 1, Long.valueOf(openId));
    }

    public static void openChat(Activity activity, long openId, String label) {
        // This overload and openChatById both pass a null name.
        openChat(activity, openId, null, label);
    }

    public static void openChatById(Activity activity, long openId, String label) {
        openChat(activity, openId, null, label);
    }

    public static void openSingleChat(Activity activity, long openId, String name, String label) {
        openChat(activity, openId, name, label);
    }

    /**
     * Opens the chat with this user; name is shown until the user's own name is known.
     */
    public static void openChat(Activity activity, long openId, String name, String label) {
        createConversationWithCallback(activity, new OpenChatCallback(activity, name, label), openId);
    }

    /**
     * Logs in first when needed, then opens the chat with this user.
     */
    public static void openChatWithLoginSimple(final Activity activity, final String openId, final String name,
                                               final ChatLoginListener listener, final String label) {
        runLoggedIn(activity, new Runnable() {
            @Override
            public void run() {
                // openId must be a decimal number; otherwise parseLong throws
                // NumberFormatException after the login has already happened. The listener hears
                // the id before the chat opens.
                long id = Long.parseLong(openId);
                listener.onAccountId(id);
                openChat(activity, id, name, label);
            }
        });
    }

    /**
     * Logs in first when needed, finds the IM account of the service from the app server, then
     * opens the chat with it.
     */
    public static void openChatWithLogin(final Activity activity, final String phone, final String serviceId,
                                         final String sourceId, final String name, final ChatLoginListener listener,
                                         final String label) {
        runLoggedIn(activity, new Runnable() {
            @Override
            public void run() {
                // The chat opens from AccountCallback once the server returns the IM account;
                // onRequestSent runs only after deliverResult has returned.
                ImUserTask task = new ImUserTask(new AccountCallback(activity, name, listener, label));
                task.setParams(null, phone, serviceId, sourceId);
                task.deliverResult(listener.getRequestParam());
                listener.onRequestSent();
            }
        });
    }

    private static void runLoggedIn(Activity activity, final Runnable action) {
        // When already logged in, the action runs at once on the calling thread.
        if (LoginHelper.isLoggedIn()) {
            action.run();
            return;
        }
        // Otherwise the action waits for a successful app login. On error or cancel it is dropped,
        // and neither the caller nor its listener hears anything.
        LoginHelper.showLogin(activity, new LoginCallback() {
            @Override
            public void onLoginSuccess(TokenInfo tokenInfo, UnifyLoginRes pub) {
                action.run();
            }

            @Override
            public void onLoginError(String errorMsg) {
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Turns one AuthService login answer into an AuthEvent: success carries the AuthInfo, failure
     * the engine's code and reason. loginIm uses the pair 30/31, relogin 32/33.
     */
    private static class LoginResult implements Callback<AuthInfo> {
        final int success;
        final int failure;
        final EmptyChatStateListener listener;

        LoginResult(int success, int failure, EmptyChatStateListener listener) {
            this.success = success;
            this.failure = failure;
            this.listener = listener;
        }

        @Override
        public void onSuccess(AuthInfo authInfo) {
            AuthEvent event = new AuthEvent(success);
            event.setAuthInfo(authInfo);
            EventHub.postOnMainThread(event);
            // The listener is null for loginIm, so only relogin callers get onFinish.
            if (listener != null) {
                listener.onFinish();
            }
        }

        @Override
        public void onException(String code, String reason) {
            AuthEvent event = new AuthEvent(failure);
            event.setErrorCode(code);
            event.setDescription(reason);
            EventHub.postOnMainThread(event);
            if (listener != null) {
                listener.onFinish();
            }
        }

        @Override
        public void onProgress(AuthInfo authInfo, int progress) {
        }
    }

    private static class OpenChatCallback implements Callback<Conversation> {
        final Activity activity;
        final String name;
        final String label;

        OpenChatCallback(Activity activity, String name, String label) {
            this.activity = activity;
            this.name = name;
            this.label = label;
        }

        @Override
        public void onSuccess(Conversation conversation) {
            ChatImActivity.start(activity, new SingleSession(conversation), "View_Dialogue", label, name, null);
        }

        @Override
        public void onException(String code, String reason) {
            // Only code 408 triggers a relogin, with a listener that does nothing; the chat is not
            // reopened afterwards, and any other failure is dropped.
            if ("408".equals(code)) {
                reloginWithListener(new EmptyChatStateListener());
            }
        }

        @Override
        public void onProgress(Conversation conversation, int progress) {
        }
    }

    private static class AccountCallback extends JsonTaskCallback<IMAccount> {
        final Activity activity;
        final String name;
        final ChatLoginListener listener;
        final String label;

        AccountCallback(Activity activity, String name, ChatLoginListener listener, String label) {
            this.activity = activity;
            this.name = name;
            this.listener = listener;
            this.label = label;
        }

        @Override
        public void onSuccess(IMAccount account) {
            // Loading is hidden before either outcome is reported. The chat then opens with the
            // openId the server returned, not one the caller passed.
            listener.hideLoading();
            listener.onAccountId(account.openId);
            openChat(activity, account.openId, name, label);
        }

        @Override
        public void onError(TaskError error) {
            listener.hideLoading();
            listener.onError(error);
        }
    }

    private static class KickoutReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Registered once by reinitImEngineIfNeeded for the engine's kick-out broadcast; each
            // broadcast becomes AuthEvent 35 on the main thread.
            EventHub.postOnMainThread(new AuthEvent(35));
        }
    }
}
