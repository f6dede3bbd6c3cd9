package com.uc.searchbox.lifeservice.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.uc.searchbox.lifeservice.LifeServiceStringIds;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.O2oServer;
import com.uc.searchbox.lifeservice.activity.TitleBarFragmentActivity;
import com.uc.searchbox.lifeservice.login.LoginHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowView;

@RunWith(RobolectricTestRunner.class)
public class EditUserFragmentTest {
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
    public void aPhoneIsBoundWithTheCodeSentToIt() throws Exception {
        O2oServer.login(app, 7, false);
        TitleBarFragmentActivity edit = Robolectric.buildActivity(TitleBarFragmentActivity.class,
                TitleBarFragmentActivity.createIntentWithName(app, null, null, EditUserFragment.class)).setup().get();
        server.awaitRequest("user/info");
        final TextView phone = (TextView) edit.findViewById(LifeServiceViewIds.phoneTv);
        assertEquals(app.getString(LifeServiceStringIds.user_unbind_phone), phone.getText().toString());

        ShadowView.clickOn(edit.findViewById(LifeServiceViewIds.bind_layout));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(LifeServiceViewIds.phoneEdit)).setText("13100000000");
        dialog.findViewById(LifeServiceViewIds.codeTv).performClick();
        server.awaitRequest("user/phone/code");
        ((EditText) dialog.findViewById(LifeServiceViewIds.codeEdit)).setText(server.codes.get("13100000000"));
        Thread.sleep(500);
        dialog.findViewById(LifeServiceViewIds.okTv).performClick();
        assertEquals("13100000000", server.awaitRequest("user/phone/bind").get("phone"));
        O2oServer.await(() -> "13100000000".equals(phone.getText().toString()));
        assertEquals("13100000000", LoginHelper.getAccountInfo().phone);
    }
}
