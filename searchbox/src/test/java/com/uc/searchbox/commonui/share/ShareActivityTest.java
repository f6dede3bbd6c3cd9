/*
 * A QQ package is installed in the shadow package manager, the share sheet is launched through its
 * launch helper, and the activity is built from the intent the host started. Grid cells are
 * clicked by ShareType ordinal, which lines up with grid positions because the adapter has one
 * cell for each value.
 */
package com.uc.searchbox.commonui.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.GridView;
import android.widget.TextView;

import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.commonui.share.log.ShareLogHelper;
import com.uc.searchbox.commonui.share.model.ShareModelUtils;
import com.uc.searchbox.resources2.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The share sheet: a target whose app is missing says so and stays open; a share that the target
 * reports as failed says so and closes the sheet.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareActivityTest {

    @Test
    public void targetsReportMissingAppOrFailedShare() {
        Application app = RuntimeEnvironment.getApplication();
        AppState.init(app, null, null);
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Only the QQ package is installed, so the WX target below finds its app absent.
        shadowOf(app.getPackageManager()).installPackage(qq);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // launch only starts an intent from the host; the test takes it back as the next started
        // activity and builds ShareActivity from it.
        ShareActivity.launch(host, ShareModelUtils.createImageUrlModel(ShareManager.Type.WEB_PAGE, "title",
                "summary", "http://m.example/page", ""), ShareLogHelper.LunchPlatform.WEBSITE);
        Intent started = shadowOf(host).getNextStartedActivity();
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, started).setup().get();
        GridView grid = (GridView) share.findViewById(ViewIds.share_grid_view);
        assertEquals(ShareManager.ShareType.values().length, grid.getAdapter().getCount());

        // A null view is passed because only the position matters; the toast must equal
        // ShareError's message for code 5, and the sheet must stay open.
        grid.performItemClick(null, ShareManager.ShareType.WX.ordinal(), 0);
        assertEquals(ShareError.getMessage(share, 5), latestToast());
        assertFalse(share.isFinishing());

        // QQ is installed, so the share is tried; under Robolectric it is reported as failed,
        // which must show share_failed and finish the sheet.
        grid.performItemClick(null, ShareManager.ShareType.QQ_FRIEND.ordinal(), 0);
        assertEquals(share.getString(com.uc.searchbox.resources2.StringResources.share_failed), latestToast());
        assertTrue(share.isFinishing());
    }

    private static String latestToast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }
}
