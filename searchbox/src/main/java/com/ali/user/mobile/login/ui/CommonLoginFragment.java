/*
 * Shared base for the login forms. onAttach creates LoginBusiness and the history helper, and
 * onCreate creates the empty-field checker. A subclass must assign every widget field and then
 * call afterViews. afterViews gets the inner inputs, sets up click listeners, lets the checker
 * enable the login button, and adds watchers to the account and password inputs that clear the
 * check code and risk-control state in the shared mLoginParam. It also applies the optional
 * appearance extensions. onDestroy detaches those watchers and releases the checker.
 */
package com.ali.user.mobile.login.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ali.user.mobile.base.BaseFragment;
import com.ali.user.mobile.base.BaseFragmentActivity;
import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.common.api.LoginApprearanceExtensions;
import com.ali.user.mobile.db.LoginHistoryOperater;
import com.ali.user.mobile.login.LoginType;
import com.ali.user.mobile.login.biz.LoginBusiness;
import com.ali.user.mobile.login.filter.LoginResultFilter;
import com.ali.user.mobile.login.param.LoginParam;
import com.ali.user.mobile.security.ui.R;
import com.ali.user.mobile.ui.widget.AUAccountAutoCompleteTextView;
import com.ali.user.mobile.ui.widget.AUAutoCompleteTextView;
import com.ali.user.mobile.ui.widget.AUCheckCodeGetter;
import com.ali.user.mobile.ui.widget.AUInputBox;
import com.ali.user.mobile.ui.widget.AUTitleBar;
import com.ali.user.mobile.ui.widget.validator.EditTextHasNullChecker;

/**
 * 登录共同UI逻辑基类
 */
