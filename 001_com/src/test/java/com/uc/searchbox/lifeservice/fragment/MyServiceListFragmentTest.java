package com.uc.searchbox.lifeservice.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.uc.searchbox.base.CommonFragmentActivity;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.O2oServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MyServiceListFragmentTest {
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

    @Test
    public void myServicesShowTheMonthsIncomeAndAStoppedOneStartsTakingOrders() throws Exception {
        O2oServer.login(app, 2, true);
        CommonFragmentActivity activity = Robolectric.buildActivity(CommonFragmentActivity.class,
                CommonFragmentActivity.createIntent(app, null, MyServiceListFragment.class)).setup().get();
        final MyServiceListFragment mine = (MyServiceListFragment) activity.getSupportFragmentManager().getFragments().get(0);
        server.awaitRequest("user/service/list");
        O2oServer.await(() -> mine.adapter.getCount() == 1);
        assertEquals("¥32", ((TextView) activity.findViewById(LifeServiceViewIds.monthly_income)).getText().toString());

        ListView rows = (ListView) mine.getListView();
        final Button action = (Button) mine.adapter.getView(0, null, rows).findViewById(LifeServiceViewIds.btn_action);
        assertEquals(app.getString(LifeServiceStringIds.start_order), action.getText().toString());
        action.performClick();
        Map<String, String> sent = server.awaitRequest("user/service/open");
        assertEquals("s2", sent.get("serviceId"));
        assertEquals("true", sent.get("open"));
        O2oServer.await(() -> app.getString(LifeServiceStringIds.stop_for_order).equals(action.getText().toString()));
    }
}
