package com.taobao.login4android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.ali.user.mobile.security.ui.R;
import com.ali.user.mobile.ui.widget.AUAutoCompleteTextView;
import com.ali.user.mobile.ui.widget.AUInputBox;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;
import com.taobao.login4android.constants.LoginEnvType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Account login as LoginHelper starts it: the SDK's login page signs in the account typed into it
 * and the outcome goes out as the LoginAction broadcasts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginTest {
    private final List<String> actions = new ArrayList<String>();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Login.init(app, "ttid", "1.0", LoginEnvType.DEV, false);
        Login.session.clearSessionInfo();
        LoginBroadcastHelper.registerLoginReceiver(app, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                actions.add(intent.getAction());
            }
        });
    }

    private UserLoginActivity openLoginPage() {
        Login.login(true);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(UserLoginActivity.class, started).setup().get();
    }

    private void idleUntil(UserLoginActivity activity) throws InterruptedException {
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theAccountTypedIntoTheLoginPageIsSignedIn() throws InterruptedException {
        UserLoginActivity activity = openLoginPage();
        Button login = (Button) activity.findViewById(R.id.loginButton);
        EditText account = ((AUAutoCompleteTextView) activity.findViewById(R.id.userAccountInput)).getInputView();
        EditText password = ((AUInputBox) activity.findViewById(R.id.userPasswordInput)).getEtContent();
        assertFalse(login.isEnabled());
        account.setText("buyer01");
        assertFalse(login.isEnabled());
        password.setText("secret");
        assertTrue(login.isEnabled());

        login.performClick();
        idleUntil(activity);

        assertTrue(activity.isFinishing());
        assertTrue(actions.contains("NOTIFY_LOGIN_SUCCESS"));
        assertEquals("buyer01", Login.session.getNick());
        assertNotNull(Login.session.getUserId());
        assertNotNull(Login.session.getOneTimeToken());
    }

    @Test
    public void leavingTheLoginPageCancels() throws InterruptedException {
        UserLoginActivity activity = openLoginPage();
        activity.onBackPressed();
        idleUntil(activity);
        assertTrue(actions.contains("NOTIFY_LOGIN_CANCEL"));
        assertFalse(actions.contains("NOTIFY_LOGIN_SUCCESS"));
        assertFalse(Login.checkSessionValid());
    }

    @Test
    public void withoutThePageOnlyAValidSessionLogsIn() {
        Login.login(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("NOTIFY_LOGIN_FAILED", actions.get(actions.size() - 1));

        Login.session.onLoginSuccess("42", "buyer02", null, "token");
        Login.login(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("NOTIFY_LOGIN_SUCCESS", actions.get(actions.size() - 1));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
