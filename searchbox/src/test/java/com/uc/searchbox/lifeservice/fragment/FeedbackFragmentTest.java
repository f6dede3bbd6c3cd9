/*
 * Checks that the feedback page restores a saved draft into its text box and refuses to send a
 * draft that is too short. A longer message with a contact is sent, and afterwards both the box
 * and the saved draft are empty.
 */
package com.uc.searchbox.lifeservice.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.uc.searchbox.lifeservice.LifeServiceStringIds;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.Market;
import com.uc.searchbox.lifeservice.activity.TitleBarFragmentActivity;
import com.uc.searchbox.prefs.LifeServicePrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class FeedbackFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aDraftIsRestoredAndSentOnceLongEnough() throws Exception {
        // The draft is saved before the page is built, so it must come back on creation.
        LifeServicePrefs.setFeedbackContent(app, "太慢");
        final TitleBarFragmentActivity activity = Robolectric.buildActivity(TitleBarFragmentActivity.class,
                TitleBarFragmentActivity.createIntentWithName(app, null, null, FeedbackFragment.class)).setup().get();
        final EditText suggest = (EditText) activity.findViewById(LifeServiceViewIds.suggest_content);
        assertEquals("太慢", suggest.getText().toString());
        // The submit button lives in the title bar and is found by its label text.
        ArrayList<View> found = new ArrayList<>();
        activity.getTitleBar().findViewsWithText(found, app.getString(LifeServiceStringIds.submit),
                View.FIND_VIEWS_WITH_TEXT);
        Market.tap(found.get(0));
        // Sending the two-character draft only shows the not-enough toast.
        assertEquals(app.getString(LifeServiceStringIds.feedback_no_enough),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString());

        suggest.setText("上门太慢了，希望改进");
        ((EditText) activity.findViewById(LifeServiceViewIds.contact_content)).setText("13000000000");
        Market.tap(found.get(0));
        // Sending finishes asynchronously, and a cleared box marks that it is done.
        Market.await(() -> suggest.getText().length() == 0);
        // The stored draft is emptied as well.
        assertEquals("", LifeServicePrefs.getFeedbackContent(app));
    }
}
