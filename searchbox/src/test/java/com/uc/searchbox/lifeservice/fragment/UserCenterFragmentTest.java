/*
 * Tests the user centre, built as a TitleBarFragmentActivity around UserCenterFragment, and the
 * posting of a new service. The first test signs in a new account, checks its name is shown, and
 * checks that the favourites row starts an intent carrying MyCollectServicesFregment as its
 * "extra.fragcls". The second goes from my services to the posting form and changes its place
 * through the address list and a keyword search. Results between those screens are handed back by
 * hand with receiveResult. It then posts the service and finds it again by its unique title.
 */
package com.uc.searchbox.lifeservice.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.services.core.PoiItem;
import com.uc.searchbox.base.CommonFragmentActivity;
import com.uc.searchbox.engine.dto.service.Service;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.Market;
import com.uc.searchbox.lifeservice.activity.SearchActivity;
import com.uc.searchbox.lifeservice.activity.SearchServicesActivity;
import com.uc.searchbox.lifeservice.activity.TitleBarFragmentActivity;
import com.uc.searchbox.lifeservice.search.SearchFragment;
import com.uc.searchbox.skin.CategoryInfoLoader;
import com.uc.searchbox.skin.CityInfoLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/**
 * The user centre of a signed-in account, and a provider's new service: posted from "my
 * services" at a place picked in the address list, then found by its title.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCenterFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds the activity from the intent the given screen last started.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        return Market.open(type, shadowOf(from).getNextStartedActivity());
    }

    private TitleBarFragmentActivity userCentre() {
        return Robolectric.buildActivity(TitleBarFragmentActivity.class, TitleBarFragmentActivity.createIntentWithName(
                app, "我的", null, UserCenterFragment.class)).setup().get();
    }

    @Test
    public void theUserCentreShowsTheAccountAndItsFavouritesRowOpensThem() throws Exception {
        TitleBarFragmentActivity centre = userCentre();
        String buyer = Market.account();
        Market.signIn(centre, buyer);
        Market.await(() -> Market.texts(centre).contains(buyer));

        Market.tap(centre.findViewById(LifeServiceViewIds.collect_service_layout));
        Intent favourites = shadowOf(centre).getNextStartedActivity();
        assertEquals(MyCollectServicesFregment.class, favourites.getSerializableExtra("extra.fragcls"));
    }

    @Test
    public void aNewServiceIsPostedAtAPlacePickedByKeywordAndFoundByItsTitle() throws Exception {
        // Category and city data and the location are set up before the user centre opens; the
        // posting form is then expected to show "西湖区文三路" as its address.
        CategoryInfoLoader.init(app);
        CityInfoLoader.init(app);
        Market.locate();
        TitleBarFragmentActivity centre = userCentre();
        Market.signIn(centre, Market.account());
        Market.tap(centre.findViewById(LifeServiceViewIds.service_layout));
        CommonFragmentActivity mine = next(centre, CommonFragmentActivity.class);
        View add = mine.findViewById(LifeServiceViewIds.right_nav_bar_item);
        Market.await(add::isShown);
        Market.tap(add);
        TitleBarFragmentActivity post = next(mine, TitleBarFragmentActivity.class);
        Market.await(() -> Market.texts(post).contains("西湖区文三路"));

        Market.tap(post.findViewById(LifeServiceViewIds.tv_service_loc));
        // peekNextStartedActivity leaves the intent queued, so next can still build from it. The
        // peeked intent is the one receiveResult later answers.
        Intent toPlaces = shadowOf(post).peekNextStartedActivity();
        CommonFragmentActivity places = next(post, CommonFragmentActivity.class);
        Market.await(() -> Market.texts(places).contains("黄龙体育中心"));
        Market.tap(places.findViewById(LifeServiceViewIds.search_titlebar));
        Intent toTips = shadowOf(places).peekNextStartedActivity();
        SearchActivity tips = next(places, SearchActivity.class);
        ((EditText) tips.findViewById(LifeServiceViewIds.search_box_et)).setText("学院路");
        ListView tipList = (ListView) tips.findViewById(LifeServiceViewIds.mListView);
        Market.await(() -> Market.texts(tipList).contains("学院路"));
        // The clicked position equals the header count, so the first item after any header rows is
        // picked.
        shadowOf(tipList).performItemClick(tipList.getHeaderViewsCount());
        // The tips screen's result is handed to the address list against the intent that started
        // the tips screen.
        shadowOf(places).receiveResult(toTips, Activity.RESULT_OK,
                shadowOf(tips).getResultIntent());
        ListView placeList = (ListView) places.findViewById(LifeServiceViewIds.address_list);
        // After the keyword pick, the first address row must show the new area.
        Market.await(() -> placeList.getChildCount() > 0 && Market.texts(placeList.getChildAt(0)).contains("西湖区学院路"));
        Market.tap(placeList.getChildAt(0));
        // The address list's result carries the picked place as a PoiItem, whose title is the
        // keyword picked.
        assertEquals("学院路", ((PoiItem) shadowOf(places).getResultIntent().getParcelableExtra("address_item")).getTitle());
        // The address list's result is passed back to the posting form against the intent that
        // opened it.
        shadowOf(post).receiveResult(toPlaces, Activity.RESULT_OK,
                shadowOf(places).getResultIntent());

        // The nanoTime suffix makes the title differ on every run, so services posted on earlier
        // runs do not share it.
        String title = "上门洗车" + System.nanoTime();
        ((EditText) post.findViewById(LifeServiceViewIds.edt_service_title)).setText(title);
        ((EditText) post.findViewById(LifeServiceViewIds.edt_service_price)).setText("30");
        ((EditText) post.findViewById(LifeServiceViewIds.edt_service_desc)).setText("洗车，打蜡");
        Market.tap(post.findViewById(LifeServiceViewIds.right_nav_bar_item));
        Market.await(post::isFinishing);
        // The posting form ends with RESULT_OK once the service is posted.
        assertEquals(Activity.RESULT_OK, shadowOf(post).getResultCode());

        SearchFragment.start(mine, null, 1);
        SearchActivity search = next(mine, SearchActivity.class);
        ((EditText) search.findViewById(LifeServiceViewIds.search_box_et)).setText(title);
        Market.tap(search.findViewById(LifeServiceViewIds.search_btn));
        SearchServicesActivity results = next(search, SearchServicesActivity.class);
        ListView found = (ListView) ((ServiceListFragment) results.getSupportFragmentManager().getFragments().get(0)).getListView();
        // Waits until the results adapter has at least one item and its first item is a Service.
        Market.await(() -> found.getAdapter().getCount() > 0 && found.getAdapter().getItem(0) instanceof Service);
        Service service = (Service) found.getAdapter().getItem(0);
        assertEquals(title, service.serviceTitle);
        // The stored address is the one picked through the keyword search, not the form's initial
        // address.
        assertEquals("西湖区学院路", service.address);
    }
}
