package com.taobao.android.ssologinwrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.taobao.android.sso.SsoManager$UnauthorizedAccessException;
import com.taobao.android.sso.SsoStatesChangedListener;
import com.taobao.android.sso.UserInfo;
import com.taobao.android.ssologinwrapper.remote.ISsoRemoteRequestParam;
import com.taobao.android.ssologinwrapper.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Sign-in shared between apps: a shared account is offered for login, sign-ins of other apps are
 * reported, and the white list from the server decides who may read them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SsoLoginWrapperTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> results = new ArrayList<String>();

    private final SsoLoginResultListener listener = new SsoLoginResultListener() {
        public void onSsoLoginClicked(UserInfo info) {
            results.add("login " + info.mNick + " " + info.mSsoToken);
        }

        public void onFailedResult(String code) {
            results.add(code);
        }

        public SsoLoginConfirmView onConfirmUIShowed(SsoLoginConfirmView view) {
            return null;
        }
    };

    private void loginOnWorker(final SsoLoginWrapper wrapper, final String type, final Activity activity) throws Exception {
        Thread worker = new Thread() {
            public void run() {
                try {
                    wrapper.loginWithType(type, true, activity, listener);
                } catch (Exception e) {
                    results.add(e.toString());
                }
            }
        };
        worker.start();
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anAccountSharedByAnotherAppIsConfirmedInTheDialog() throws Exception {
        SsoLoginWrapper wrapper = new SsoLoginWrapper(app, null);
        Account account = new Account("buyer", wrapper.taobaoAccountType());
        AccountManager accounts = AccountManager.get(app);
        accounts.addAccountExplicitly(account, null, null);
        accounts.setUserData(account, "ssoToken", "t-1");
        accounts.setUserData(account, "shareApp", "Other app");
        accounts.setUserData(account, "timestamp", String.valueOf(System.currentTimeMillis()));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        loginOnWorker(wrapper, wrapper.taobaoAccountType(), activity);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ((Button) wrapper.mConfirmView.getChildAt(2)).performClick();
        loginOnWorker(wrapper, wrapper.taobaoAccountType(), activity);
        ((Button) wrapper.mConfirmView.getChildAt(4)).performClick();
        loginOnWorker(wrapper, wrapper.alipayAccountType(), activity);
        assertEquals("[login buyer t-1, sso:cancel_clicked, sso:no_acount_matched]", results.toString());
    }

    @Test
    public void ownSharedLoginComesBackWithoutDialogAndOthersSignInsAreReported() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            public void execute(Runnable task) {
                task.run();
            }
        });
        SsoLoginWrapper wrapper = new SsoLoginWrapper(app, null);
        final List<String> states = new ArrayList<String>();
        wrapper.regSsoStateListener(new SsoStatesChangedListener() {
            public void onSsoLogin(String nick, String accountType) {
                states.add("in " + nick);
            }

            public void onSsoLogout(String nick, String accountType) {
                states.add("out " + nick);
            }
        });
        assertTrue(wrapper.shareSsoToken("t-2", wrapper.alipayAccountType(), "payer", null));
        loginOnWorker(wrapper, wrapper.alipayAccountType(), null);
        assertEquals("[login payer t-2]", results.toString());

        app.sendBroadcast(new Intent(AccountManager.LOGIN_ACCOUNTS_CHANGED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        wrapper.logout("payer", wrapper.alipayAccountType());
        app.sendBroadcast(new Intent(AccountManager.LOGIN_ACCOUNTS_CHANGED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[in payer, out payer]", states.toString());
    }

    @Test(expected = SsoManager$UnauthorizedAccessException.class)
    public void aWhiteListWithoutThisAppLocksItOut() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final List<String> queries = new ArrayList<String>();
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws java.io.IOException {
                queries.add(exchange.getRequestURI().getQuery());
                byte[] body = ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"signatures\":[\"another-app\"],"
                        + "\"version\":\"2\",\"ssoExpireTime\":1000}}").getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        Utils.switchEnviroment(3);
        Utils.BASE_API_URL_HTTP = "http://127.0.0.1:" + server.getAddress().getPort() + "/gw/";
        try {
            SsoLoginWrapper wrapper = new SsoLoginWrapper(app, new ISsoRemoteRequestParam() {
                public String getApdid() { return null; }
                public String getAppKey() { return "key"; }
                public String getDeviceId() { return "dev"; }
                public String getServerTime() { return null; }
                public String getTtid() { return "ttid"; }
                public String getUmidToken() { return null; }
            });
            wrapper.updateWhiteList();
            assertTrue(queries.get(0), queries.get(0).contains("api=com.taobao.mtop.login.sso.getSsoProperties"));
            wrapper.getSsoUserInfos();
        } finally {
            server.stop(0);
            Utils.switchEnviroment(1);
        }
    }
}
