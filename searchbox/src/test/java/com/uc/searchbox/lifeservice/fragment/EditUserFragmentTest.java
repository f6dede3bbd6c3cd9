/*
 * Checks the profile page of a freshly signed-in account. It shows the verification entry but not
 * the verified label, and a new phone can be bound. The verification code is read from what the
 * server prints to standard output, so stdout is captured around the code request and restored
 * afterwards.
 */
package com.uc.searchbox.lifeservice.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.widget.EditText;

import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.Market;
import com.uc.searchbox.lifeservice.activity.TitleBarFragmentActivity;
import com.uc.searchbox.lifeservice.login.LoginHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The profile of a new account: not verified yet, it offers the verification alone; its phone is
 * bound anew with the code that the server texts to it.
 */
@RunWith(RobolectricTestRunner.class)
public class EditUserFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aNewAccountsProfileOffersVerificationAndBindsAPhoneWithTheTextedCode() throws Exception {
        Activity home = Robolectric.setupActivity(Activity.class);
        // A fresh number per run keeps server state from other tests away.
        Market.signIn(home, Market.account());
        // The profile fragment opens in the title-bar host under the name 我的资料.
        TitleBarFragmentActivity edit = Market.open(TitleBarFragmentActivity.class,
                TitleBarFragmentActivity.createIntentWithName(app, "我的资料", null, EditUserFragment.class));
        Market.await(() -> Market.texts(edit).contains("去认证"));
        assertTrue(Market.texts(edit).contains("实名认证"));
        assertFalse(Market.texts(edit).contains("已实名认证"));

        // A second fresh number, used as the phone to bind.
        String phone = Market.account();
        Market.tap(edit.findViewById(LifeServiceViewIds.bind_layout));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(LifeServiceViewIds.phoneEdit)).setText(phone);
        ByteArrayOutputStream texted = new ByteArrayOutputStream();
        PrintStream out = System.out;
        // The texted code reaches the test only as a printed line, so stdout goes to a buffer in
        // UTF-8; the reads below decode it the same way.
        System.setOut(new PrintStream(texted, true, "UTF-8"));
        // The matcher is reset onto the whole buffer on each poll; group 1 holds the digits sent
        // to this phone.
        Matcher code = Pattern.compile("SMS to " + phone + ": code (\\d+)").matcher("");
        try {
            Market.tap(dialog.findViewById(LifeServiceViewIds.codeTv));
            Market.await(() -> code.reset(texted.toString("UTF-8")).find());
        } finally {
            System.setOut(out);
        }
        ((EditText) dialog.findViewById(LifeServiceViewIds.codeEdit)).setText(code.group(1));
        Market.tap(dialog.findViewById(LifeServiceViewIds.okTv));
        // Both the screen and the stored account must show the new phone.
        Market.await(() -> Market.texts(edit).contains(phone) && phone.equals(LoginHelper.getAccountInfo().phone));
    }
}
