package com.uc.searchbox.lifeservice.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.O2oServer;
import com.uc.searchbox.lifeservice.activity.TitleBarFragmentActivity;
import com.uc.searchbox.lifeservice.im.ImJobsTest;
import com.uc.searchbox.lifeservice.im.imkit.chat.controller.ChatImActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowView;

import java.util.Map;

/**
 * A service's detail page: its info, the booking form it opens, and the favourite that it adds to
 * the user's list.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceDetailFragmentTest {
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

    private TitleBarFragmentActivity open(Intent intent) {
        return Robolectric.buildActivity(TitleBarFragmentActivity.class, intent).setup().get();
    }

    @Test
    public void detailShowsTheServiceAndABookingNeedsATimeAndANeedAndGoesToTheProvidersChat() throws Exception {
        new ImJobsTest().login();
        TitleBarFragmentActivity detail = open(ServiceDetailFragment.newIntent(app, "s2", true));
        assertEquals("s2", server.awaitRequest("service/info").get("serviceId"));
        final TextView name = (TextView) detail.findViewById(LifeServiceViewIds.tv_service_name);
        O2oServer.await(() -> "深度保洁".equals(name.getText().toString()));
        assertTrue(O2oServer.texts(detail.getWindow().getDecorView()).contains("provider 2"));

        ShadowView.clickOn(detail.findViewById(LifeServiceViewIds.tv_service_subscribe));
        TitleBarFragmentActivity booking = open(shadowOf(detail).getNextStartedActivity());
        ServiceSubscribeFragment form = (ServiceSubscribeFragment) booking.getSupportFragmentManager().getFragments().get(0);
        assertEquals("深度保洁", form.service.serviceTitle);
        TextView post = (TextView) booking.findViewById(LifeServiceViewIds.right_nav_bar_item);
        form.descEdit.setText("两室一厅");
        assertFalse(post.isEnabled());
        ShadowView.clickOn(booking.findViewById(LifeServiceViewIds.ll_select_service_time));
        shadowOf(app).getLatestPopupWindow().getContentView()
                .findViewById(com.uc.searchbox.R.id.btnSubmit).performClick();
        assertTrue(form.timeView.getText().length() > 0);
        assertTrue(post.isEnabled());

        ShadowView.clickOn(post);
        assertEquals("s2", server.awaitRequest("im/user").get("serviceId"));
        Map<String, String> reserved = server.awaitRequest("user/service/reservation");
        assertEquals("两室一厅", reserved.get("serviceRequirement"));
        assertEquals(ChatImActivity.class.getName(), shadowOf(booking).getNextStartedActivity().getComponent().getClassName());
        assertTrue(booking.isFinishing());
    }

    @Test
    public void aFavouriteNeedsLoginAndThenShowsInMyFavourites() throws Exception {
        TitleBarFragmentActivity detail = open(ServiceDetailFragment.newIntent(app, "s1", false));
        server.awaitRequest("service/info");
        TextView collect = (TextView) detail.findViewById(LifeServiceViewIds.btn_collect);
        ShadowView.clickOn(collect);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        O2oServer.login(app, 7, false);
        Thread.sleep(600);
        ShadowView.clickOn(collect);
        assertEquals("s1", server.awaitRequest("favo/add").get("serviceId"));
        assertEquals("已收藏", collect.getText().toString());

        MyCollectServicesFregment.launch(detail);
        final TitleBarFragmentActivity favourites = open(shadowOf(detail).getNextStartedActivity());
        server.awaitRequest("favo/list");
        O2oServer.await(() -> O2oServer.texts(favourites.getWindow().getDecorView()).contains("保洁到家"));
    }
}
