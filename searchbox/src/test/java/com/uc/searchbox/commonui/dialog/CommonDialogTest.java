/*
 * Each test builds and sets up a plain Activity, gives it to the dialog or helper under test,
 * drives that through its own views, and then checks what is showing. Toast text is always read
 * from the newest toast that ShadowToast recorded, through its android.R.id.message view, so every
 * toast check must come straight after the call that shows that toast. Where a step may post work,
 * the test idles the main looper before asserting.
 */
package com.uc.searchbox.commonui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.uc.searchbox.R;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.baselib.task.TaskException;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.commonui.dialog2.ActivityDialogHelper;
import com.uc.searchbox.commonui.util.ToastUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The common dialogs and toasts that screens show: a confirm dialog, a single-select list, the
 * per-screen progress and error helper, and a toast with the app's layout.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonDialogTest {

    @Test
    public void confirmDialogDismissesThenCallsTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final CommonDialog dialog = new CommonDialog(activity);
        // A one-element array, because the anonymous listener can only capture effectively final
        // locals; it records whether the dialog was already hidden when the listener ran.
        final boolean[] clicked = new boolean[1];
        dialog.setTitle("Exit");
        dialog.setMessage("Really exit?");
        dialog.setPositiveButton(0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is true only if the dialog is dismissed before the listener is called; with
                // the order reversed, clicked stays false and the check below fails.
                clicked[0] = !dialog.isShowing();
            }
        });
        // The cancel button is set up with no listener; only OK is tapped in this test.
        dialog.setCancelButton(0, null);
        dialog.show();
        // show() must register the dialog so that the static getTopDialog returns this same
        // instance.
        assertSame(dialog, CommonDialog.getTopDialog());
        assertEquals("Really exit?", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        dialog.findViewById(R.id.ok_btn).performClick();
        // Any work the click posted to the main looper runs here, before either assert reads the
        // result.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(clicked[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void singleSelectReportsThePickedItem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SingleSelectDialog dialog = new SingleSelectDialog(activity);
        // Starts at -1 so that a listener that never fires cannot pass the check against 1.
        final int[] selected = {-1};
        dialog.setItems(new int[]{R.string.dialog_ok, R.string.dialog_cancel}).setTitleText("Pick")
                .setOnSelectListener(new OnSelectListener() {
                    @Override
                    public void onItemSelected(int position) {
                        selected[0] = position;
                    }
                });
        dialog.show();
        ListView list = (ListView) dialog.findViewById(R.id.list);
        // Clicks row 1, the second item (dialog_cancel), with id 1; the listener must get position
        // 1 and the dialog must close by itself.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals(1, selected[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void activityHelperShowsProgressAndErrors() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityDialogHelper helper = new ActivityDialogHelper(activity);
        // The looper is idled after the show and again after the dismiss, so work either call
        // posts has run before isProgressShowing is read.
        helper.showWaitingProgress(false, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(helper.isProgressShowing());
        helper.dismissProgress();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(helper.isProgressShowing());
        // The error wraps a TaskException with status 3, and the toast must show that exception's
        // own message.
        helper.showError(new TaskError("", new TaskException(3, "sold out")));
        assertEquals("sold out", latestToastText());
        // A null error must still show a toast, using the network_error string.
        helper.showError(null);
        assertEquals(activity.getString(R.string.network_error), latestToastText());
    }

    /**
     * Works only while the toast's view keeps a TextView with android.R.id.message, which holds
     * for the app's own toast layout that the last test checks.
     */
    private static String latestToastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void toastShowsTheTextInTheAppLayout() {
        // ToastUtils takes no context, so AppState is given the application first; the activity is
        // only built, not set up, because only its application is needed.
        AppState.init(Robolectric.buildActivity(Activity.class).get().getApplication(), null, null);
        ToastUtils.showToast("saved", Toast.LENGTH_SHORT);
        assertEquals("saved", latestToastText());
    }
}
