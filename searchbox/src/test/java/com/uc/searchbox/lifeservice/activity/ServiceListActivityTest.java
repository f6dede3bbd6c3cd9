/*
 * Tests the service list opened by tag id 10000144 and the search reached from its title bar.
 * setUp prepares the category and city loaders, sets a GPS fix, and opens the list through
 * Market.open. The tests then poll titles() through Market.await, because rows arrive
 * asynchronously. titles() reads whichever list view rows points at, so the search test repoints
 * it at the results list.
 */
package com.uc.searchbox.lifeservice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.uc.searchbox.commonui.view.AppTitleBar;
import com.uc.searchbox.engine.dto.service.Service;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.Market;
import com.uc.searchbox.skin.CategoryInfoLoader;
import com.uc.searchbox.skin.CityInfoLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowView;

/**
 * The service list of the tag that the home screen's launch action opens, with its city and
 * category tabs, and the service search reached from its title bar, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceListActivityTest {
    /**
     * Used for the loaders and for resolving string ids.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceListActivity list;
    /**
     * Reassigned when a test moves to another screen's list.
     */
    private ListView rows;

    @Before
    public void setUp() throws Exception {
        CategoryInfoLoader.init(app);
        CityInfoLoader.init(app);
        // The device needs a location fix before the list opens; the first test then expects the
        // city tab to read 杭州.
        Market.locate();
        Activity home = Robolectric.setupActivity(Activity.class);
        ServiceListActivity.startWithTagId(home, 10000144);
        // Market.open drains the main looper first and then builds the activity from the recorded
        // intent.
        list = Market.open(ServiceListActivity.class, shadowOf(home).getNextStartedActivity());
        rows = (ListView) list.listFragment.getListView();
    }

    /**
     * Joins each Service row's title followed by ";", and skips any non-service item. One service
     * gives "title;", and an empty list gives "".
     */
    private String titles() {
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            Object item = rows.getAdapter().getItem(i);
            titles.append(item instanceof Service ? ((Service) item).serviceTitle + ";" : "");
        }
        return titles.toString();
    }

    /** Opens the filter tab and picks the child of the group. */
    private void pick(int tab, int group, int child) {
        // Order matters: the tab click opens its panel, and only then do the group and child lists
        // exist to be clicked.
        ShadowView.clickOn(((ViewGroup) list.findViewById(LifeServiceViewIds.tabLayout)).getChildAt(tab));
        shadowOf((ListView) list.findViewById(LifeServiceViewIds.groupList)).performItemClick(group);
        shadowOf((ListView) list.findViewById(LifeServiceViewIds.childList)).performItemClick(child);
    }

    @Test
    public void theLaunchTagListsItsServicesOfTheCityAndTheTabsPickOthers() throws Exception {
        // The launch tag's list must settle to exactly one service.
        Market.await(() -> "日常保洁 两小时;".equals(titles()));
        assertEquals("保洁", ((AppTitleBar) list.findViewById(LifeServiceViewIds.titlebar)).getTitleView().getText().toString());
        assertTrue(Market.texts(list).contains("杭州"));

        // First tab, first group, first child, which switches the city to 北京.
        pick(0, 0, 0);
        // Beijing's answer has come (its list is empty): the list takes the answer of the one
        // request it waits for, so the next pick waits for this one.
        Market.await(() -> Market.texts(list).contains("北京") && Market.texts(list).contains("暂无相关服务") && titles().isEmpty());
        // Second tab, second group, first child, which is a category filter.
        pick(1, 1, 0);
        Market.await(() -> "空调洗衣机维修;".equals(titles()));
    }

    @Test
    public void searchFromTheTitleBarShowsHotWordsAndFindsServicesOrSaysThereAreNone() throws Exception {
        AppTitleBar bar = (AppTitleBar) list.findViewById(LifeServiceViewIds.titlebar);
        // The title bar's search drops a tap within half a second of the last one.
        Thread.sleep(500);
        // onClick is called directly on the bar itself, so that the bar's own handler runs.
        bar.onClick(bar);
        SearchActivity search = Market.open(SearchActivity.class, shadowOf(list).getNextStartedActivity());
        // The search page is ready once a hot word such as 开锁 appears.
        Market.await(() -> Market.texts(search).contains("开锁"));

        ((EditText) search.findViewById(LifeServiceViewIds.search_box_et)).setText("开锁");
        Market.tap(search.findViewById(LifeServiceViewIds.search_btn));
        SearchServicesActivity results = Market.open(SearchServicesActivity.class, shadowOf(search).getNextStartedActivity());
        // titles() now reads the results list.
        rows = (ListView) results.serviceList.getListView();
        Market.await(() -> "24小时开锁换锁;".equals(titles()));

        // Tapping the results page's search field opens a new search page.
        Market.tap(results.searchInput);
        SearchActivity again = Market.open(SearchActivity.class, shadowOf(results).getNextStartedActivity());
        ((EditText) again.findViewById(LifeServiceViewIds.search_box_et)).setText("潜水");
        Market.tap(again.findViewById(LifeServiceViewIds.search_btn));
        SearchServicesActivity none = Market.open(SearchServicesActivity.class, shadowOf(again).getNextStartedActivity());
        // A search with no hits must show the empty-results tip.
        Market.await(() -> Market.texts(none).contains(app.getString(LifeServiceStringIds.search_resualts_empty_tip)));
        // The generic no-data text must not be shown at the same time.
        assertFalse(Market.texts(none).contains("暂无数据"));
    }
}
