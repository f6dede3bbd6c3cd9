/*
 * Shows a guide screen with two buttons that both lead to MainActivity and finish this screen. The
 * remind button also starts a coupon request first. The requesting flag is shared with
 * CouponRequestCallback, which clears it when the request returns, so repeated taps send at most
 * one request at a time. onCreate also records in prefs that the guide has been launched.
 */
package com.uc.searchbox.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.uc.searchbox.MainActivity;
import com.uc.searchbox.R;
import com.uc.searchbox.base.BaseFragmentActivity;
import com.uc.searchbox.baselib.util2.NetworkUtil;
import com.uc.searchbox.commonui.util.ToastUtils;
import com.uc.searchbox.engine.qa.DeviceShenquanRequest;
import com.uc.searchbox.prefs.AppPrefs;

public class CouponActivity extends BaseFragmentActivity implements View.OnClickListener {

    boolean requesting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        activityName = this.getClass().getName();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coupon_layout);
        findViewById(R.id.tv_enter_app).setOnClickListener(this);
        findViewById(R.id.tv_open_remind).setOnClickListener(this);
        AppPrefs.setAppGuideLaunched(this, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //注册推送用户提醒
            case R.id.tv_open_remind:
                // The request is started and the activity finishes right away, so the callback
                // normally runs after this screen is gone.
                requestCoupon();
                goToMain();
                break;
            case R.id.tv_enter_app:// 进入搜索以吧
                goToMain();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not simply close the guide; it goes to the main screen, as both buttons do.
        goToMain();
    }

    private void requestCoupon() {
        if (!requesting) {
            requesting = true;
            // With no network, only a toast is shown and no request is sent.
            if (!NetworkUtil.isNetworkAvailable(this)) {
                ToastUtils.makeToast(this, getString(R.string.coupon_net_open_error_toast), 1000);
            } else {
                new DeviceShenquanRequest(new CouponRequestCallback(this), true).deliverResult(this);
            }
        }
    }

    private void goToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        finish();
    }

}