public abstract class CommonLoginFragment extends BaseFragment implements View.OnClickListener,
        LoginResultFilter, AUCheckCodeGetter.CheckCodeGetCallback {

    /**
     * Created in onCreate and set to null in onDestroy. Its null check there also guards the
     * listener removal.
     */
    protected EditTextHasNullChecker mHasNullChecker;
    protected AUAutoCompleteTextView mAccountCompleteTextView;
    protected AUAccountAutoCompleteTextView mAccountInputView;
    protected AUInputBox mPasswordInputBox;
    protected EditText mPasswordInput;
    protected EditText mCheckCodeInput;
    protected AUCheckCodeGetter mLoginCheckCodeGetter;
    protected ImageView mArrowDownView;
    protected TextView mLoginFindPwd;
    protected TextView mSwitchUserLogin;
    protected TextView mRegistNewTV;
    protected AUTitleBar mTitleBar;
    protected Button mLoginButton;
    protected View mViewContainers;
    protected View mScreenView;
    /** 当前选中的历史登录账号 */
    protected String mCurrentSelectedAccount;
    protected LoginHistoryOperater mHistoryManager;
    protected LoginBusiness mLoginBusiness;
    private TextWatcher mAccountTextWatcher;
    private TextWatcher mPasswdTextWatcher;
    /**
     * One instance per fragment. cleanData, cleanDataHodler and resetCheckCode clear its fields in
     * place rather than replacing it.
     */
    protected LoginParam mLoginParam = new LoginParam();
    //表示账号输入从下拉框中输入
    protected boolean isDropdownAccount = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHasNullChecker = new EditTextHasNullChecker();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be both a BaseFragmentActivity and a UserLoginActivity, or these casts
        // throw ClassCastException.
        mAttachedActivity = (BaseFragmentActivity) activity;
        mScreenView = ((UserLoginActivity) activity).findViewById(R.id.loginContainer);

        // Created only if absent. onResume recreates it if it has since become null.
        if (mLoginBusiness == null) {
            mLoginBusiness = new LoginBusiness(mAttachedActivity, getLoginType(), this);
        }

        mHistoryManager = new LoginHistoryOperater();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mLoginBusiness == null) {
            mLoginBusiness = new LoginBusiness(mAttachedActivity, getLoginType(), this);
        }
    }

    public abstract LoginType getLoginType();

    @Override
    protected void afterViews() {
        // Precondition: the subclass has set mAccountCompleteTextView, mPasswordInputBox,
        // mLoginCheckCodeGetter, mSwitchUserLogin, mLoginButton and mTitleBar, which are used here
        // without null checks.
        mArrowDownView = mAccountCompleteTextView.getDownArrowView();
        mAccountInputView = mAccountCompleteTextView.getInputView();
        mPasswordInput = mPasswordInputBox.getEtContent();
        mCheckCodeInput = mLoginCheckCodeGetter.getCheckCodeInput().getEtContent();

        mSwitchUserLogin.setOnClickListener(this);

        if (mLoginFindPwd != null) {
            mLoginFindPwd.setOnClickListener(this);
        }
        if (mRegistNewTV != null) {
            mRegistNewTV.setOnClickListener(this);
        }
        mLoginButton.setOnClickListener(this);
        mLoginCheckCodeGetter.setCheckCallback(this);
        mTitleBar.setBackButtonListener(this);
        mTitleBar.setRightButtonListener(this);
        mAccountCompleteTextView.getDownArrowView().setOnClickListener(this);
        // Must come after the inner inputs are resolved above, because it registers them with the
        // checker.
        initViewChain();
        mAccountInputView.setDropDownHeight(LayoutParams.WRAP_CONTENT);
        mAccountInputView.setDropDownBackgroundResource(R.drawable.aliuser_history_user_down);
        // Suggestions appear after a single typed character.
        mAccountInputView.setThreshold(1);
        if (mAccountTextWatcher == null) {
            mAccountTextWatcher = new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Clears check code and risk data when a dropdown-chosen account is edited at
                    // a position past 0 into something else. A replacement at position 0 that
                    // removes more than it adds, such as 5 characters replaced by 2, marks the
                    // input as coming from the dropdown.
                    if (isDropdownAccount && start != 0 && s != null
                            && !s.toString().equals(mCurrentSelectedAccount)) {
                        cleanData();
                    }
                    if (start == 0 && before > count && s != null && s.length() > 0) {
                        isDropdownAccount = true;
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            };
        }
        mAccountInputView.addTextChangedListener(mAccountTextWatcher);
        if (mPasswdTextWatcher == null) {
            mPasswdTextWatcher = new TextWatcher() {
                // Remembers that the password field has held text since the last clear.
                boolean clean = false;

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (!TextUtils.isEmpty(s)) {
                        clean = true;
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Fires only when the field goes from non-empty to empty. For example,
                    // deleting the last character calls cleanData once and resets the flag.
                    if (clean && TextUtils.isEmpty(s)) {
                        cleanData();
                        clean = false;
                    }
                }
            };
        }
        mPasswordInput.addTextChangedListener(mPasswdTextWatcher);
        //扩展页面呈现
        LoginApprearanceExtensions appearanceExtensions = AliUserLogin.mAppreanceExtentions;
        if (appearanceExtensions != null) {
            if (!appearanceExtensions.needFindPwd()) {
                mLoginFindPwd.setVisibility(View.GONE);
            }
            if (!appearanceExtensions.needRegister()) {
                mRegistNewTV.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(appearanceExtensions.getPasswordInputHint())) {
                mPasswordInputBox.setHint(appearanceExtensions.getPasswordInputHint());
            }
            if (!TextUtils.isEmpty(appearanceExtensions.getLoginButtonText())) {
                mLoginButton.setText(appearanceExtensions.getLoginButtonText());
            }
            if (!appearanceExtensions.needLoginTitle()) {
                mTitleBar.setVisibility(View.GONE);
            }
        }
        // The base hook runs after all the wiring in this method.
        super.afterViews();
    }

    /**
     * 清理登风控数据内容
     */
    final void cleanDataHodler() {
        // Token and the "_ap_action" extern parameter are cleared only when a scene is set.
        if (!TextUtils.isEmpty(mLoginParam.scene)) {
            mLoginParam.scene = null;
            mLoginParam.token = null;
            mLoginParam.externParams.remove("_ap_action");
        }
    }

    /**
     * 清理登录信息内容
     */
    protected void cleanData() {
        // Same as resetCheckCode plus cleanDataHodler, so it also drops the scene, token and
        // "_ap_action".
        mLoginParam.checkCodeId = null;
        mLoginParam.checkCode = null;
        cleanDataHodler();
        mLoginCheckCodeGetter.setVisibility(View.GONE);
    }

    /**
     * 重置验证码相关信息内容
     */
    protected void resetCheckCode() {
        // Unlike cleanData, this keeps scene, token and "_ap_action".
        mLoginParam.checkCodeId = null;
        mLoginParam.checkCode = null;
        mLoginCheckCodeGetter.setVisibility(View.GONE);
    }

    private void initViewChain() {
        // The checker controls the login button's enabled state from the three inputs registered
        // below, including the check-code input.
        mHasNullChecker.addNeedEnabledButton(mLoginButton);

        mHasNullChecker.addNeedCheckView(mAccountInputView);
        mAccountInputView.addTextChangedListener(this.mHasNullChecker);

        mHasNullChecker.addNeedCheckView(mPasswordInput);
        mPasswordInput.addTextChangedListener(this.mHasNullChecker);

        mCheckCodeInput.addTextChangedListener(this.mHasNullChecker);
        mHasNullChecker.addNeedCheckView(mCheckCodeInput);

    }

    @Override
    public void onDestroy() {
        // The listeners are removed only while the checker exists, so a second onDestroy skips all
        // of it. Setting the watchers to null makes a later afterViews create new ones.
        if (mHasNullChecker != null) {
            mAccountInputView.removeTextChangedListener(this.mHasNullChecker);
            mPasswordInput.removeTextChangedListener(this.mHasNullChecker);
            mCheckCodeInput.removeTextChangedListener(this.mHasNullChecker);
            if (mAccountTextWatcher != null) {
                mAccountInputView.removeTextChangedListener(mAccountTextWatcher);
                mAccountTextWatcher = null;
            }
            if (mPasswdTextWatcher != null) {
                mPasswordInput.removeTextChangedListener(mPasswdTextWatcher);
                mPasswdTextWatcher = null;
            }
            mHasNullChecker.release();
            mHasNullChecker = null;
        }
        super.onDestroy();
    }

}
