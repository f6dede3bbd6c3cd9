/*
 * The picker is shown against the activity's decor view, and its popup is then found as the
 * application's latest PopupWindow. The first test confirms the initial choice and checks the
 * reported time; the second checks that the year list grows only once the main looper runs, even
 * after background time has passed.
 */
package com.uc.searchbox.commonui.pickerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.PopupWindow;

import com.uc.searchbox.R;
import com.uc.searchbox.baselib.util2.AppState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The booking time picker: confirming the first choice gives now, rounded up to five minutes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DateTimePickerTest {

    @Test
    public void confirmReportsTheEarliestSlot() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // AppState must be initialised before the picker is built, in both tests.
        AppState.init(activity.getApplication(), null, null);
        DateTimePicker picker = new DateTimePicker(activity);
        final String[] text = new String[1];
        final long[] millis = new long[1];
        picker.setOnTimeSelectListener(new OnTimeSelectedListener() {
            @Override
            public void onTimeSelected(String selected, long selectedMillis) {
                text[0] = selected;
                millis[0] = selectedMillis;
            }
        });
        // Taken before show() so that the reported slot can be bounded from this moment.
        long before = System.currentTimeMillis();
        picker.show(activity.getWindow().getDecorView());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(picker.isShowing());
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.btnSubmit).performClick();
        // Passes for any time from one minute before 'before' to five minutes after it; for
        // example, before at 10:03:30 and a slot of 10:05:00 passes this check and the
        // multiple-of-five check below.
        assertTrue(text[0], millis[0] >= before - 60000 && millis[0] <= before + 5 * 60000);
        // millis / 60000 is whole minutes since the epoch, so a remainder of 0 means a multiple of
        // five minutes.
        assertEquals(0, (millis[0] / 60000) % 5);
        assertTrue(!picker.isShowing());
    }

    @Test
    public void dateListOnlyGrowsOnTheMainThread() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppState.init(activity.getApplication(), null, null);
        DateTimePicker picker = new DateTimePicker(activity);
        picker.show(activity.getWindow().getDecorView());
        // Two real seconds without idling: if the year list were filled directly from another
        // thread, it would already be longer than one here.
        Thread.sleep(2000);
        // yearItems is read directly, which is possible because the test is in the picker's
        // package.
        assertEquals(1, picker.yearItems.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(picker.yearItems.size() > 1);
    }
}
