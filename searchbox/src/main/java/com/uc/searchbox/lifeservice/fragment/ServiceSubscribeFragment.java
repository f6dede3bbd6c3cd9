/*
 * Runs a reservation form for one Service, which is read from the fragment arguments in
 * onViewCreated. initView sets up the title-bar cancel and post buttons, the time row, the
 * description field with its watcher, and the date-time picker. The post button starts disabled,
 * and updateSubmitState enables it only while both the time text and the description are
 * non-empty. submitSubscribe sends the picker's selected time and the description in a
 * ServiceReservationTask, and callService sends the service's phone and ids in an ImUserTask. Both
 * tasks report to callback objects bound to this fragment. The loading dialog lives from
 * onActivityCreated until onDestroy.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.uc.searchbox.base.BaseFragment;
import com.uc.searchbox.base.BaseFragmentActivity;
import com.uc.searchbox.commonui.dialog2.ActivityDialogHelper;
import com.uc.searchbox.commonui.pickerview.DateTimePicker;
import com.uc.searchbox.commonui.view.AppTitleBar;
import com.uc.searchbox.commonui.view.BackPressListener;
import com.uc.searchbox.engine.dto.service.Service;
import com.uc.searchbox.engine.request3.ImUserTask;
import com.uc.searchbox.engine.request3.ServiceReservationTask;
import com.uc.searchbox.lifeservice.LayoutRes;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.activity.TitleBarFragmentActivity;

/**
 * Implements BackPressListener so handleBackPress can decide whether back closes the picker or the
 * whole screen.
 */
public class ServiceSubscribeFragment extends BaseFragment implements BackPressListener {

    /**
     * Built lazily by initTimePicker; submitSubscribe and handleBackPress read it afterwards.
     */
    DateTimePicker timePicker;
    TextView timeView;
    EditText descEdit;
    /**
     * Holds the Service taken from the arguments under "extra.service".
     */
    Service service;
    ActivityDialogHelper loadingDialog;
    /**
     * Kept so updateSubmitState can toggle its enabled state after the form changes.
     */
    private TextView rightButton;

    /**
     * Opens with a slide-up animation, matching the slide-down used when onBackPressed finishes
     * the screen.
     */
    public static void start(BaseFragment fragment, Service service) {
        // The cast requires the fragment's host to be a BaseFragmentActivity, or it throws
        // ClassCastException.
        BaseFragmentActivity activity = (BaseFragmentActivity) fragment.getActivity();
        Intent intent = TitleBarFragmentActivity.createIntentWithName(activity,
                activity.getString(LifeServiceStringIds.service_subscribe),
                null,
                ServiceSubscribeFragment.class);
        intent.putExtra("extra.service", service);

        fragment.startActivity(intent);
        activity.overridePendingTransitionByName("anim_slide_bottom_in", "anim_hold");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.fragment_service_subscribe, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reads the Service from the fragment arguments under the same "extra.service" key that
        // start puts in the intent.
        service = (Service) getArguments().get("extra.service");
        initView(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // loadingDialog exists only from here on, so showLoading must not be called before
        // onActivityCreated.
        loadingDialog = new ActivityDialogHelper(getActivity());
    }

    private void initView(View view) {
        //初始化标题栏
        AppTitleBar titleBar = ((TitleBarFragmentActivity)getActivity()).getTitleBar();
        // Both buttons go on the host's title bar, so the host must be a TitleBarFragmentActivity
        // or the cast above throws.
        initCancelButton(titleBar);
        initPostButton(titleBar);
        //初始化日期
        initSelectTimeView(view);
        initDescView(view);
        initTimePicker();
    }

    private void initSelectTimeView(View view) {
        View chooseView = view.findViewById(LifeServiceViewIds.ll_select_service_time);
        chooseView.setOnClickListener(new SubscribeCancelListener(this));
        timeView = ((TextView) view.findViewById(LifeServiceViewIds.tv_select_service_time));

    }

    private void initPostButton(AppTitleBar titleBar) {
        rightButton = titleBar.addRightButton(LifeServiceStringIds.post, new SubscribeClickListener(this));
        // Gives the post button a fixed view id in place of whatever id addRightButton assigned.
        rightButton.setId(LifeServiceViewIds.right_nav_bar_item);
        //进入默认不可用
        rightButton.setEnabled(false);
    }

    /**
     * Sends the time currently selected in the picker and the description text. initTimePicker
     * must have run first.
     */
    final void submitSubscribe(Service service){
        ServiceReservationTask subscribeTask = new ServiceReservationTask(new PostReservationTask(this));
        subscribeTask.setParams(service, timePicker.getSelectedMillis(), descEdit.getText().toString());
        // The fragment is passed as the task's owner, and the result goes to the
        // PostReservationTask built with it.
        subscribeTask.deliverResult(this);
    }

    final void callService(Service service){
        ImUserTask callTask = new ImUserTask(new ReservationAccountTask(this, service));
        // The first parameter is left null; the phone, service id and source id all come from the
        // given Service.
        callTask.setParams(null, service.servicePhone, service.serviceId, service.sourceId);
        callTask.deliverResult(this);
    }

    final void showLoading() {
        // The cancel listener passed here is bound to this fragment.
        loadingDialog.showWaitingProgress(true, new ServiceSubscribeCancelListener(this));
    }

    private void initCancelButton(AppTitleBar titleBar) {
        titleBar.addLeftButton(LifeServiceStringIds.cancel, new ServiceSubscribeClickListener(this))
                .setId(LifeServiceViewIds.left_nav_bar_item);
    }

    private void initDescView(View view){
        descEdit = (EditText) view.findViewById(LifeServiceViewIds.edt_service_subscribe_desc);
        DescTextWatcher textWatcher = new DescTextWatcher(this);
        descEdit.addTextChangedListener(textWatcher);
    }

    private void initTimePicker() {
        // Creates the picker once, so a repeated initView keeps the existing picker and its
        // listener.
        if (timePicker == null) {
            timePicker = new DateTimePicker(getActivity());
            timePicker.setOnTimeSelectListener(new ServiceTimePickListener(this));
        }
    }
    /** 更新预约按钮状态：可用/不可用 */
    final void updateSubmitState(){
        CharSequence timeString = timeView.getText();
        CharSequence descString = descEdit.getText();
        // For example, a chosen time with an empty description leaves the button disabled, and
        // typing one character enables it.
        if (timeString.length() != 0 && descString.length() != 0){
            rightButton.setEnabled(true);
        } else {
            rightButton.setEnabled(false);
        }
    }

    @Override
    public boolean handleBackPress() {
        if (timePicker != null && timePicker.isShowing()){
            timePicker.hide();
        } else {
            finishWithAnimation("anim_hold", "anim_slide_bottom_out");
        }
        // Both branches return true, so this fragment always consumes the back press.
        return true;
    }
    
    @Override
    public void onDestroy() {
        // The null check covers an onDestroy that runs without onActivityCreated having created
        // the dialog.
        if (loadingDialog != null) {
            loadingDialog.finish();
        }
        super.onDestroy();
    }

}
