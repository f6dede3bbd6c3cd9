/*
 * Drives the send-order screen: it wires the title bar, the mode filter and the content form given
 * by the fragment, switches between voice and text entry, and submits a CreateOrderRequest. Call
 * createProgressDialog before bindViews, because initData hands the progressDialog field's current
 * value to the voice presenter. The inputMode field decides what confirm does. Text mode builds
 * the order from the two edit fields and selectedTime. Voice mode sends an uploaded path, or
 * uploads the recording first. Lifecycle calls are forwarded to VoiceOrderPresenter, which owns
 * the recorder.
 */
package com.uc.searchbox.lifeservice.order.send;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.alibaba.wukong.im.Conversation;
import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.commonui.dialog2.ActivityDialogHelper;
import com.uc.searchbox.commonui.pickerview.DateTimePicker;
import com.uc.searchbox.commonui.view.AppTitleBar;
import com.uc.searchbox.commonui.view.SpannableTextBuilder;
import com.uc.searchbox.engine.order.CreateOrderRequest;
import com.uc.searchbox.engine.qa.UploadRequest;
import com.uc.searchbox.lifeservice.ColorIds;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.R;
import com.uc.searchbox.lifeservice.fragment.SendOrderFragment;
import com.uc.searchbox.lifeservice.im.ImHelper;
import com.uc.searchbox.lifeservice.order.view.OrderContentView;
import com.uc.searchbox.lifeservice.order.view.OrderFilterView;

import java.util.Arrays;
import java.util.Date;

public class SendOrderController {

    /**
     * Delivery target for every order and upload request this class sends.
     */
    SendOrderFragment fragment;

    Activity mActivity;

    private AppTitleBar titleBar;

    private TextView confirmView;

    private String targetUserId;

    /**
     * Filled from ImHelper.getOtherPeerId only when a conversation is bound; otherwise it stays 0
     * and is sent as 0.
     */
    private long conversationId;

    /**
     * Not used for timing here; submitOrder passes it to setCallLogId.
     */
    private long expireTime;


    OrderFilterView filterView;

    OrderContentView contentView;

    Conversation mConversation;


    // 2 = voice input, 1 = text input
    private int inputMode =  2;

    /**
     * When non-empty, voice confirm submits directly with this path instead of uploading the
     * recording again.
     */
    String voiceFilePath;

    /**
     * Null until createProgressDialog runs. submitOrder and uploadVoiceAndSubmit call it without a
     * null check, so it must exist before confirm can be pressed.
     */
    ActivityDialogHelper progressDialog;

    /**
     * Created in the constructor and set to null in onDestroy. The other lifecycle forwards use it
     * without a check, so they must not run after onDestroy.
     */
    VoiceOrderPresenter voicePresenter;

    // 1L means no time has been picked
    long selectedTime = 1L;

    /**
     * Built once in createTimePicker; stays null if bindViews got no content view.
     */
    DateTimePicker timePicker;

    String sellerName;

    /**
     * Read by InitialModeRunnable: 101 starts in text mode, and any other value starts in voice
     * mode.
     */
    int entryType;


    private View.OnClickListener navClickListener = new NavClickListener(this);

    private View.OnTouchListener filterTouchListener = new FilterTouchListener(this);

    /**
     * Starts at 1 in the constructor, is replaced in bindViews, and is sent as the order source.
     */
    private int sourceType;


    @SuppressWarnings("unused")
    private SendOrderController(){

    }

    /**
     * Reads the activity from the fragment here, so the fragment must already be attached;
     * getActivity returns null otherwise. The presenter shares that activity.
     */
    public SendOrderController(SendOrderFragment chattingFragment) {
        fragment = chattingFragment;
        mActivity = fragment.getActivity();
        voicePresenter = new VoiceOrderPresenter(mActivity);
        sourceType = 1;


    }

    /**
     * Stores the views and order data, then runs initData. Any of the three views may be null, and
     * its setup is then skipped.
     */
    public void bindViews(AppTitleBar titleBar,OrderFilterView filterView, OrderContentView contentView, Conversation conversation, String targetUserId, String sellerName, int entryType,long expireTime, int sourceType) {
        this.titleBar = titleBar;
        this.filterView = filterView;
        this.contentView = contentView;

        mConversation = conversation;
        this.targetUserId = targetUserId;

        this.sellerName = sellerName;
        this.entryType = entryType;

        if (mConversation != null) {
            conversationId =  ImHelper.getOtherPeerId(mConversation);
        }


        this.expireTime = expireTime;
        this.sourceType = sourceType;
        initData();
    }

