package com.alibaba.mtl.appmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Statistics as the app's code sends them: alarm, counter and stat records go in order to the
 * monitor, which writes them to the log while logging is on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppMonitorTest {

    @Before
    public void setUp() {
        AppMonitor.init((Application) RuntimeEnvironment.getApplication());
        ShadowLog.clear();
    }

    private List<String> records() {
        shadowOf(AppMonitor.taskHandler.getLooper()).idle();
        List<String> records = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppMonitor")) {
            records.add(item.msg);
        }
        return records;
    }

    @Test
    public void recordsReachTheMonitorInOrder() {
        AppMonitor.enableLog(true);
        l.o("Page_Login", "login");
        l.c("Page_Login", "login", "3001", "wrong password");
        q.a("Page_Search", "query", "voice", 2);
        t.h("Page_Search", "load", "cost");
        t.j("Page_Search", "load", "cost");

        List<String> records = records();
        assertEquals(4, records.size());
        assertEquals("alarm success Page_Login/login", records.get(0));
        assertEquals("alarm fail Page_Login/login 3001 wrong password", records.get(1));
        assertEquals("counter Page_Search/query voice 2.0", records.get(2));
        assertTrue(records.get(3), records.get(3).matches("stat Page_Search/load cost \\d+"));
    }

    @Test
    public void aStatEndedWithoutItsBeginOrWithLoggingOffLeavesNoRecord() {
        AppMonitor.enableLog(true);
        t.j("Page_Search", "load", "never begun");
        AppMonitor.enableLog(false);
        l.o("Page_Login", "login");
        assertTrue(records().isEmpty());
    }
}
