/*
 * Drives the registration screens under Robolectric much as a user would. It opens the SMS page
 * for a number, waits until the SMS facade holds the code sent, types that code in, and follows
 * each started activity by building the next page from the intent it captured. Work that finishes
 * off the main thread is awaited by idleUntil, which polls a condition while running the main
 * looper. The three tests cover the whole path to the login page, a rejected code and a too-short
 * password, and an activation link caught by the registration web page.
 */
package com.ali.user.mobile.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.login.param.LoginParam;
import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.ali.user.mobile.register.ui.AliUserRegisterSMSActivity;
import com.ali.user.mobile.register.ui.AliUserRegisterSetLoginPassword;
import com.ali.user.mobile.security.ui.R;
import com.ali.user.mobile.ui.widget.AUCheckCodeHorizontalView;
import com.ali.user.mobile.ui.widget.AUInputBox;
import com.ali.user.mobile.webview.AliUserRegisterWebview;
import com.alipay.aliusergw.biz.shared.processer.register.RegisterFacade;
import com.alipay.aliusergw.biz.shared.processer.sms.SmsGwFacade;
import com.taobao.login4android.Login;
import com.taobao.login4android.constants.LoginEnvType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Registration by mobile number: the SMS page sends a code to the number and checks the code typed
 * in, the password page registers the account, which then opens the login page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RegisterTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Login.init(app, "ttid", "1.0", LoginEnvType.DEV, false);
    }

    /** Login.init registers its result receiver for the process: a later test's sign-in must meet only its own. */
    @After
    public void tearDown() {
        LocalBroadcastManager.getInstance(app).unregisterReceiver((BroadcastReceiver) AliUserLogin.mLoginCaller);
    }

    private interface Condition {
        boolean holds();
    }

    private void idleUntil(Condition condition) throws InterruptedException {
        // Polls up to 500 times, 10 ms apart, so a condition that never holds gives up after about
        // five seconds without failing. The caller's asserts then report the problem.
        for (int i = 0; i < 500 && !condition.holds(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Runs the main looper once more even when the condition held at once, so tasks posted
        // alongside it have run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AliUserRegisterSMSActivity openSmsPage(final String mobileNo) throws InterruptedException {
        Intent intent = new Intent(app, AliUserRegisterSMSActivity.class);
        // Each number gets its own token, for example register-13900000001.
        intent.putExtra("token", "register-" + mobileNo);
        intent.putExtra("mobileForSms", mobileNo);
        // setup() takes the activity through create, start, resume and visible, in that order.
        final AliUserRegisterSMSActivity page = Robolectric.buildActivity(AliUserRegisterSMSActivity.class, intent).setup().get();
        idleUntil(new Condition() {
            public boolean holds() {
                // The page counts as ready once the SMS facade has recorded a code for this
                // number. The tests read the code from the facade, as a user would read it from
                // the SMS.
                return SmsGwFacade.receivedCode(mobileNo) != null;
            }
        });
        return page;
    }

    private Intent clickAndWaitForNextPage(Activity page, Button button) throws InterruptedException {
        // Checks that the page has enabled the button before clicking it, as a user would need in
        // order to tap it.
        assertTrue(button.isEnabled());
        button.performClick();
        final Activity current = page;
        idleUntil(new Condition() {
            public boolean holds() {
                // peek leaves the intent queued, so getNextStartedActivity below can still take
                // it.
                return shadowOf(current).peekNextStartedActivity() != null;
            }
        });
        // Gives null if no activity started during the poll, and callers then fail on
        // getComponent.
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void aNumberWithItsSmsCodeRegistersAndGoesOnToLogin() throws InterruptedException {
        AliUserRegisterSMSActivity smsPage = openSmsPage("13900000001");
        EditText code = ((AUCheckCodeHorizontalView) smsPage.findViewById(R.id.checkCodeSend)).getInputBox().getEtContent();
        code.setText(SmsGwFacade.receivedCode("13900000001"));
        Intent toPassword = clickAndWaitForNextPage(smsPage, (Button) smsPage.findViewById(R.id.nextStep));
        assertEquals(AliUserRegisterSetLoginPassword.class.getName(), toPassword.getComponent().getClassName());

        // The next page is built from the captured intent, so whatever the SMS page put into the
        // intent reaches the password page, as it would in the app.
        AliUserRegisterSetLoginPassword passwordPage = Robolectric.buildActivity(AliUserRegisterSetLoginPassword.class, toPassword).setup().get();
        ((AUInputBox) passwordPage.findViewById(R.id.payPasswordInput)).getEtContent().setText("secret123");
        Intent toLogin = clickAndWaitForNextPage(passwordPage, (Button) passwordPage.findViewById(R.id.comfirmSetting));

        assertEquals(UserLoginActivity.class.getName(), toLogin.getComponent().getClassName());
        // The number typed at the start comes back as the login account, which shows it was
        // carried through both pages.
        assertEquals("13900000001", ((LoginParam) toLogin.getSerializableExtra("key_loginParam")).loginAccount);
        assertTrue(RegisterFacade.isRegistered("13900000001"));
        // The password page finishes itself once it hands over to the login page.
        assertTrue(passwordPage.isFinishing());
    }

    @Test
    public void aWrongCodeOrAShortPasswordIsToldAndGoesNoFurther() throws InterruptedException {
        AliUserRegisterSMSActivity smsPage = openSmsPage("13900000002");
        EditText code = ((AUCheckCodeHorizontalView) smsPage.findViewById(R.id.checkCodeSend)).getInputBox().getEtContent();
        String sent = SmsGwFacade.receivedCode("13900000002");
        // Picks a code that is sure to differ from the one sent: 000000, or 111111 when the real
        // code is 000000.
        code.setText(sent.equals("000000") ? "111111" : "000000");
        smsPage.findViewById(R.id.nextStep).performClick();
        idleUntil(new Condition() {
            public boolean holds() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        assertEquals("校验码错误", ShadowToast.getTextOfLatestToast());
        // No started activity means the wrong code moved the user nowhere.
        assertNull(shadowOf(smsPage).getNextStartedActivity());

        // The same page then accepts the right code, so a wrong try does not block a retry.
        code.setText(sent);
        Intent toPassword = clickAndWaitForNextPage(smsPage, (Button) smsPage.findViewById(R.id.nextStep));
        final AliUserRegisterSetLoginPassword passwordPage = Robolectric.buildActivity(AliUserRegisterSetLoginPassword.class, toPassword).setup().get();
        ((AUInputBox) passwordPage.findViewById(R.id.payPasswordInput)).getEtContent().setText("abc");
        // At three characters, "abc" is a password the page rejects as too short.
        passwordPage.findViewById(R.id.comfirmSetting).performClick();
        idleUntil(new Condition() {
            public boolean holds() {
                // Waits for this exact text, because the earlier wrong-code toast stays the latest
                // one until the new toast appears.
                return "登录密码至少6位".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals("登录密码至少6位", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(passwordPage).getNextStartedActivity());
        // The rejected password leaves the number unregistered.
        assertFalse(RegisterFacade.isRegistered("13900000002"));
    }

    @Test
    public void anEmailActivationLinkInTheRegistrationPageLeadsToThePasswordPage() throws InterruptedException {
        // about:blank gives the page a URL that needs no network.
        Intent intent = new Intent(app, AliUserRegisterWebview.class).putExtra("UrlKey", "about:blank");
        AliUserRegisterWebview page = Robolectric.buildActivity(AliUserRegisterWebview.class, intent).setup().get();
        // The registration page holds the system web view as the first child of this container.
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.relativeLayout_webview)).getChildAt(0);
        // Calls the page's client directly with an activation URL, as the web view would on
        // navigation, and expects it to take over the load.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "https://h5.login.example/reg/active.htm?_ap_action=registerActive&email=new%40mail.example"));
        final Activity current = page;
        idleUntil(new Condition() {
            public boolean holds() {
                return shadowOf(current).peekNextStartedActivity() != null;
            }
        });
        Intent toPassword = shadowOf(page).getNextStartedActivity();
        assertEquals(AliUserRegisterSetLoginPassword.class.getName(), toPassword.getComponent().getClassName());
        // The started intent must carry a token, and the web page must have finished itself.
        assertTrue(toPassword.getStringExtra("token") != null && page.isFinishing());
    }
}
