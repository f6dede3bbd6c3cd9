/*
 * Stand-in for the payment SDK's PayTask (com.alipay.sdk.app), which no registry serves. Billing
 * can't be had here: every order answers unpaid, as a user who cancels in the payment app
 * (resultStatus 6001).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo) {
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
