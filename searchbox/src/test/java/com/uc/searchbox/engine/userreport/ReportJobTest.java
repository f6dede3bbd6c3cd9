package com.uc.searchbox.engine.userreport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.uc.searchbox.card.CardFeedJobTest;
import com.uc.searchbox.db.cache.CardMessageCache;
import com.uc.searchbox.db.cache.PushMessageCache;
import com.uc.searchbox.db.model.PushMessage;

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
    @Before
    public void setUp() {
        CardMessageCache.getInstance().clearMessages();
        PushMessageCache.getInstance().clearMessages();
    }

    @After
    public void tearDown() {
        CardMessageCache.getInstance().clearMessages();
        PushMessageCache.getInstance().clearMessages();
    }

    @Test
    public void waitingCardActionsAndPushesAreReported() throws Exception {
        for (int i = 0; i < 20; i++) {
            CardMessageCache.getInstance().recordCardAction("card" + i, 202, i);
        }
        // At least these 20: a card that an earlier test's screen recorded as it went may come too.
        CardFeedJobTest.await(() -> CardMessageCache.getInstance().getMessageCount() >= 20);
        CardFeedJobTest.await(() -> CardMessageCache.getInstance().getMessageCount() == 0);

        for (int i = 0; i < 5; i++) {
            PushMessage message = new PushMessage();
            message.setMsgId("msg" + i);
            PushMessageCache.getInstance().saveMessage(message);
        }
        assertEquals(5, PushMessageCache.getInstance().getMessageCount());
        PushMessageCache.getInstance().scheduleUpload();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        CardFeedJobTest.await(() -> PushMessageCache.getInstance().getMessageCount() == 0);
    }
}
