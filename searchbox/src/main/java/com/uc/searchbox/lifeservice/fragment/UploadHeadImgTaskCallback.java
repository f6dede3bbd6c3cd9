/*
 * Completes an avatar upload for EditUserFragment. Both outcomes dismiss the progress dialog, and
 * errors show a message. A successful result with a non-empty avatar URL is shown in the head
 * image and saved into the stored account info.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.engine.dto.account.UploadHeadImgDto;
import com.uc.searchbox.lifeservice.login.LoginHelper;

class UploadHeadImgTaskCallback extends JsonTaskCallback {
    final EditUserFragment editUserFragment;

    UploadHeadImgTaskCallback(EditUserFragment aEditUserFragment) {
        editUserFragment = aEditUserFragment;
    }

    @Override
    public void onError(TaskError aTaskError) {
        editUserFragment.progressDialog.dismissProgress();
        editUserFragment.progressDialog.showMessage(EditUserFragment.getErrorMessage(aTaskError));
    }

    @Override
    public void onSuccess(Object aO) {
        handleUploadResult((UploadHeadImgDto) aO);
    }

    public void handleUploadResult(UploadHeadImgDto uploadDto) {
        editUserFragment.progressDialog.dismissProgress();
        // A null result or an empty avatar only dismisses the progress, and accountInfo is left as
        // it was.
        if (uploadDto != null && !TextUtils.isEmpty(uploadDto.avatar)) {
            ImageLoader.getInstance().displayImage(uploadDto.avatar, editUserFragment.headImage);
            // accountInfo must be non-null here, because it is written directly.
            editUserFragment.accountInfo.headImg = uploadDto.avatar;
            LoginHelper.saveAccountInfo(editUserFragment.accountInfo);
        }
    }
}
