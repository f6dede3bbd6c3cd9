package com.uc.searchbox.lifeservice;

import com.alipay.sdk.app.PayTask;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The payment app, set to paid for the tests that ask for it: it pays each order string it is
 * handed and keeps it, so that a test sees what the app handed it.
 */
@Implements(PayTask.class)
public class ShadowPayTask {
    public static final List<String> paid = new CopyOnWriteArrayList<>();

    @Implementation
    protected String pay(String orderInfo) {
        paid.add(orderInfo);
        return "resultStatus={9000};memo={};result={" + orderInfo + "}";
    }
}
