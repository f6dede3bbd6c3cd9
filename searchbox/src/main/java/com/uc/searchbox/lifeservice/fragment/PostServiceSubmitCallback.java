/*
 * Callback for submitting a service. Success closes the progress, shows a success toast, marks the
 * logged-in account as a service provider, and finishes the activity with RESULT_OK. Failure
 * closes the progress and reports the error.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.app.Activity;

import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.engine.dto.account.AccountInfo;
import com.uc.searchbox.engine.dto.service.Service;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;
import com.uc.searchbox.lifeservice.im.cache.CacheManager;
import com.uc.searchbox.lifeservice.login.LoginHelper;

class PostServiceSubmitCallback extends JsonTaskCallback {
    final PostServiceFragment postServiceFragment;

    PostServiceSubmitCallback(PostServiceFragment postServiceFragment) {
        this.postServiceFragment = postServiceFragment;
    }

    @Override
    public void onSuccess(Object t) {
        onServicePosted((Service) t);
    }

    public void onServicePosted(Service model) {
        postServiceFragment.loadingDialog.dismissProgress();
        postServiceFragment.loadingDialog.showToast(postServiceFragment.getString(LifeServiceStringIds.post_service_success_hint));
        final AccountInfo account = LoginHelper.getAccountInfo();
        // Only an account that is not yet a provider is changed, so the save and the cache removal
        // happen once per account.
        if (account != null && !account.serviceProvider) {
            account.serviceProvider = true;
            LoginHelper.saveAccountInfo(account);
            // The account's openId entry is dropped from the service provider cache after the
            // saved account is updated.
            CacheManager.getServiceProviderCache().remove(account.openId);
        }
        // setResult must come before finish for the calling screen to receive RESULT_OK.
        postServiceFragment.getActivity().setResult(Activity.RESULT_OK);
        postServiceFragment.getActivity().finish();
    }

    @Override
    public void onError(TaskError error) {
        postServiceFragment.loadingDialog.dismissProgress();
        postServiceFragment.loadingDialog.onTaskResult(error);
    }
}
