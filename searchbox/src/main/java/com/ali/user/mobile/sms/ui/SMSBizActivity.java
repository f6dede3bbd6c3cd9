/*
 * Activity that shows the mobile number passed in its intent, requests an SMS check code as soon
 * as its views are ready, and lets the user submit the code. When the check-code widget asks to
 * send, its callback runs sendSmsInBackground on a background thread; afterSendSms then moves to
 * the main thread and reports success or failure back to the widget through SendResultCallback.
 * The next-step button runs verifySms in the background, and afterVerifySms returns to the main
 * thread to close the timing event and log a failure. The service must exist before layout setup,
 * because setup ends by requesting the first SMS.
 */
package com.ali.user.mobile.sms.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.base.BaseActivity;
import com.ali.user.mobile.rpc.exception.RpcException;
import com.ali.user.mobile.security.ui.R;
import com.ali.user.mobile.sms.service.ClientSMSService;
import com.ali.user.mobile.sms.service.impl.ClientSMSServiceImpl;
import com.ali.user.mobile.ui.widget.AUCheckCodeHorizontalView;
import com.ali.user.mobile.ui.widget.SendResultCallback;
import com.ali.user.mobile.ui.widget.validator.EditTextHasNullChecker;
import com.ali.user.mobile.utils.BackgroundExecutor;
import com.ali.user.mobile.utils.MainThreadExecutor;
import com.ali.user.mobile.utils.SDKExceptionHelper;
import com.alipay.aliusergw.biz.shared.processer.sms.SmsGwRes;
import com.taobao.statistic.TBS;

import java.util.Properties;

