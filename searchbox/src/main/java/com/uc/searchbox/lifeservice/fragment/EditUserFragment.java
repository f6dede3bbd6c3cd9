/*
 * Shows the stored account from LoginHelper, then asks UserInfoRequest for a fresh copy, which
 * AccountInfoTaskCallback gets. onClick routes each row's tap. The avatar row opens a crop picker
 * whose result passes through onActivityResult and onFileChosen into UploadPathRunnable and
 * uploadCallback. The real-name row starts AlipayVerifyRequest, the phone row starts binding that
 * answers in onResult, and logout asks for confirmation first. accountInfo is the shared copy that
 * onResult changes and saves back.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.uc.searchbox.base.BaseFragment;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.baselib.util2.FileUtils;
import com.uc.searchbox.commonui.dialog.CommonDialog;
import com.uc.searchbox.commonui.dialog2.ActivityDialogHelper;
import com.uc.searchbox.engine.account.AlipayVerifyRequest;
import com.uc.searchbox.engine.account.UserInfoRequest;
import com.uc.searchbox.engine.dto.account.AccountInfo;
import com.uc.searchbox.engine.dto.account.UploadHeadImgDto;
import com.uc.searchbox.imagechooser.ChooserListener;
import com.uc.searchbox.imagechooser.ChooserResult;
import com.uc.searchbox.imagechooser.ImageChooserManager;
import com.uc.searchbox.imagechooser.PathHolder;
import com.uc.searchbox.lifeservice.LayoutRes;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.login.BindPhoneListener;
import com.uc.searchbox.lifeservice.login.LoginHelper;

/**
 * The user's profile: avatar, nickname, real-name check, bound phone and logout. It shows the
 * stored account at once and the server's copy when it arrives.
 */
