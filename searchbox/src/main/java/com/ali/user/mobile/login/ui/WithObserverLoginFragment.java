/*
 * Login fragment base that links the page to RDSWraper. onPage reports the page name, spm and
 * argument string together with the attached activity. initPageViews registers the account input,
 * login button, screen view and view containers as the views RDSWraper observes. The lifecycle
 * overrides only delegate to the parent.
 */
package com.ali.user.mobile.login.ui;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.ali.user.mobile.login.data.RDSWraper;

import java.util.ArrayList;
import java.util.List;

public abstract class WithObserverLoginFragment extends CommonLoginFragment {
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	protected void afterViews() {
		super.afterViews();
	}

	@Override
	protected void onPage(String page, String spm, String argString) {
		RDSWraper.initPage(mAttachedActivity, page, spm, argString);
	}

	@Override
	protected void initPageViews() {
		// The four lists are passed by position, so their order must match initObserveViews; the
		// second list is left empty.
		List<EditText> emptyEditTextList = new ArrayList<EditText>();
		emptyEditTextList.add(mAccountInputView);
		List<EditText> nillEditTextList = new ArrayList<EditText>();
		List<View> disableViews = new ArrayList<View>();
		disableViews.add(mAccountInputView);
		disableViews.add(mLoginButton);
		List<View> hiddenViews = new ArrayList<View>();
		hiddenViews.add(mScreenView);
		hiddenViews.add(mViewContainers);
		RDSWraper.initObserveViews(emptyEditTextList, nillEditTextList,
				disableViews, hiddenViews);
	}

}