public class SMSBizActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created in onCreate before any view setup, so it already exists when the first send request
     * is made.
     */
    protected ClientSMSService mClientSMSService;
    protected TextView mSmsMobileTip;//短信下发手机号码提示
    protected AUCheckCodeHorizontalView mCheckCodeView;//短信控件
    protected Button mNextStep;//下一步

    /**
     * 验证码输入框
     */
    public EditText mCheckCodeInputBox;

    /**
     * being checked mobile number
     */
    public String mobileNo;

    /**
     * Built in initViewChains with the next-step button and the input box, and listens to the
     * input box's text changes.
     */
    protected EditTextHasNullChecker hasNullChecker; //EditText非空检查

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be assigned before afterSetContentView, since that path ends with
        // mCheckCodeView.sendSms(), whose background work calls this service.
        mClientSMSService = new ClientSMSServiceImpl();
        setContentView(R.layout.smssend);
        afterSetContentView();
    }


    private void afterSetContentView() {
        mSmsMobileTip = (TextView) findViewById(R.id.smsForMobile);
        mCheckCodeView = (AUCheckCodeHorizontalView) findViewById(R.id.checkCodeSend);
        mNextStep = (Button) findViewById(R.id.nextStep);
        afterViews();
    }

    private void afterViews(){
        // Null if the intent lacks the "mobileForSms" extra, which is why the failure events write
        // an empty string in that case.
        mobileNo = getIntent().getStringExtra("mobileForSms");
        mSmsMobileTip.setText(getResources().getString(
                R.string.smsForMobileTip, mobileNo));

        mCheckCodeInputBox = mCheckCodeView.getInputBox().getEtContent();
        // Checker and listeners are installed before sendSms below, so the send callback is
        // registered before the first send is requested.
        initViewChains();
        initViewListeners();
        // 立即发送短信
        mCheckCodeView.sendSms();
        //显示键盘
        showInputMethodPannel(mCheckCodeInputBox);
    }

    /**
     * 初始化checker链
     */
    private void initViewChains() {
        hasNullChecker = new EditTextHasNullChecker();
        hasNullChecker.addNeedEnabledButton(mNextStep);
        hasNullChecker.addNeedCheckView(mCheckCodeInputBox);
        mCheckCodeInputBox.addTextChangedListener(hasNullChecker);
    }

    private void initViewListeners() {
        mNextStep.setOnClickListener(this);
        mCheckCodeView
                .setOnSendCallback(new AUCheckCodeHorizontalView.OnSendCallback() {
                    @Override
                    public void onSend(final SendResultCallback resultCallback) {
                        BackgroundExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                // Sends an empty check code, and runs off the main thread because
                                // the service call can throw RpcException and should not block the
                                // UI.
                                sendSmsInBackground(mobileNo, "", resultCallback);
                            }
                        });
                    }
                });
    }

    protected void sendSmsInBackground(String mobileNo, String checkCode, SendResultCallback resultCallback){
        try {
            // Starts the timing event that afterSendSms ends under the same name, on both the
            // success and failure paths.
            TBS.Ext.commitEventBegin("Event_PhoneMsgGetCost", null);
            SmsGwRes response = mClientSMSService.sendSms("",
                    mobileNo, checkCode);
            afterSendSms(response, resultCallback);
        } catch (RpcException e) {
            dismissProgress();
            // Passing null makes afterSendSms take its failure branch, so the widget still
            // receives onFail after an RpcException.
            afterSendSms(null, resultCallback);
            SDKExceptionHelper.getInstance().rpcExceptionHandler(e);
        }
    }

    /**
     * Runs on the main thread. resultCallback.onSuccess() is called only for a successful
     * response, and onFail() only when the response is null or unsuccessful.
     */
    protected void afterSendSms(final SmsGwRes response, final SendResultCallback resultCallback){
        // Runs on the main thread because progress dismissal and the widget callback touch the UI.
        // For example, a response with success false and code X logs X as errorCode and calls
        // onFail.
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                dismissProgress();// 隐藏加载进度条
                Properties props = new Properties();
                props.setProperty("appName", DataProviderFactory.getDataProvider().getAppId());
                TBS.Ext.commitEventEnd("Event_PhoneMsgGetCost", props);
                if (response == null || !response.success) {
                    Properties phoneMsgGetFailProp = new Properties();
                    phoneMsgGetFailProp.setProperty("phone", mobileNo == null ? "" : mobileNo);
                    phoneMsgGetFailProp.setProperty("errorCode", response == null ? "" : response.code);
                    phoneMsgGetFailProp.setProperty("appName", DataProviderFactory.getDataProvider().getAppId());
                    TBS.Ext.commitEvent("Event_PhoneMsgGetFail", phoneMsgGetFailProp);
                    resultCallback.onFail();
                } else {
                    resultCallback.onSuccess();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.nextStep) {
            showProgress("");
            TBS.Page.buttonClicked("Button_next");
            TBS.Ext.commitEventBegin("Event_PhoneMsgAuthSCost", null);
            // Passes empty strings for both arguments, and verifySms uses these parameters rather
            // than the mobileNo field.
            verifySms("", "");
        }
    }

    protected void verifySms(final String mobileNo, final String checkCode){
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Blocking service call, kept on the background thread started above.
                    SmsGwRes response = mClientSMSService.verifySms(
                            mobileNo, checkCode);
                    afterVerifySms(response);
                } catch (RpcException e) {
                    // On RpcException only the progress is dismissed and the exception passed to
                    // the helper, and afterVerifySms is not called.
                    dismissProgress();
                    SDKExceptionHelper.getInstance().rpcExceptionHandler(e);
                }
            }
        });
    }

    protected void afterVerifySms(final SmsGwRes response){
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                dismissProgress();
                Properties props = new Properties();
                props.setProperty("appName", DataProviderFactory.getDataProvider().getAppId());
                TBS.Ext.commitEventEnd("Event_PhoneMsgAuthSCost", props);
                // Only the failure case is handled here; a successful response just dismisses
                // progress and ends the timing event.
                if (response == null || !response.success) {
                    Properties phoneMsgAuthFailProp = new Properties();
                    // Reads the mobileNo field, not the empty string that onClick passed to
                    // verifySms.
                    phoneMsgAuthFailProp.setProperty("phone", mobileNo == null ? "" : mobileNo);
                    phoneMsgAuthFailProp.setProperty("errorCode", response == null ? "" : response.code);
                    phoneMsgAuthFailProp.setProperty("appName", DataProviderFactory.getDataProvider().getAppId());
                    TBS.Ext.commitEvent("Event_PhoneMsgAuthFail", phoneMsgAuthFailProp);
                }

            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Called after super.onDestroy so that the check-code widget's timer is stopped when the
        // activity goes away.
        mCheckCodeView.stopTimer();
    }
}
