/*
 * Checks how life-service links are routed. An smss link to the order list starts that screen, and
 * a path-only string opens the category catalog. A tag tapped on that catalog starts the service
 * list with the tag's name, and an unknown path is refused.
 */
package com.uc.searchbox.lifeservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.uc.searchbox.lifeservice.activity.OrderListActivity;
import com.uc.searchbox.lifeservice.activity.ServiceListActivity;
import com.uc.searchbox.lifeservice.activity.TitleBarFragmentActivity;
import com.uc.searchbox.lifeservice.fragment.SearchServiceFragment;
import com.uc.searchbox.skin.CategoryInfoLoader;
import com.uc.searchbox.theme.SchemeRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LifeServiceAppTest {

    @Test
    public void lifeServiceLinksOpenTheirPagesAndOthersAreLeftAlone() throws Exception {
        // A bare activity serves as the context; its shadow records every activity it starts.
        Activity activity = Robolectric.setupActivity(Activity.class);

        assertTrue(SchemeRouter.handleUri(Uri.parse("smss://sm.cn/o2o/myorderlist"), activity));
        assertEquals(OrderListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A path without a scheme also routes; the catalog opens in the title-bar host with its
        // fragment class in "extra.fragcls".
        assertTrue(LifeServiceApp.openUriString("/o2o/servicecategory", activity));
        Intent catalog = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchServiceFragment.class, catalog.getSerializableExtra("extra.fragcls"));
        // The catalog page is built only after the category loader is set up on the activity.
        CategoryInfoLoader.init(activity);
        Activity catalogPage = Robolectric.buildActivity(TitleBarFragmentActivity.class, catalog).setup().get();
        ListView lines = (ListView) catalogPage.findViewById(LifeServiceViewIds.lv_catalog_content);
        // Row 1 of the catalog and its first sub-category tag.
        TextView tag = (TextView) lines.getAdapter().getView(1, null, lines).findViewById(LifeServiceViewIds.tv_sub_catalog_0);
        // Half a second must pass before the tap, because the market's screens drop faster taps.
        Thread.sleep(500);
        tag.performClick();
        Intent list = shadowOf(catalogPage).getNextStartedActivity();
        assertEquals(ServiceListActivity.class.getName(), list.getComponent().getClassName());
        // The list's "tag_name" extra must carry exactly the tapped tag's text.
        assertEquals(tag.getText().toString(), list.getStringExtra("tag_name"));

        // A path that no route knows returns false.
        assertFalse(SchemeRouter.handleUri(Uri.parse("smss://sm.cn/o2o/unknown"), activity));
    }
}
