/*
 * Chat screen for one session. start serializes the session into the intent. onCreate adds a
 * ChatFragment and a ChatMessageTransmitter fragment into two containers, and wires the
 * transmitter to the session, the chat fragment and a ChatTransmitterListener. When the activity
 * is recreated with a saved session, onRestoreInstanceState reinitializes the IM layer, rebinds
 * the retained transmitter and swaps in a fresh ChatFragment. onStart and onStop toggle chat
 * visibility in ChatSessionManager, and back presses are offered to the transmitter, then the chat
 * fragment, before default handling.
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
import com.uc.searchbox.baselib.stats.StatisticsHelper;
import com.uc.searchbox.lifeservice.LifeServiceIdRes;
import com.uc.searchbox.lifeservice.LifeServiceLayoutRes;
import com.uc.searchbox.lifeservice.LifeServiceManager;
import com.uc.searchbox.lifeservice.LifeServiceStringRes;
import com.uc.searchbox.lifeservice.im.ImInitializer;
import com.uc.searchbox.lifeservice.im.imkit.session.model.Session;
import com.uc.searchbox.lifeservice.im.util.ImUtils;

public class SingleChatActivityIm extends BaseFragmentActivity {

	private FragmentManager fragmentManager;
	private ChatFragment mChatFragment;
	private ChatMessageTransmitter messageTransmitter;

	/**
	 * Session shown here, taken from the intent in onCreate or from the saved state on restore,
	 * and cleared in onDestroy.
	 */
	private Session session;
	private String albumPicPath;

	/**
	 * The labeled statistics event is sent only when both category and label are non-empty;
	 * fromValue and isCustomerService become extras only when non-empty, under keys that contain
	 * spaces.
	 */
	public static void start(Context context, Session session, String category,
			String label, String fromValue, String isCustomerService) {

		Intent intent = new Intent(context, SingleChatActivityIm.class);
		intent.putExtra("session_conversation", session);
		if (!TextUtils.isEmpty(category) && !TextUtils.isEmpty(label)) {
			StatisticsHelper.onLabeledEvent(context, category,
					label);
		}
		if (!TextUtils.isEmpty(fromValue)) {
			intent.putExtra("session name",
					fromValue);
		}
		if (!TextUtils.isEmpty(isCustomerService)) {
			intent.putExtra("is customer service",
					isCustomerService);
		}

		context.startActivity(intent);

	}

	@Override

	protected void onNewIntent(Intent intent) {
		Log.d("SingleChatActivityIm", "onNewIntent");
		super.onNewIntent(intent);

	}

	/**
	 * @see android.support.v4.app.FragmentActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ADJUST_RESIZE shrinks the window when the soft keyboard opens, so the layout stays above
		// it.
		getWindow()
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(LifeServiceLayoutRes.chat_layout);
		fragmentManager = getSupportFragmentManager();
		// Fragments are built here only on a fresh start; on recreation the fragment manager
		// restores them and onRestoreInstanceState rebinds them.
		if (savedInstanceState == null) {
			session = (Session) (getIntent()
					.getSerializableExtra("session_conversation"));
			// With no session in the intent the screen finishes, and the rest of onCreate is
			// skipped.
			if (session == null) {
				finish();
			} else {
				session.sync();
				if (mChatFragment == null) {
					// The conversation is registered as current before the fragment is created, as
					// the restore path also does.
					ChatSessionManager.getInstance().setCurrentConversationId(
							session.getConversation().conversationId());
					mChatFragment = new ChatFragment();
					mChatFragment.setSession(session);
				}
				if (messageTransmitter == null) {
					messageTransmitter = new ChatMessageTransmitter();

					messageTransmitter.setSession(session);
					messageTransmitter.setChatFragment(mChatFragment);
					messageTransmitter
							.setListener(new ChatTransmitterListener(this));
				}
				FragmentTransaction ft = fragmentManager.beginTransaction();
				ft.add(LifeServiceIdRes.fl_chat_container,
						mChatFragment, "ChatFragment");
				ft.add(LifeServiceIdRes.fl_chat_transmitter,
						messageTransmitter, "chat transmiter");
				// commitAllowingStateLoss lets the adds go through even after state was saved, at
				// the risk of the transaction not being kept in that state.
				ft.commitAllowingStateLoss();
				// The offline toast is only a warning; the chat still opens.
				boolean isOnline = ImUtils.isNetworkAvailable(SingleChatActivityIm.this);
				if (!isOnline) {
					ImUtils.showToast(this,
							LifeServiceStringRes.network_error);
				}
			}

		}
	}

	@Override
	protected void onStart() {
		Log.d("SingleChatActivityIm", "onStart");
		// Chat is marked visible while the activity is started; onStop clears the mark.
		ChatSessionManager.getInstance().setChatVisible(true);
		super.onStart();
	}

	@Override
	protected void onResume() {
		Log.d("SingleChatActivityIm", "onResume");
		super.onResume();
	}

	@Override
	protected void onRestart() {
		Log.d("SingleChatActivityIm", "onRestart");
		super.onRestart();
	}

	@Override
	protected void onStop() {
		Log.d("SingleChatActivityIm", "onStop");
		ChatSessionManager.getInstance().setChatVisible(false);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		Log.d("SingleChatActivityIm", "onDestroy");
		session = null;
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The session is saved under "session", not the intent key, and onRestoreInstanceState
		// acts only when that key is present; albumPicPath is saved even when null.
		if (session != null) {
			outState.putSerializable("session", session);
		}
		outState.putString("album_pic_path", albumPicPath);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		Log.d("SingleChatActivityIm", "onRestoreInstanceState session="
				+ savedInstanceState.get("session"));
		// Without a saved session this method only calls the base class.
		if (savedInstanceState.get("session") != null) {
			// LifeServiceManager and the IM layer are initialized before the session is used, so a
			// recreated process has them set up.
			LifeServiceManager.init(getApplicationContext());
			ImInitializer.initialize();
			albumPicPath = (String) savedInstanceState.get("album_pic_path");
			session = (Session) savedInstanceState.get("session");
			session.sync();
			mChatFragment = (ChatFragment) fragmentManager
					.findFragmentByTag("ChatFragment");
			if (mChatFragment != null) {
				mChatFragment.setSession(session);
			}
			messageTransmitter = (ChatMessageTransmitter) fragmentManager
					.findFragmentByTag("chat transmiter");
			if (messageTransmitter != null) {
				messageTransmitter.setSession(session);
				if (mChatFragment != null) {
					messageTransmitter.setChatFragment(mChatFragment);
				}
			}
			// The restored ChatFragment is removed and replaced by a new one bound to the session,
			// while the restored transmitter is kept and pointed at the new fragment.
			FragmentTransaction ft = fragmentManager.beginTransaction();
			if (mChatFragment != null) {
				ft.remove(mChatFragment);
				ft.detach(mChatFragment);
			}
			ChatSessionManager.getInstance().setCurrentConversationId(session.getConversation().conversationId());
			mChatFragment = new ChatFragment();
			mChatFragment.setSession(session);
			if (messageTransmitter != null) {
				messageTransmitter.setChatFragment(mChatFragment);
			}
			ft.replace(LifeServiceIdRes.fl_chat_container,
					mChatFragment);
			ft.commitAllowingStateLoss();
			// The session is dropped from the bundle before the bundle reaches the base class.
			savedInstanceState.remove("session");
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("SingleChatActivityIm", "onActivityResult");

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// The transmitter is asked first, then the chat fragment; each is asked only if it is a
		// ChatBackHandler, and the first that consumes the press stops default handling.
		if (messageTransmitter instanceof ChatBackHandler	&& messageTransmitter.consumeBackPress()) {
			return;
		}
		if (mChatFragment instanceof ChatBackHandler	&& mChatFragment.consumeBackPress()) {
			return;
		}
		super.onBackPressed();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == 4){
			if (messageTransmitter instanceof ChatBackHandler && messageTransmitter.consumeBackPress()) {
				return true;
			}
			if (mChatFragment instanceof ChatBackHandler	&& mChatFragment.consumeBackPress()) {
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
