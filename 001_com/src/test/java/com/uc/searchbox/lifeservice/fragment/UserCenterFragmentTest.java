package com.uc.searchbox.lifeservice.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.O2oServer;
import com.uc.searchbox.lifeservice.activity.TitleBarFragmentActivity;
import com.uc.searchbox.wrapper.stats.location.LocationHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowView;

import java.util.Map;

/**
 * The provider's side: the user centre with the month's sales, and posting a new service.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCenterFragmentTest {
    private final O2oServer server = new O2oServer();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private TitleBarFragmentActivity open(Class<? extends android.support.v4.app.Fragment> screen) {
        return Robolectric.buildActivity(TitleBarFragmentActivity.class,
                TitleBarFragmentActivity.createIntentWithName(app, null, null, screen)).setup().get();
    }

    @Test
    public void userCentreShowsTheAccountAndItsSales() throws Exception {
        O2oServer.login(app, 2, true);
        TitleBarFragmentActivity activity = open(UserCenterFragment.class);
        final UserCenterFragment me = (UserCenterFragment) activity.getSupportFragmentManager().getFragments().get(0);
        assertEquals("tok2", server.awaitRequest("user/extrainfo").get("smToken"));
        O2oServer.await(() -> "2".equals(me.sellTv.getText().toString()));
        assertEquals("32.5", me.incomeTv.getText().toString());
        assertEquals("user 2", me.nameTv.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(LifeServiceViewIds.order_layout).getVisibility());
    }

    @Test
    public void aNewServiceIsPostedWithItsFormAndLocation() throws Exception {
        O2oServer.login(app, 2, true);
        Location fix = new Location("gps");
        fix.setLatitude(30.27);
        fix.setLongitude(120.15);
        Bundle place = new Bundle();
        place.putString("cityCode", "0571");
        place.putString("address", "西湖区");
        fix.setExtras(place);
        Context located = LocationHelper.getInstance(app).getApplicationContext();
        shadowOf((LocationManager) located.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation("gps", fix);
        TitleBarFragmentActivity activity = open(PostServiceFragment.class);
        View post = activity.findViewById(LifeServiceViewIds.right_nav_bar_item);
        ((EditText) activity.findViewById(LifeServiceViewIds.edt_service_title)).setText("上门洗车");
        ((EditText) activity.findViewById(LifeServiceViewIds.edt_service_price)).setText("30");
        assertTrue(!post.isEnabled());
        ((EditText) activity.findViewById(LifeServiceViewIds.edt_service_desc)).setText("洗车，打蜡");
        assertTrue(post.isEnabled());

        ShadowView.clickOn(post);
        Map<String, String> sent = server.awaitRequest("user/service/add");
        assertEquals("上门洗车", sent.get("serviceTitle"));
        assertEquals("30", sent.get("servicePrice"));
        assertEquals("0571", sent.get("cityCode"));
        assertEquals("西湖区", sent.get("address"));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
