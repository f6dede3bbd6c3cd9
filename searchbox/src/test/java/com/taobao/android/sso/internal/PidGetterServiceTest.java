/*
 * Binds the service through Robolectric and sends its binder a report transaction carrying a task
 * number. It then reads the expiry that the service stored for the calling pid and that task in a
 * static table. A second transaction asks for a pid state after the static flag has been set by
 * hand, and reads the answer as a one-element boolean array.
 */
package com.taobao.android.sso.internal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A bound app reports its pid for a task, which then counts for a minute; the pid states come back
 * as one-element arrays.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PidGetterServiceTest {

    @Test
    public void aReportedTaskCountsForAMinuteAndPidStatesAreAnswered() throws Exception {
        IBinder binder = Robolectric.buildService(PidGetterService.class).create().get().onBind(new Intent());
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInt(7);
        // Rewinds the parcel so the service reads the task number just written, from the start.
        data.setDataPosition(0);
        // Taken before the call, so an expiry computed during the call is at least this time plus
        // the validity period.
        long before = System.currentTimeMillis();
        assertTrue(binder.transact(PidGetterService.REPORT_PID, data, reply, 0));
        // Both sides of the transaction run in the test's own process, so the calling pid here is
        // the key the report was stored under.
        long expiry = PidGetterService.sTokenArray.get(Binder.getCallingPid()).mTokens.get(7);
        assertTrue(expiry >= before + PidGetterService.PID_INVALIDATE_TIME);

        PidGetterService.sIsAddAccountHasPid = false;
        assertTrue(binder.transact(PidGetterService.FETCH_ADDACCOUNT_PIDSTATE, Parcel.obtain(), reply, 0));
        // Rewound so the answer is read from where the service began writing it.
        reply.setDataPosition(0);
        boolean[] state = new boolean[1];
        reply.readBooleanArray(state);
        assertArrayEquals(new boolean[] { false }, state);
    }
}
