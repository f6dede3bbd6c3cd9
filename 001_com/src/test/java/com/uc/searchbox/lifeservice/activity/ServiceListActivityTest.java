package com.uc.searchbox.lifeservice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;
import android.widget.ListView;

import com.uc.searchbox.commonui.view.AppTitleBar;
import com.uc.searchbox.engine.dto.service.Service;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.O2oServer;
import com.uc.searchbox.skin.CategoryInfoLoader;
import com.uc.searchbox.skin.CityInfoLoader;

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
 * The service list of a tag with its filter tabs, and the service search reached from its title
 * bar, against the market's server.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceListActivityTest {
    private final O2oServer server = new O2oServer();
    private ServiceListActivity list;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CategoryInfoLoader.init(app);
        CityInfoLoader.init(app);
        server.start();
        Activity home = Robolectric.setupActivity(Activity.class);
        ServiceListActivity.startWithTagId(home, 10000144);
        list = Robolectric.buildActivity(ServiceListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String firstTitle(ListView view) {
        return ((Service) view.getAdapter().getItem(0)).serviceTitle;
    }

    @Test
    public void tagListShowsItsServicesAndASortTabReordersThem() throws Exception {
        Map<String, String> first = server.awaitRequest("service/search");
        assertEquals("10000144", first.get("category"));
        assertEquals("0571", first.get("cityCode"));
        final ListView rows = (ListView) list.listFragment.getListView();
        O2oServer.await(() -> rows.getAdapter().getCount() > 0);
        assertEquals("保洁到家", firstTitle(rows));
        assertEquals("保洁", ((AppTitleBar) list.findViewById(LifeServiceViewIds.titlebar)).getTitleView().getText().toString());

        server.requests.clear();
        ShadowView.clickOn(((android.view.ViewGroup) list.findViewById(LifeServiceViewIds.tabLayout)).getChildAt(2));
        shadowOf((ListView) list.findViewById(LifeServiceViewIds.childList)).performItemClick(1);
        assertEquals("2", server.awaitRequest("service/search").get("sort"));
        O2oServer.await(() -> "深度保洁".equals(firstTitle(rows)));
    }

    @Test
    public void searchFromTheTitleBarShowsHotWordsAndFindsServices() throws Exception {
        server.awaitRequest("service/search");
        AppTitleBar bar = (AppTitleBar) list.findViewById(LifeServiceViewIds.titlebar);
        bar.onClick(bar);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        server.awaitRequest("service/search/hotWords");
        assertTrue(O2oServer.texts(search.getWindow().getDecorView()).contains("家电维修"));

        server.requests.clear();
        ((EditText) search.findViewById(LifeServiceViewIds.search_box_et)).setText("深度");
        ShadowView.clickOn(search.findViewById(LifeServiceViewIds.search_btn));
        assertTrue(search.isFinishing());
        SearchServicesActivity results = Robolectric.buildActivity(SearchServicesActivity.class,
                shadowOf(search).getNextStartedActivity()).setup().get();
        assertEquals("深度", server.awaitRequest("service/search").get("query"));
        final ListView rows = (ListView) results.serviceList.getListView();
        O2oServer.await(() -> rows.getAdapter().getCount() > 0 && "深度保洁".equals(firstTitle(rows)));
    }
}
