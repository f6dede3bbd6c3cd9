package com.uc.searchbox.lifeservice.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.uc.searchbox.lifeservice.LifeServiceStringIds;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.O2oServer;
import com.uc.searchbox.lifeservice.activity.TitleBarFragmentActivity;
import com.uc.searchbox.prefs.LifeServicePrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FeedbackFragmentTest {
    private final O2oServer server = new O2oServer();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aDraftIsRestoredAndSentOnceLongEnough() throws Exception {
        LifeServicePrefs.setFeedbackContent(app, "太慢");
        final TitleBarFragmentActivity activity = Robolectric.buildActivity(TitleBarFragmentActivity.class,
                TitleBarFragmentActivity.createIntentWithName(app, null, null, FeedbackFragment.class)).setup().get();
        final EditText suggest = (EditText) activity.findViewById(LifeServiceViewIds.suggest_content);
        assertEquals("太慢", suggest.getText().toString());
        ArrayList<View> found = new ArrayList<>();
        activity.getTitleBar().findViewsWithText(found, app.getString(LifeServiceStringIds.submit),
                View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        assertEquals(app.getString(LifeServiceStringIds.feedback_no_enough),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString());

        suggest.setText("上门太慢了，希望改进");
        ((EditText) activity.findViewById(LifeServiceViewIds.contact_content)).setText("13000000000");
        found.get(0).performClick();
        Map<String, String> sent = server.awaitRequest("/feedback");
        assertEquals("上门太慢了，希望改进", sent.get("content"));
        assertEquals("13000000000", sent.get("tel"));
        O2oServer.await(() -> suggest.getText().length() == 0);
        assertEquals("", LifeServicePrefs.getFeedbackContent(app));
    }
}
