/*
 * Binds a phone number in two steps: first requesting a verification code, then submitting the
 * phone and code. onClick sends SendPhoneCodeRequest or BindPhoneRequest, and their callbacks and
 * CodeCountDownTimer reach back into this view's package-visible fields. Sending a code locks the
 * phone field for a 60 second countdown. setDialog must be called first, since both success and
 * close dismiss mDialog. The listener gets true with the phone on success, or false with an empty
 * string on close.
 */
package com.uc.searchbox.lifeservice.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.uc.searchbox.commonui.dialog2.ActivityDialogHelper;
import com.uc.searchbox.commonui.util.ToastUtils;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.engine.account.BindPhoneRequest;
import com.uc.searchbox.engine.account.SendPhoneCodeRequest;
import com.uc.searchbox.lifeservice.DrawableResources;
import com.uc.searchbox.lifeservice.LayoutRes;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.util.UiUtils;

public class BindPhoneView extends RelativeLayout implements View.OnClickListener {

	EditText phoneEdit;

	private EditText codeEdit;

	TextView codeButton;

	TextView okButton;

	CountDownTimer mCountDownTimer;

	/**
	 * Set when a code request is sent, and cleared only by CodeCountDownTimer.onFinish, which also
	 * runs when the send fails.
	 */
	boolean codeSending = false;

	/**
	 * Created from the context cast to Activity, so this view needs an Activity context.
	 */
	ActivityDialogHelper progressHelper;

	Dialog mDialog;

	@SuppressWarnings("unused")
	public BindPhoneView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setupViews();
	}
	
	public BindPhoneView(Context context, String token) {
		super(context);
		
		setupViews();
	}

	public BindPhoneView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == LifeServiceViewIds.codeTv) {
			if (UiUtils.isFastClick()) {
				return;
			}

			// A code request needs an 11-character phone and no request in flight; otherwise the
			// tap is dropped without a message.
			if (!isPhoneComplete()) {
				return;
			}
			if (codeSending) {
				return;
			}
			phone = phoneEdit.getText().toString();
			if (isPhoneComplete()) {
				progressHelper.showWaitingProgress(true, null);
				new SendPhoneCodeRequest(phone, sendCodeCallback).deliverResult(null);

				codeSending = true;

				codeButton.setBackgroundResource(DrawableResources.login_button_unclickable_bg);

				// Locked so the number cannot change during the countdown; onFinish makes it
				// focusable again.
				phoneEdit.setFocusable(false);
				phoneEdit.setFocusableInTouchMode(false);

				// With 60000 ms and 1000 ms ticks, the button counts down roughly one second per
				// tick.
				mCountDownTimer = new CodeCountDownTimer(this, 60000, 1000);
				mCountDownTimer.start();
			} else {
				ToastUtils.makeToast(getContext(), getContext().getString(LifeServiceStringIds.error_phone), Toast.LENGTH_SHORT);
			}
		} else if (v.getId() == LifeServiceViewIds.okTv) {
			if (UiUtils.isFastClick()) {
				return;
			}
			// Binding needs an 11-character phone and a 6-character code; taps before that are
			// ignored.
			if (!isCodeComplete()) {
				return;
			}

			phone = phoneEdit.getText().toString();

			String code = codeEdit.getText().toString();
			if (isPhoneComplete() && !TextUtils.isEmpty(code) && code.length() == 6) {
				// This view is the owner, matching what BindPhoneCancelListener passes to
				// cancelOwnerTasks if the progress dialog is cancelled.
				new BindPhoneRequest(phone, code, bindCallback).deliverResult(this);

				progressHelper.showWaitingProgress(true, new BindPhoneCancelListener(this));
			} else {
				ToastUtils.makeToast(getContext(), getContext().getString(LifeServiceStringIds.error_code), Toast.LENGTH_SHORT);
			}
		} else if (v.getId() == LifeServiceViewIds.closeImg) {
			mDialog.dismiss();
			// cancel alone does not call onFinish on a CountDownTimer, so it is called directly to
			// reset the code button and unlock the phone field.
			if (mCountDownTimer != null) {
				mCountDownTimer.cancel();
				mCountDownTimer.onFinish();
			}
			phoneEdit.postDelayed(new HideKeyboardTask(this), 50); // 延时0.05秒隐藏键盘
			if (bindPhoneListener != null) {
				bindPhoneListener.onResult(false, "");
			}
		}
	}

	private JsonTaskCallback<Integer> sendCodeCallback = new SendCodeCallback(this);

	private JsonTaskCallback<Integer> bindCallback = new BindCallback(this);

	/**
	 * Read from phoneEdit on each code or bind tap; BindCallback reports it to the listener.
	 */
	String phone;

	BindPhoneListener bindPhoneListener;

	public void setOnBindPhoneListener(BindPhoneListener bind) {
		bindPhoneListener = bind;
	}

	public void setDialog(Dialog dialog) {
		mDialog = dialog;
		mDialog.setOnDismissListener(new DialogDismissListener(this));
	}

	private void setupViews() {
		progressHelper = new ActivityDialogHelper((Activity) getContext());
		View root = LayoutInflater.from(getContext()).inflate(LayoutRes.user_bind_phone_layout, null);

		phoneEdit = (EditText) root.findViewById(LifeServiceViewIds.phoneEdit);
		phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));

		codeEdit = (EditText) root.findViewById(LifeServiceViewIds.codeEdit);
		codeEdit.addTextChangedListener(new CodeTextWatcher(this));

		codeButton = (TextView) root.findViewById(LifeServiceViewIds.codeTv);
		okButton = (TextView) root.findViewById(LifeServiceViewIds.okTv);

		root.findViewById(LifeServiceViewIds.closeImg).setOnClickListener(this);
		codeButton.setOnClickListener(this);
		okButton.setOnClickListener(this);

		addView(root);

		// Posted 100 ms later because setupViews runs inside the constructor, before the view is
		// attached to a window.
		phoneEdit.postDelayed(new ShowKeyboardTask(this), 100);
	}
	
	final void showKeyboard() {
		InputMethodManager inputMgr = (InputMethodManager) ((Activity) getContext()).getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMgr.showSoftInput(phoneEdit, InputMethodManager.SHOW_IMPLICIT);
	}
	
	final void hideKeyboard() {
		InputMethodManager inputMgr = (InputMethodManager) ((Activity) getContext()).getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMgr.hideSoftInputFromWindow(phoneEdit.getWindowToken(), 0);
	}

	// 手机号完整且验证码为6位
	final boolean isCodeComplete() {
		return isPhoneComplete() && codeEdit.getText().length() == 6;
	}

	// 手机号为11位
	final boolean isPhoneComplete() {
		return phoneEdit.getText().length() == 11;
	}
}