public class EditUserFragment extends BaseFragment implements View.OnClickListener, BindPhoneListener,
        ChooserListener {
    /**
     * Request code given to ImageChooserManager; onActivityResult hands it back to the picker
     * unchanged.
     */
    private static final int REQUEST_AVATAR = 100;

    /**
     * These fields are package-private, so the task callbacks that get this fragment can reach
     * them.
     */
    ActivityDialogHelper progressDialog;
    ImageView headImage;
    AccountInfo accountInfo;
    /**
     * Built with the fragment, so the upload callback exists before any picture can be chosen.
     */
    JsonTaskCallback<UploadHeadImgDto> uploadCallback = new UploadHeadImgTaskCallback(this);
    private TextView accountText;
    private TextView alipayText;
    private View alipayNext;
    private View alipayLoading;
    private TextView phoneText;
    private TextView bindText;
    private ImageChooserManager photoPicker;

    /**
     * Static, so callbacks can turn a TaskError into display text through LoginHelper without a
     * fragment reference.
     */
    static String getErrorMessage(TaskError error) {
        return LoginHelper.getErrorMessage(error);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.user_edit_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        headImage = (ImageView) view.findViewById(LifeServiceViewIds.headImg);
        accountText = (TextView) view.findViewById(LifeServiceViewIds.accountTv);
        alipayText = (TextView) view.findViewById(LifeServiceViewIds.alipayTv);
        alipayNext = view.findViewById(LifeServiceViewIds.alipay_next);
        alipayLoading = view.findViewById(LifeServiceViewIds.alipayLoading);
        phoneText = (TextView) view.findViewById(LifeServiceViewIds.phoneTv);
        bindText = (TextView) view.findViewById(LifeServiceViewIds.bindTv);
        view.findViewById(LifeServiceViewIds.head_layout).setOnClickListener(this);
        view.findViewById(LifeServiceViewIds.alipay_layout).setOnClickListener(this);
        view.findViewById(LifeServiceViewIds.bind_layout).setOnClickListener(this);
        view.findViewById(LifeServiceViewIds.exitTv).setOnClickListener(this);
        // The image folder is set here, before any tap can create an ImageChooserManager.
        PathHolder.setPath(FileUtils.getDirectory(getActivity(), "tmp_images").getAbsolutePath());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        progressDialog = new ActivityDialogHelper(getActivity());
        accountInfo = LoginHelper.getAccountInfo();
        // The cached account is drawn at once, and the request refreshes it later through its
        // callback.
        showAccount(accountInfo);
        new UserInfoRequest(new AccountInfoTaskCallback(this), false).deliverResult(this);
    }

    final void showAccount(AccountInfo info) {
        // With no account, for example when logged out, every view keeps its layout default.
        if (info == null) {
            return;
        }
        ImageLoader.getInstance().displayImage(info.headImg, headImage);
        accountText.setText(info.nickName);
        // Verified accounts show the verified text and lose the arrow; others are invited to
        // apply.
        alipayText.setText(info.verifiedRealName ? LifeServiceStringIds.alipay_verified
                : LifeServiceStringIds.apply_verification);
        alipayNext.setVisibility(info.verifiedRealName ? View.GONE : View.VISIBLE);
        // TextUtils.isEmpty treats both null and an empty string as unbound.
        boolean bound = !TextUtils.isEmpty(info.phone);
        phoneText.setText(bound ? info.phone : getString(LifeServiceStringIds.user_unbind_phone));
        bindText.setText(bound ? LifeServiceStringIds.user_rebind_phone : LifeServiceStringIds.user_bind_phone);
    }

    final void stopAlipayLoading() {
        // Only the spinner is hidden; the arrow that onClick hid stays hidden.
        alipayLoading.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == LifeServiceViewIds.head_layout) {
            // A new picker is made for each tap, replacing the old one; onDestroy cancels only the
            // latest.
            photoPicker = new ImageChooserManager(this, REQUEST_AVATAR, false);
            photoPicker.setListener(this);
            photoPicker.cropImage();
        } else if (id == LifeServiceViewIds.alipay_layout) {
            // Verification starts only for a known, unverified account, and the spinner takes the
            // arrow's place.
            if (accountInfo != null && !accountInfo.verifiedRealName) {
                alipayNext.setVisibility(View.GONE);
                alipayLoading.setVisibility(View.VISIBLE);
                new AlipayVerifyRequest(new AlipayVerifyTaskCallback(this)).deliverResult(this);
            }
        } else if (id == LifeServiceViewIds.bind_layout) {
            // Calls the bind listener directly with item 0 instead of showing a list to choose
            // from.
            new BindPhoneDialogListener(this).onItemSelected(0);
        } else if (id == LifeServiceViewIds.exitTv) {
            CommonDialog dialog = new CommonDialog(getActivity());
            dialog.setTitle(LifeServiceStringIds.user_logout_tips);
            dialog.setPositiveButton(LifeServiceStringIds.ok, new LogoutClickListener(this));
            // A null listener lets cancel just close the dialog.
            dialog.setCancelButton(LifeServiceStringIds.cancel, null);
            dialog.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are ignored with no picker, and any non-OK result is not passed on.
        if (photoPicker != null && resultCode == android.app.Activity.RESULT_OK) {
            photoPicker.handleActivityResult(requestCode, data);
        }
    }

    @Override
    public void onFileChosen(ChooserResult chosen, boolean isLast) {
        // run() is called directly, so the upload setup runs on the calling thread.
        new UploadPathRunnable(this, chosen.getSourceUri()).run();
    }

    /**
     * Chooser errors are ignored and nothing is shown.
     */
    @Override
    public void onError(String errors) {
    }

    @Override
    public void onResult(boolean result, String phone) {
        // Only a successful bind with a known account stores the new phone, saves it and redraws;
        // otherwise nothing changes.
        if (result && accountInfo != null) {
            accountInfo.phone = phone;
            LoginHelper.saveAccountInfo(accountInfo);
            showAccount(accountInfo);
        }
    }

    @Override
    public void onDestroy() {
        // Null when the fragment is destroyed before onActivityCreated.
        if (progressDialog != null) {
            progressDialog.finish();
        }
        if (photoPicker != null) {
            // Stops a picker that may still be running when the screen closes.
            photoPicker.cancel();
        }
        super.onDestroy();
    }
}