    private void initData() {
        if (titleBar != null) {
            // Cancel and confirm share navClickListener, which tells them apart only by these ids.
            titleBar.addLeftTextItem(LifeServiceStringIds.send_order_title_cancel, navClickListener).setId(LifeServiceViewIds.left_nav_bar_item);

            confirmView = titleBar.addRightTextItem(LifeServiceStringIds.send_order_title_confirm, navClickListener);
            confirmView.setId(LifeServiceViewIds.right_nav_bar_item);
            // Confirm starts disabled. updateConfirmEnabled and the voice presenter turn it on
            // once there is something to send.
            confirmView.setEnabled(false);
        }

        if (contentView != null) {
            // The presenter keeps confirmView so it can enable or disable it as recording state
            // changes. It also gets progressDialog as that field stands at this moment.
            voicePresenter.bindViews(contentView,confirmView,progressDialog);

            SpannableTextBuilder builder = new SpannableTextBuilder("发起 “");
            // The seller name is placed between two fixed strings and coloured with a palette
            // colour.
            builder.appendSpanned(sellerName,  new ForegroundColorSpan(mActivity.getResources().getColor(ColorIds.paletteSlot4)));
            builder.append("” 的服务订单");
            contentView.getContentTitleTextView().setText(builder);
            contentView.getServiceTimeTextView().setOnClickListener(navClickListener);
            initVoiceList();
            createTimePicker();
            bindTextWatchers();
        }

        if (filterView != null) {
            filterView.getVoiceView().setOnTouchListener(filterTouchListener);
            filterView.getSoftInputView().setOnTouchListener(filterTouchListener);
            // Posted to the decor view so the first mode switch runs after the current message
            // finishes, not inside bindViews.
            mActivity.getWindow().getDecorView().post(new InitialModeRunnable(this));

        }
    }

    private void bindTextWatchers() {
        // One watcher instance serves both edit fields.
        InfoTextWatcher watcher = new InfoTextWatcher(this);
        contentView.getServiceInfoEditText().addTextChangedListener(watcher);
        contentView.getPriceInfoEditText().addTextChangedListener(watcher);

    }

    /**
     * For mode 1, confirm is enabled only if both service and price fields hold text after
     * trimming. Any other mode enables it at once. Example: service "wash car" with price "  "
     * trims to empty, so confirm is disabled.
     */
    final void updateConfirmEnabled(int inputMode) {
        if (inputMode== 1){
            if (TextUtils.isEmpty(contentView.getServiceInfoEditText().getText().toString().trim())) {
                confirmView.setEnabled(false);
                return;
            }

            if (TextUtils.isEmpty(contentView.getPriceInfoEditText().getText().toString().trim())) {
                confirmView.setEnabled(false);
                return;
            }

        }

        confirmView.setEnabled(true);
    }



    private void createTimePicker(){
        if (timePicker==null) {
            timePicker = new DateTimePicker(mActivity);
            timePicker.setOnTimeSelectListener(new TimePickerListener(this));
        }
    }

