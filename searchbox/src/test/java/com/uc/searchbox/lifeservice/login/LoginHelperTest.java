/*
 * Drives sign-in from the user centre under Robolectric. tapLogin opens the centre, taps its login
 * entry and then the dialog's button; awaitLoginPage builds the login page from the intent the app
 * started. The tests then fill the page in, rely on an account already in the AccountManager, or
 * back out. Each checks the centre's name field, the stored token, any started activities, the
 * dialog or the toast. Market's await and tap drive the looper and space out the taps.
 */
package com.uc.searchbox.lifeservice.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.uc.searchbox.lifeservice.Market.await;
import static com.uc.searchbox.lifeservice.Market.tap;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.ali.user.mobile.security.ui.R;
import com.ali.user.mobile.ui.widget.AUAutoCompleteTextView;
import com.ali.user.mobile.ui.widget.AUInputBox;
import com.taobao.android.ssologinwrapper.SsoLoginWrapper;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.Market;
import com.uc.searchbox.lifeservice.activity.TitleBarFragmentActivity;
import com.uc.searchbox.lifeservice.fragment.UserCenterFragment;
import com.uc.searchbox.prefs.LoginPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;


/**
 * Sign-in as the user goes: the user centre's login opens the login dialog and then, unless another
 * app shared a signed-in account, the login page.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginHelperTest {

    /** Each test starts signed out, with the login helper on this test's Application. */
    @Before
    public void setUp() throws Exception {
        // Signing out through Market before each test stops a sign-in from an earlier test from
        // showing in the centre.
        Market.signOut();
    }

    /**
     * Opens the user centre as the avatar of the home screen does, taps its login and then the
     * dialog's, each a moment after the last tap (quicker taps are dropped).
     */
    private static TitleBarFragmentActivity tapLogin() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = TitleBarFragmentActivity.createIntentWithName(app,
                app.getString(com.uc.searchbox.R.string.user_center_title_name), null, UserCenterFragment.class);
        TitleBarFragmentActivity centre = Robolectric.buildActivity(TitleBarFragmentActivity.class, intent).setup().get();
        tap(centre.findViewById(LifeServiceViewIds.loginTv));
        TextView button = (TextView) ShadowDialog.getLatestDialog().findViewById(LifeServiceViewIds.loginTv);
        // Idling first lets the dialog lay out; its width is measured only after that.
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is as wide as its button's label on one line (a character about an em wide).
        assertTrue(button.getWidth() >= button.getText().length() * button.getTextSize());
        tap(button);
        // The centre is returned so tests can read its name field after sign-in.
        return centre;
    }

    private static UserLoginActivity awaitLoginPage() throws Exception {
        final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // The login page is started on the application, so it is taken from the application's
        // started list rather than an activity's.
        await(() -> app.peekNextStartedActivity() != null);
        return Robolectric.buildActivity(UserLoginActivity.class, app.getNextStartedActivity()).setup().get();
    }

    @Test
    public void anAccountSignedInOnTheLoginPageShowsInTheUserCentre() throws Exception {
        TitleBarFragmentActivity centre = tapLogin();
        UserLoginActivity page = awaitLoginPage();
        // 139 plus the low 8 digits of nanoTime gives an 11-digit number that is unlikely to have
        // signed in before.
        final String account = String.format("139%08d", System.nanoTime() % 100000000);
        ((AUAutoCompleteTextView) page.findViewById(R.id.userAccountInput)).getInputView().setText(account);
        View login = page.findViewById(R.id.loginButton);
        // With only the account filled in, the login button stays disabled; the password below is
        // what enables it.
        assertFalse(login.isEnabled());
        ((AUInputBox) page.findViewById(R.id.userPasswordInput)).getEtContent().setText("secret");
        ShadowView.clickOn(login);

        final TextView name = (TextView) centre.findViewById(LifeServiceViewIds.nameTv);
        await(() -> account.equals(name.getText().toString()));
        // A successful sign-in must finish the page, mark the helper logged in and store a
        // non-empty token.
        assertTrue(page.isFinishing());
        assertTrue(LoginHelper.isLoggedIn());
        assertFalse(TextUtils.isEmpty(LoginPrefs.getSmToken(RuntimeEnvironment.getApplication())));
    }

    @Test
    public void anAccountSharedByAnotherAppSignsInWithoutTheLoginPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final String nick = String.format("138%08d", System.nanoTime() % 100000000);
        // An account of the type the SSO wrapper reports, carrying the user data keys ssoToken,
        // shareApp and timestamp.
        Account account = new Account(nick, new SsoLoginWrapper(app, null).taobaoAccountType());
        AccountManager accounts = AccountManager.get(app);
        accounts.addAccountExplicitly(account, null, null);
        accounts.setUserData(account, "ssoToken", "sso-" + nick);
        accounts.setUserData(account, "shareApp", "Other app");
        accounts.setUserData(account, "timestamp", String.valueOf(System.currentTimeMillis()));

        try {
            TitleBarFragmentActivity centre = tapLogin();
            final TextView name = (TextView) centre.findViewById(LifeServiceViewIds.nameTv);
            await(() -> nick.equals(name.getText().toString()));
            // No activity was started, so the shared account signed in without the login page.
            assertNull(shadowOf(app).getNextStartedActivity());
            assertTrue(LoginHelper.isLoggedIn());
        } finally {
            // Removed in finally so the added account is gone even when an assertion fails.
            accounts.removeAccountExplicitly(account);
        }
    }

    @Test
    public void leavingTheLoginPageEndsTheAttempt() throws Exception {
        TitleBarFragmentActivity centre = tapLogin();
        // Taken straight after tapLogin, the latest dialog is the one open while the sign-in runs.
        Dialog progress = ShadowDialog.getLatestDialog();
        awaitLoginPage().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Backing out must close that dialog, show the cancel toast and leave the centre's login
        // entry visible.
        assertFalse(progress.isShowing());
        // The toast's text is read from the standard message view inside the toast's view.
        TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals("登录失败,已取消登录", toast.getText().toString());
        assertEquals(View.VISIBLE, centre.findViewById(LifeServiceViewIds.loginTv).getVisibility());
    }
}
