/*
 * Takes the result of an account-info JSON task. When the result is non-null, it stores it on the
 * owning EditUserFragment and asks the fragment to show it. Errors are ignored.
 */
package com.uc.searchbox.lifeservice.fragment;

import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.engine.dto.account.AccountInfo;

class AccountInfoTaskCallback extends JsonTaskCallback {
	final EditUserFragment editUserFragment;

	AccountInfoTaskCallback(EditUserFragment aEditUserFragment) {
		editUserFragment = aEditUserFragment;
	}

	@Override
	public void onError(TaskError aTaskError) {
	}
	
	@Override
	public void onSuccess(Object aO) {
		handleAccountInfo((AccountInfo) aO);

	}

	public void handleAccountInfo(AccountInfo accountInfo) {
		// A null result leaves the fragment's earlier accountInfo and display as they were.
		if (accountInfo != null) {
			editUserFragment.accountInfo = accountInfo;
			editUserFragment.showAccount(accountInfo);
		}
	}
}
