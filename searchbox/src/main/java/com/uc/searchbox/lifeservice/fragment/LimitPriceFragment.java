/*
 * Lets a user set a limited-time price for one service, using a price field, a duration chosen
 * from a two-level hours/minutes picker, and Cancel/Post items in the host activity's title bar.
 * launch passes the service id in the arguments and slides the screen up from the bottom; cancel
 * and back slide it out again. Post checks both inputs, shows a cancellable waiting dialog and
 * sends a ServiceDiscountTask. That task's LimitPriceRequestCallback gets this fragment and the
 * price.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.uc.searchbox.base.BaseFragment;
import com.uc.searchbox.base.BaseFragmentActivity;
import com.uc.searchbox.commonui.dialog2.ActivityDialogHelper;
import com.uc.searchbox.commonui.pickerview.PickerPopupWindow;
import com.uc.searchbox.commonui.view.AppTitleBar;
import com.uc.searchbox.commonui.view.BackPressListener;
import com.uc.searchbox.engine.request3.ServiceDiscountTask;
import com.uc.searchbox.lifeservice.LayoutRes;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.activity.TitleBarFragmentActivity;

import java.util.ArrayList;

public class LimitPriceFragment extends BaseFragment implements View.OnClickListener, BackPressListener {

    private EditText priceEdit;
    EditText limitEdit;

    ActivityDialogHelper loadingDialog;
    private PickerPopupWindow pickerView;
    /**
     * The duration passed to ServiceDiscountTask; submit treats 0 as no duration chosen.
     */
    long selectedDuration;

    public static void launch(String serviceId, BaseFragmentActivity activity) {
        Bundle params = new Bundle();
        params.putString("extra.service_id", serviceId);
        activity.startActivity(
                TitleBarFragmentActivity.createIntentWithName(activity, activity.getString(LifeServiceStringIds.service_limit_price), params, LimitPriceFragment.class));
        activity.overridePendingTransitionByName("anim_slide_bottom_in", "anim_hold");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.fragment_limit_price, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadingDialog = new ActivityDialogHelper(getActivity());
    }

    /**
     * Needs the host to be a TitleBarFragmentActivity; the ids given to the bar items are what
     * onClick dispatches on.
     */
    private void initView(View view) {
        AppTitleBar titleBar = ((TitleBarFragmentActivity) getActivity()).getTitleBar();
        titleBar.setLeftTextItem(LifeServiceStringIds.cancel, this).setId(LifeServiceViewIds.left_nav_bar_item);
        titleBar.setRightTextItem(LifeServiceStringIds.post, this).setId(LifeServiceViewIds.right_nav_bar_item);
        limitEdit = (EditText) view.findViewById(LifeServiceViewIds.edt_service_limit);
        // The limit field opens the picker on click instead of taking typed text.
        limitEdit.setOnClickListener(this);
        priceEdit = (EditText) view.findViewById(LifeServiceViewIds.edt_service_price);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == LifeServiceViewIds.left_nav_bar_item) {
            finishWithAnimation("anim_hold", "anim_slide_bottom_out");
        } else if (id == LifeServiceViewIds.right_nav_bar_item) {
            submit();
        } else if (id == LifeServiceViewIds.edt_service_limit) {
            showPicker();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // While the picker is open, the soft keyboard stays hidden when the user returns to this
        // screen.
        if (pickerView != null && pickerView.isShowing()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    private void submit() {
        String price = priceEdit.getText().toString().trim();
        // The checks run in order, so an empty price is reported before a missing duration, and
        // the request is built only when both pass.
        if (TextUtils.isEmpty(price)) {
            loadingDialog.showToast(getString(LifeServiceStringIds.service_limit_empty_hint));
        } else if (selectedDuration == 0) {
            loadingDialog.showToast(getString(LifeServiceStringIds.service_limit_time_empty_hint));
        } else {
            // The user can cancel the waiting dialog, which is handled by
            // LimitPriceCancelListener.
            loadingDialog.showWaitingProgress(true, new LimitPriceCancelListener(this));

            ServiceDiscountTask serviceInfoRequest = new ServiceDiscountTask(
                    getArguments().getString("extra.service_id"),
                    price,
                    selectedDuration,
                    new LimitPriceRequestCallback(this, price));
            serviceInfoRequest.deliverResult(this);
        }
    }

    private void showPicker() {
        // Hides the keyboard before the picker is shown at the bottom of the fragment's view.
        hideKeyboard();

        // Built once and reused, so its lists and listener are set up only on the first call.
        if (pickerView == null) {
            pickerView = new PickerPopupWindow(getActivity());

            ArrayList<String> level1Datas = new ArrayList<String>();
            ArrayList<ArrayList<String>> level2Datas = new ArrayList<ArrayList<String>>();
            // One list of 60 minute labels, 0 to 59, is shared by every hour entry.
            ArrayList<String> datas = new ArrayList<String>();

            for (int i = 0; i < 60; i++) {
                datas.add(String.valueOf(i) + "分钟");
            }


            // Hour labels 1 to 24 fill indexes 0 to 23, then 36, 48, 60 and 72 hours follow at 24
            // to 27, giving 28 entries; e.g. index 24 is 36 hours.
            for (int i = 0; i < 24; i++) {
                level1Datas.add(String.valueOf(i + 1) + "小时");
                level2Datas.add(datas);
            }

            level1Datas.add(String.valueOf(36) + "小时");
            level2Datas.add(datas);

            level1Datas.add(String.valueOf(48) + "小时");
            level2Datas.add(datas);

            level1Datas.add(String.valueOf(60) + "小时");
            level2Datas.add(datas);

            level1Datas.add(String.valueOf(72) + "小时");
            level2Datas.add(datas);

            pickerView.setPicker(level1Datas, level2Datas, false);

            pickerView.setCyclic(true);

            // The listener receives both lists that back the wheels.
            pickerView.setOnOptionsSelectListener(new LimitPriceWheelListener(this, level1Datas, level2Datas));
        }

        pickerView.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
    }

    private void hideKeyboard() {
        View view = getActivity().getCurrentFocus();

        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public boolean handleBackPress() {
        // Back first closes an open picker and only finishes the screen when none is showing; it
        // always reports the press as handled.
        if (pickerView != null && pickerView.isShowing()) {
            pickerView.dismiss();
        } else {
            finishWithAnimation("anim_hold", "anim_slide_bottom_out");
        }

        return true;
    }

    @Override
    public void onDestroy() {
        // Null only if onActivityCreated never ran.
        if (loadingDialog != null) {
            loadingDialog.finish();
        }

        super.onDestroy();
    }
}
