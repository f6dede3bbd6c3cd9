/*
 * Feeds payment results straight into PayResultHandler.handleMessage, with no looper. Each
 * listener callback is recorded in one string, so the final string shows which results count as
 * paid, which fail and which produce nothing.
 */
package com.uc.searchbox.lifeservice.pay;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Message;

import com.uc.searchbox.baselib.task.TaskError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PayResultHandlerTest {

    /**
     * Shared by every delivery in a test; each callback appends a tagged entry ending in a
     * semicolon.
     */
    private final StringBuilder outcome = new StringBuilder();

    private void deliver(String result) {
        Message msg = Message.obtain();
        // The handler is given its listener in msg.obj and the raw result text under "result" in
        // the data bundle.
        msg.obj = new PayResultListener() {
            @Override
            public void onPaid() {
                outcome.append("paid;");
            }

            @Override
            public void onPayFailed(TaskError error) {
                outcome.append("failed:").append(error.getContent()).append(";");
            }
        };
        Bundle data = new Bundle();
        data.putCharSequence("result", result);
        msg.setData(data);
        new PayResultHandler().handleMessage(msg);
    }

    @Test
    public void paymentAppAnswersDecideTheOutcome() {
        deliver("resultStatus={9000};memo={};result={success=true}");
        deliver("resultStatus={8000};memo={};result={}");
        deliver("resultStatus={6001};memo={cancelled};result={}");
        deliver("resultStatus={4000};memo={system busy};result={}");
        // 9000 and 8000 both count as paid, 6001 produces no callback, and 4000 fails with its
        // memo as the error content.
        assertEquals("paid;paid;failed:system busy;", outcome.toString());
    }
}
