/*
 * Checks that the life-service guide shows only once for a type. A guide sent for one type appears
 * on the activity's window. Its button passes an action code to the listener and removes the
 * guide. A new controller on the same activity then declines that type but still accepts another.
 */
package com.uc.searchbox.lifeservice.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.uc.searchbox.baselib.config.AppPrefs;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.Market;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GuideControllerTest {

    @Test
    public void guideShowsOnceAndItsButtonReportsTheAction() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Starts from a null guide record, so the result does not depend on what an earlier run
        // saved.
        AppPrefs.setGuideLifeservice(activity, null);
        GuideController guide = new GuideController(activity);
        // A one-slot array, because the anonymous listener can only write through an effectively
        // final local. It stays 0 unless a callback arrives.
        final int[] action = {0};
        guide.setGuideListener(new GuideListener() {
            @Override
            public void onGuideAction(int type) {
                action[0] = type;
            }
        });
        guide.sendShowGuide(101, 0);
        // Idling runs whatever sendShowGuide queued on the main looper, so the button is on the
        // window before the lookup below.
        shadowOf(Looper.getMainLooper()).idle();

        View button = activity.getWindow().getDecorView().findViewById(LifeServiceViewIds.guide_myservice_button);
        assertTrue(guide.isGuideShown());
        assertTrue(Market.texts(activity).contains("我的服务"));
        // The half-second pause matches the gap the tap helpers in these tests keep, since the app
        // drops taps that come faster.
        Thread.sleep(500);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(301, action[0]);
        assertFalse(guide.isGuideShown());
        assertNull(activity.getWindow().getDecorView().findViewById(LifeServiceViewIds.guide_myservice_button));
        // A fresh controller has only the saved record to go on, so these checks show that the
        // shown state outlives the first controller.
        GuideController later = new GuideController(activity);
        assertFalse(later.shouldShowGuide(101));
        assertTrue(later.shouldShowGuide(102));
    }
}
