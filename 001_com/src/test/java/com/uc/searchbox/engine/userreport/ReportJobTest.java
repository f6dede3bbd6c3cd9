package com.uc.searchbox.engine.userreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.uc.searchbox.db.cache.CardMessageCache;
import com.uc.searchbox.db.cache.PushMessageCache;
import com.uc.searchbox.db.model.PushMessage;
import com.uc.searchbox.engine.LocalHost;
import com.uc.searchbox.lifeservice.O2oServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Card actions and push arrivals are kept, and once enough of them wait, they are posted in one
 * report to the cards host, which removes them when it takes them.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportJobTest {
    private LocalHost host;

    @Before
    public void setUp() throws Exception {
        host = new LocalHost(request -> "{\"success\":true}");
        System.setProperty("searchbox.cardUrl", host.url());
        CardMessageCache.getInstance().clearMessages();
        PushMessageCache.getInstance().clearMessages();
    }

    @After
    public void tearDown() {
        System.clearProperty("searchbox.cardUrl");
        host.stop();
        CardMessageCache.getInstance().clearMessages();
        PushMessageCache.getInstance().clearMessages();
    }

    @Test
    public void waitingCardActionsAndPushesAreReported() throws Exception {
        for (int i = 0; i < 20; i++) {
            CardMessageCache.getInstance().recordCardAction("card" + i, 202, i);
        }
        O2oServer.await(() -> CardMessageCache.getInstance().getMessageCount() == 0 && host.requests.size() == 1);
        assertTrue(host.requests.get(0), host.requests.get(0).startsWith("/public/1.0/app/card/report "));
        assertTrue(host.requests.get(0).contains("card19"));

        for (int i = 0; i < 5; i++) {
            PushMessage message = new PushMessage();
            message.setMsgId("msg" + i);
            PushMessageCache.getInstance().saveMessage(message);
        }
        PushMessageCache.getInstance().scheduleUpload();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        O2oServer.await(() -> PushMessageCache.getInstance().getMessageCount() == 0);
        assertEquals(2, host.requests.size());
        assertTrue(host.requests.get(1).startsWith("/public/1.0/app/push/report ") && host.requests.get(1).contains("msg4"));
    }
}
