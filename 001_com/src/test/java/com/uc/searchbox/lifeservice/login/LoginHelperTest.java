package com.uc.searchbox.lifeservice.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;

import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.ali.user.mobile.security.ui.R;
import com.ali.user.mobile.ui.widget.AUAutoCompleteTextView;
import com.ali.user.mobile.ui.widget.AUInputBox;
import com.alibaba.wukong.auth.AuthService;
import com.alipay.aliusergw.biz.shared.processer.login.UnifyLoginRes;
import com.selrovel.protocol.LwpManager;
import com.taobao.login4android.Login;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;
import com.uc.searchbox.engine.dto.account.TokenInfo;
import com.uc.searchbox.event.EventHub;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.O2oServer;
import com.uc.searchbox.lifeservice.im.ImHelper;
import com.uc.searchbox.lifeservice.im.ImJobsTest;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The login job as the app runs it: the login dialog, the SDK's login page, the account bind with
 * the phone bind of a new account, the account info and the IM login.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginHelperTest {
    private final O2oServer server = new O2oServer();
    private final List<String> outcome = new ArrayList<String>();

    @BeforeClass
    public static void startImServer() throws Exception {
        ImJobsTest.startServer();
    }

    /** LoginHelper and the IM stack keep their state per process: start them anew on this test's Application. */
    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server.start();
        Login.session.clearSessionInfo();
        AuthService.getInstance().logout();
        LwpManager.getInstance().getConnection().startConnections();
        Field instance = LoginHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        if (instance.get(null) != null) {
            EventHub.unregister(instance.get(null));
        }
        instance.set(null, null);
        LoginBroadcastHelper.unregisterLoginReceiver(app, (BroadcastReceiver) field("actionReceiver"));
        LocalBroadcastManager.getInstance(app).unregisterReceiver((BroadcastReceiver) field("loginResReceiver"));
        LocalBroadcastManager.getInstance(app).unregisterReceiver((BroadcastReceiver) AliUserLogin.mLoginCaller);
        LoginHelper.init(app);
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                outcome.add(intent.getAction());
            }
        }, new IntentFilter("com.uc.action.ACTION_LOGIN"));
    }

    private static Object field(String name) throws Exception {
        Field field = LoginHelper.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void taobaoLoginBindsAccountAndPhoneAndLogsIntoIm() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoginHelper.showLogin(activity, new LoginCallback() {
            @Override
            public void onLoginSuccess(TokenInfo tokenInfo, UnifyLoginRes pub) {
                outcome.add("success " + tokenInfo.smToken);
            }

            @Override
            public void onLoginError(String errorMsg) {
                outcome.add("error " + errorMsg);
            }

            @Override
            public void onCancel() {
                outcome.add("cancel");
            }
        });
        ShadowDialog.getLatestDialog().findViewById(LifeServiceViewIds.loginTv).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        UserLoginActivity page = Robolectric.buildActivity(UserLoginActivity.class, started).setup().get();
        ((AUAutoCompleteTextView) page.findViewById(R.id.userAccountInput)).getInputView().setText("buyer01");
        ((AUInputBox) page.findViewById(R.id.userPasswordInput)).getEtContent().setText("secret");
        page.findViewById(R.id.loginButton).performClick();
        server.awaitRequest("user/account/bind");

        final Dialog bind = ShadowDialog.getLatestDialog();
        O2oServer.await(() -> bind.findViewById(LifeServiceViewIds.phoneEdit) != null);
        ((EditText) bind.findViewById(LifeServiceViewIds.phoneEdit)).setText("13100000000");
        Thread.sleep(500);
        bind.findViewById(LifeServiceViewIds.codeTv).performClick();
        server.awaitRequest("user/phone/code");
        Thread.sleep(500);
        ((EditText) bind.findViewById(LifeServiceViewIds.codeEdit)).setText(server.codes.get("13100000000"));
        bind.findViewById(LifeServiceViewIds.okTv).performClick();

        O2oServer.await(() -> outcome.size() == 2);
        assertEquals("[success tok1001, com.uc.action.ACTION_LOGIN]", outcome.toString());
        assertTrue(LoginHelper.isLoggedIn() && ImHelper.isLogin());
        assertEquals("13100000000", LoginHelper.getAccountInfo().phone);
        assertEquals(1001, LoginHelper.getUserId());
    }
}
