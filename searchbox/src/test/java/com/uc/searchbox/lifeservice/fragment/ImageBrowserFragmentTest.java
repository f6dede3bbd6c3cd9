/*
 * Checks the editable image browser. Opened on the second of three pictures, it shows "2 / 3".
 * After that picture is deleted and the deletion confirmed, it shows "2 / 2". Going back returns
 * the remaining urls together with the index that was deleted.
 */
package com.uc.searchbox.lifeservice.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.uc.searchbox.base.CommonFragmentActivity;
import com.uc.searchbox.commonui.view.AppTitleBar;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowView;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ImageBrowserFragmentTest {

    @Test
    public void aDeletedPictureLeavesTheListThatGoesBack() {
        Activity post = Robolectric.setupActivity(Activity.class);
        // Index 1 opens b.jpg first.
        ImageBrowserFragment.launchUrlsEditable(new ArrayList<>(Arrays.asList("file:///a.jpg", "file:///b.jpg",
                "file:///c.jpg")), 1, false, true, post);
        CommonFragmentActivity browser = Robolectric.buildActivity(CommonFragmentActivity.class,
                shadowOf(post).getNextStartedActivity()).setup().get();
        TextView title = ((AppTitleBar) browser.findViewById(LifeServiceViewIds.titlebar)).getTitleView();
        // The position is shown one-based: index 1 of 3 reads "2 / 3".
        assertEquals("2 / 3", title.getText().toString());

        ShadowView.clickOn(browser.findViewById(LifeServiceViewIds.right_nav_bar_item));
        // The deletion only takes effect once the dialog's OK is clicked.
        ShadowView.clickOn(ShadowDialog.getLatestDialog().findViewById(com.uc.searchbox.R.id.ok_btn));
        // c.jpg moves into index 1 of the remaining two.
        assertEquals("2 / 2", title.getText().toString());
        browser.onBackPressed();
        Intent result = shadowOf(browser).getResultIntent();
        assertEquals(Arrays.asList("file:///a.jpg", "file:///c.jpg"), result.getStringArrayListExtra("url"));
        // The deleted picture's index 1 is reported in "delete_list".
        assertEquals(Arrays.asList(1), result.getSerializableExtra("delete_list"));
    }
}
