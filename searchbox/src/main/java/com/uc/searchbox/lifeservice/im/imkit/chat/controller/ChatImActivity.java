/*
 * Hosts one chat: a ChatFragment for the conversation and a ChatMessageTransmitter for sending,
 * both bound to the Session passed through start. On a fresh launch onCreate builds and adds both
 * fragments; when state is restored, onRestoreInstanceState re-initialises IM, finds the fragments
 * by tag and swaps in a new ChatFragment. ChatStateManager gets the open conversation id, and
 * setConnected is set true in onStart and false in onStop. Back presses go to the transmitter
 * first, then to the chat fragment.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.uc.searchbox.base.BaseFragmentActivity;
import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.lifeservice.LifeServiceApp;
import com.uc.searchbox.lifeservice.R;
import com.uc.searchbox.lifeservice.im.ImHelper;
import com.uc.searchbox.lifeservice.im.imkit.session.model.Session;
import com.uc.searchbox.lifeservice.im.util.UiUtils;

public class ChatImActivity extends BaseFragmentActivity {
    private ChatFragment chatFragment = null;
    private ChatMessageTransmitter transmitter;
    private Session session;
    private String albumPicPath;
    private FragmentManager fragmentManager;

    /**
     * The session travels as a Serializable extra. The stats event is sent only when both event
     * and label are non-empty, and the name and customer-service extras are added only when they
     * are non-empty.
     */
    public static void start(Context context, Session session, String event, String label, String storeName, String isCustomerService) {
        Intent intent = new Intent(context, ChatImActivity.class);
        intent.putExtra("session_conversation", session);
        if (!TextUtils.isEmpty(event) && !TextUtils.isEmpty(label)) {
            StatsReportHelper.onEventWithLabel(context, event, label);
        }
        if (!TextUtils.isEmpty(storeName)) {
            intent.putExtra("session name", storeName);
        }
        if (!TextUtils.isEmpty(isCustomerService)) {
            intent.putExtra("is customer service", isCustomerService);
        }
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // On a restore, the engine is re-initialised if needed before super.onCreate runs;
        // everything below is skipped in that case and left to onRestoreInstanceState.
        if (savedInstanceState != null) {
            ImHelper.reinitImEngineIfNeeded();
        }
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.chat_layout);
        fragmentManager = getSupportFragmentManager();

        if (savedInstanceState == null) {
            session = (Session) getIntent().getSerializableExtra("session_conversation");
            // Without a session there is nothing to show, so the activity finishes before any
            // fragment is added.
            if (session == null) {
                finish();
                return;
            } else {
                session.sync();
            }
            if (chatFragment == null) {
                ChatStateManager.getInstance().setOpenChatId(session.getConversation().conversationId());

                chatFragment = new ChatFragment();
                chatFragment.setSession(session);
            }

            if (transmitter == null) {
                transmitter = new ChatMessageTransmitter();
                transmitter.setSession(session);
                transmitter.setChatFragment(chatFragment);
                transmitter.setChatCallback(new UploadCallback(this));

            }
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // onRestoreInstanceState looks the fragments up by the tags "ChatFragment" and "chat
            // transmiter", so these tags must stay the same in both places.
            transaction.add(R.id.fl_chat_container, chatFragment, "ChatFragment");
            transaction.add(R.id.fl_chat_transmitter, transmitter, "chat transmiter");
            transaction.commitAllowingStateLoss();

            boolean connected = UiUtils.isNetworkAvailable(this);
            // A missing network only shows a toast; the chat still opens.
            if (!connected) {
                UiUtils.showToastRes(this, R.string.network_error);
            }
        }
    }

    @Override
    protected void onStart() {
        Log.d("chat im activity", "onStart");
        ChatStateManager.getInstance().setConnected(true);
        super.onStart();
    }

    @Override
    protected void onStop() {
        Log.d("chat im activity", "onStop");
        ChatStateManager.getInstance().setConnected(false);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Log.d("chat im activity", "onDestroy");
        session = null;
        super.onDestroy();
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        Log.d("chat im activity", "onRestoreInstanceState session=" + bundle.get("session"));
        // Only a bundle holding "session" is handled. The local session here shadows the field,
        // which stays unset on this path.
        if (null != bundle.get("session")) {
            LifeServiceApp.getInstance().initIm(getApplicationContext());
            ImHelper.getLatestAuthInfo();
            albumPicPath = (String) bundle.get("album_pic_path");
            Session session = (Session) bundle.get("session");
            session.sync();
            // The restored fragments are found by their onCreate tags and bound to the synced
            // session before the chat fragment is replaced.
            chatFragment = (ChatFragment) fragmentManager.findFragmentByTag("ChatFragment");
            if (null != chatFragment) {
                chatFragment.setSession(session);
            }
            transmitter = (ChatMessageTransmitter) fragmentManager.findFragmentByTag("chat transmiter");
            if (null != transmitter) {
                transmitter.setSession(session);
                if (null != chatFragment) {
                    transmitter.setChatFragment(chatFragment);
                }
            }

            //重新初始化chatFragment
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (null != chatFragment) {
                transaction.remove(chatFragment);
                transaction.detach(chatFragment);
            }
            ChatStateManager.getInstance().setOpenChatId(session.getConversation().conversationId());
            // A fresh ChatFragment replaces whatever occupies the container, and the open chat id
            // has just been set again for its conversation.
            chatFragment = new ChatFragment();
            chatFragment.setSession(session);
            transaction.replace(R.id.fl_chat_container, chatFragment);
            transaction.commitAllowingStateLoss();
            bundle.remove("session");
        }

        super.onRestoreInstanceState(bundle);
    }

    @Override
    public void onBackPressed() {
        // Each handler is asked only if its field is a ChatEventListener, which is false for null.
        // The chat fragment is asked only when the transmitter does not take the press, and the
        // default back action runs only if neither does.
        if (!((transmitter instanceof ChatEventListener) && transmitter.onBackPressed())) {
            if (!((chatFragment instanceof ChatEventListener) && chatFragment.handleBackPress())) {
                super.onBackPressed();
            }
        }
    }

    /**
     * 手机返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Because && binds tighter than ||, the key is consumed when getAction() equals 4 and
        // either the transmitter or, failing that, the chat fragment handles the back press;
        // otherwise the superclass decides.
        if (event.getAction() == 4 && (
                (transmitter instanceof ChatEventListener) &&
                        transmitter.onBackPressed() ||
                        (chatFragment instanceof ChatEventListener) &&
                                chatFragment.handleBackPress())) {

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
