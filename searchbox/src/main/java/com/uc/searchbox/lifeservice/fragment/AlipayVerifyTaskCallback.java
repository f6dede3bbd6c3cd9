/*
 * Handles the result of an Alipay real-name verification task for EditUserFragment. Both outcomes
 * stop the Alipay loading state and show the fragment's accountInfo again. Success also records
 * the verified flag and saves the account. An unverified result also opens an
 * AlipayLoginDialogView in a cancelable dialog.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.app.Dialog;

import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.engine.dto.account.AlipayVerify;
import com.uc.searchbox.lifeservice.StyleRes;
import com.uc.searchbox.lifeservice.login.LoginHelper;

class AlipayVerifyTaskCallback extends JsonTaskCallback {
    final EditUserFragment editUserFragment;

    AlipayVerifyTaskCallback(EditUserFragment aEditUserFragment) {
        editUserFragment = aEditUserFragment;
    }

    @Override
    public void onError(TaskError aTaskError) {
        editUserFragment.stopAlipayLoading();
        editUserFragment.progressDialog.showMessage(EditUserFragment.getErrorMessage(aTaskError));
        editUserFragment.showAccount(editUserFragment.accountInfo);
    }

    @Override
    public void onSuccess(Object aO) {
        handleAlipayVerify((AlipayVerify) aO);
    }

    public void handleAlipayVerify(AlipayVerify aV) {
        editUserFragment.stopAlipayLoading();
        // The fragment's accountInfo must already be set, because the flag is written into it
        // directly.
        editUserFragment.accountInfo.verifiedRealName = aV.verified;
        LoginHelper.saveAccountInfo(editUserFragment.accountInfo);
        // The dialog needs a live activity as its context, so it is skipped when the fragment is
        // detached; showAccount below still runs.
        if (!aV.verified && editUserFragment.getActivity() != null) {
            Dialog dialog = new Dialog(editUserFragment.getActivity(),
                    StyleRes.MyWidget_CustomDialog);
            AlipayLoginDialogView view = new AlipayLoginDialogView(editUserFragment.getActivity());
            dialog.setContentView(view);
            view.setDialog(dialog);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
        editUserFragment.showAccount(editUserFragment.accountInfo);
    }

}