    /**
     * Uses the focused view's window token; nothing happens when no view has focus.
     */
    private void hideKeyboard() {
        if (mActivity!=null) {
            View view = mActivity.getCurrentFocus();
            if (view!=null) {
                InputMethodManager mgr = (InputMethodManager) mActivity
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }


    /**
     * Does nothing when voice is already selected, so a repeated press neither logs the stats
     * event again nor redraws the voice UI.
     */
    final void switchToVoice() {
        if (filterView != null&&!filterView.isVoiceSelected()) {
            StatsReportHelper.onEventWithLabel(mActivity,"View_CreateOrder","语言发订单展现次数");
            inputMode = 2;
            filterView.setVoiceSelect();
            hideKeyboard();
            showVoiceUi();
        }
    }


    /**
     * The argument only reaches the filter view; the field becomes 1 regardless. Recording or
     * playback is stopped first. Confirm is then recomputed from the current text, because the
     * voice side may have enabled it.
     */
    final void switchToTextInput(int inputMode) {
        if (filterView != null&&filterView.isVoiceSelected()) {
            StatsReportHelper.onEventWithLabel(mActivity,"View_CreateOrder","文字发订单展现次数");
            voicePresenter.stopRecordingOrPlay();
            this.inputMode = 1;
            filterView.setSoftInputSelect(inputMode);
            updateConfirmEnabled(1);
            showTextUi();
        }
    }

    private void showVoiceUi() {
        if (contentView != null && voicePresenter != null) {
            voicePresenter.showVoiceModeUi();
        }

        // INVISIBLE keeps the text form's space in the layout while voice views show.
        hideSoftInputUi();
    }

    private void showTextUi() {
        if (contentView != null) {
            contentView.getContentTitleTextView().setVisibility(View.VISIBLE);
            contentView.getSoftInputScrollView().setVisibility(View.VISIBLE);
        }

        hideVoiceUi();
    }

    private void hideVoiceUi() {
        if (contentView != null && voicePresenter != null) {
            voicePresenter.hideVoiceUi();
        }
    }

    private void hideSoftInputUi() {
        if (contentView != null) {
            contentView.getSoftInputScrollView().setVisibility(View.INVISIBLE);
        }
    }

    final void onNavCancel() {
        back();
    }

    /**
     * Closes any progress dialog first. The isFinishing check stops a second finish call when
     * cancel and back both arrive.
     */
    final void back() {
        dismissProgress();
        if (!mActivity.isFinishing()) {
            mActivity.finish();
        }
    }

    /**
     * Voice mode prefers an uploaded path. Without one, it uploads the presenter's recording
     * before submitting. With neither, it only shows an audio error toast, and only if the dialog
     * helper exists.
     */
    final void onNavConfirm() {
        if (inputMode== 1){
            submitOrder(1,true);
        }else if (inputMode==2){
            if (!TextUtils.isEmpty(voiceFilePath)) {
                submitOrder(2,true);
            }else {
                // getRecordedFilePath also caches the path inside the presenter.
                if (voicePresenter!=null&&voicePresenter.getRecordedFilePath()!=null) {
                    uploadVoiceAndSubmit(voicePresenter.getRecordedFilePath());
                }else {
                    if (progressDialog!=null) {
                        progressDialog.showToast(mActivity.getString(LifeServiceStringIds.send_order_audio_error));
                    }
                }
            }
        }
    }

    /**
     * The argument picks the branch, but the request carries the field this.inputMode. Both text
     * and voice requests pass the same fixed 1 and report back to fragment.
     */
    final void submitOrder(int inputMode, boolean showProgress) {
        CreateOrderRequest request = null;
        if (inputMode== 1) {
            // A picked time in the past blocks sending with a toast. Example: with selectedTime an
            // hour ago, new Date().getTime() is larger, so it returns. An unpicked time stays 1L
            // and is sent as is.
            if (selectedTime!=1L&&(new Date().getTime()>selectedTime)) {
                progressDialog.showToast(mActivity.getString(LifeServiceStringIds.send_order_time_error));
                return;
            }
            request = new CreateOrderRequest(conversationId, targetUserId, this.inputMode, contentView.getPriceInfoEditText().getText().toString(), contentView.getServiceInfoEditText().getText().toString(),selectedTime,1, new SendOrderCallback(this));
        }else if (inputMode==2){
            // Stops any recording or playback before the recorded seconds are read for the
            // request.
            voicePresenter.stopRecordingOrPlay();
            request = new CreateOrderRequest(conversationId, targetUserId, this.inputMode, voiceFilePath,voicePresenter.getRecordedSeconds(),1, new SendVoiceOrderCallback(this));
        }

        // The request stays null only when the argument is neither 1 nor 2.
        if (request==null) {
            progressDialog.showToast(mActivity.getString(LifeServiceStringIds.send_order_content_service_info_empty_hint));
        }else {
            if (showProgress) {
                showProgress();
            }
            request.setOrderSource(sourceType);
            request.setCallLogId(expireTime);
            request.deliverResult(fragment);
        }
    }

    private void uploadVoiceAndSubmit(String filePath) {
        // An empty path shows a toast and uploads nothing.
        if (TextUtils.isEmpty(filePath)){
            progressDialog.showToast(mActivity.getString(LifeServiceStringIds.send_order_upload_file_is_null));
            return;
        }
        showProgress();
        // Progress is shown before the upload starts; VoiceUploadCallback receives the upload
        // result.
        new UploadRequest(filePath, new VoiceUploadCallback(this)).deliverResult(fragment);
    }




    private void initVoiceList() {
        // The voice list shows entries from a fixed string-array resource.
        String[] voiceInfoArray = mActivity.getResources().getStringArray(R.array.send_order_voice_info_array);
        ServiceListAdapter adapter = new ServiceListAdapter(this, mActivity, Arrays.asList(voiceInfoArray));
        contentView.getVoiceListView().setAdapter(adapter);
    }


    private void showProgress() {
        if (progressDialog!=null) {
            // A CancelDialogListener bound to this controller is attached to the waiting dialog.
            progressDialog.showWaitingProgress(true, new CancelDialogListener(this));
        }
    }


    final void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismissProgress();
        }
    }



    public void onCreate() {
        voicePresenter.onCreate();
    }

    public void createProgressDialog() {
        progressDialog = new ActivityDialogHelper(mActivity);
    }


    /**
     * The presenter is released here, so later forwards that use it would fail.
     */
    public void onDestroy() {
        voicePresenter.onDestroy();
        voicePresenter = null;

        if (progressDialog!=null){
            progressDialog.finish();
        }
    }

    public void onResume() {
        voicePresenter.onResume();
    }

    public void onPause() {
        voicePresenter.onPause();
    }
    public void onStart() {
        voicePresenter.onStart();
    }
    public void onStop() {
        voicePresenter.onStop();
    }

    /**
     * Back first closes an open time picker; otherwise it finishes the activity. It always returns
     * true, so back is reported as handled.
     */
    public boolean onBackPressed() {
        if (timePicker!=null&&timePicker.isShowing()) {
            timePicker.hide();
        }else {
            back();
        }
        return true;
    }

}
