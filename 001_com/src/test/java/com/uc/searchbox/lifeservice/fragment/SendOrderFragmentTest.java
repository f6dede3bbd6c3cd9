package com.uc.searchbox.lifeservice.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.O2oServer;
import com.uc.searchbox.lifeservice.activity.TitleBarFragmentActivity;
import com.uc.searchbox.lifeservice.im.ImHelper;
import com.uc.searchbox.lifeservice.im.ImJobsTest;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SendOrderFragmentTest {
    private final O2oServer server = new O2oServer();
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startIm() throws Exception {
        ImJobsTest.startServer();
    }

    @Before
    public void setUp() throws Exception {
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aTextOrderFromAChatIsCreatedForThePeer() throws Exception {
        new ImJobsTest().login();
        O2oServer.login(app, 1001, true);
        Activity chat = Robolectric.setupActivity(Activity.class);
        final Conversation[] peer = new Conversation[1];
        ImHelper.createConversationWithCallback(chat, new Callback<Conversation>() {
            @Override
            public void onSuccess(Conversation conversation) {
                peer[0] = conversation;
            }

            @Override
            public void onException(String code, String reason) {
            }

            @Override
            public void onProgress(Conversation conversation, int progress) {
            }
        }, 7);
        O2oServer.await(() -> peer[0] != null);

        SendOrderFragment.open(chat, peer[0], "s2", "深度保洁", 101);
        final TitleBarFragmentActivity send = Robolectric.buildActivity(TitleBarFragmentActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View confirm = send.findViewById(LifeServiceViewIds.right_nav_bar_item);
        ((EditText) send.findViewById(LifeServiceViewIds.order_service_info)).setText("上门保洁两小时");
        assertFalse(confirm.isEnabled());
        ((EditText) send.findViewById(LifeServiceViewIds.order_price_info)).setText("88");
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        Map<String, String> created = server.awaitRequest("order/create");
        assertEquals("7", created.get("buyerOpenId"));
        assertEquals("88", created.get("price"));
        assertEquals("上门保洁两小时", created.get("serviceContent"));
        O2oServer.await(send::isFinishing);
    }
}
