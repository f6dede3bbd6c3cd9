/*
 * Any selected index opens a non-cancelable dialog holding a BindPhoneView. The EditUserFragment
 * is registered as that view's bind-phone listener.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.app.Dialog;

import com.uc.searchbox.commonui.dialog.OnSelectListener;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;
import com.uc.searchbox.lifeservice.StyleRes;
import com.uc.searchbox.lifeservice.login.BindPhoneView;

class BindPhoneDialogListener implements OnSelectListener {
	final EditUserFragment editUserFragment;

	BindPhoneDialogListener(EditUserFragment aEditUserFragment) {
		editUserFragment = aEditUserFragment;
	}

	@Override
	public void onItemSelected(int aIndex) {
		Dialog dialog = new Dialog(editUserFragment.getActivity(),
				StyleRes.MyWidget_CustomDialog);
		// Falls back to the anonymous-phone string resource when the fragment has no accountInfo
		// yet.
		BindPhoneView bindPhoneView = new BindPhoneView(
				editUserFragment.getActivity(), (editUserFragment.accountInfo != null) ? editUserFragment.accountInfo.phone
						: editUserFragment.getString(LifeServiceStringIds.user_anonymous_phone));
		dialog.setContentView(bindPhoneView);
		bindPhoneView.setOnBindPhoneListener(editUserFragment);
		bindPhoneView.setDialog(dialog);
		// Neither the back key nor a touch outside closes this dialog.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
}
