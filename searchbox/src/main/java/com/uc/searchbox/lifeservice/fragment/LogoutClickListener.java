/*
 * On click, logs the user out through LoginHelper and then finishes the activity hosting
 * EditUserFragment.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.view.View;

import com.uc.searchbox.lifeservice.login.LoginHelper;

class LogoutClickListener implements View.OnClickListener {
	final EditUserFragment editUserFragment;

	LogoutClickListener(EditUserFragment aEditUserFragment) {
		editUserFragment = aEditUserFragment;
	}

	@Override
	public void onClick(View arg0) {
		LoginHelper.logout();
		editUserFragment.getActivity().finish();
	}
}
