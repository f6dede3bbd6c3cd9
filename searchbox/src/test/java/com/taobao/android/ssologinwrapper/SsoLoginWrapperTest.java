/*
 * Runs the login wrapper against Robolectric's account manager, with one shared account of the
 * first type added by hand. loginWithType runs on a separate thread that the test joins, and the
 * main looper is idled after that. Anything the wrapper posts to the main thread, such as showing
 * the dialog, has therefore run before the checks. Buttons of the confirm view are clicked by
 * child index. The listener writes each outcome to one list, and failures also note their thread.
 */
package com.taobao.android.ssologinwrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.os.Looper;
import android.widget.Button;

import com.taobao.android.sso.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Sign-in shared between apps, when the app asks for the confirming dialog: the shared account is
 * offered in it, and cancelling or finding no account of the type asked for fails.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SsoLoginWrapperTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> results = new ArrayList<String>();
    /**
     * The thread that delivered each failure, compared with the main looper's thread.
     */
    private final List<Thread> resultThreads = new ArrayList<Thread>();

    private final SsoLoginResultListener listener = new SsoLoginResultListener() {
        public void onSsoLoginClicked(UserInfo info) {
            results.add("login " + info.mNick + " " + info.mSsoToken);
        }

        public void onFailedResult(String code) {
            resultThreads.add(Thread.currentThread());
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
                    // An exception is recorded as a result, so it shows up in the compared list
                    // instead of being lost on the worker.
                    results.add(e.toString());
                }
            }
        };
        worker.start();
        // The worker is joined before idling, so whatever it posted to the main looper is already
        // queued when the idle runs.
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void shareAccount(SsoLoginWrapper wrapper) {
        // The account type is taken from the wrapper itself, so it is the type that a login of
        // that kind looks up.
        Account account = new Account("buyer", wrapper.taobaoAccountType());
        AccountManager accounts = AccountManager.get(app);
        accounts.addAccountExplicitly(account, null, null);
        // The token stored here is the one the listener reports on success, as in "login buyer
        // t-1".
        accounts.setUserData(account, "ssoToken", "t-1");
        accounts.setUserData(account, "shareApp", "Other app");
        accounts.setUserData(account, "timestamp", String.valueOf(System.currentTimeMillis()));
    }

    @Test
    public void anAccountSharedByAnotherAppIsConfirmedInTheDialog() throws Exception {
        SsoLoginWrapper wrapper = new SsoLoginWrapper(app, null);
        shareAccount(wrapper);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        loginOnWorker(wrapper, wrapper.taobaoAccountType(), activity);
        // The dialog is up. Child 2 of the confirm view gives the login, and child 4 on the next
        // attempt gives the cancel, as the expected list shows.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ((Button) wrapper.mConfirmView.getChildAt(2)).performClick();
        loginOnWorker(wrapper, wrapper.taobaoAccountType(), activity);
        ((Button) wrapper.mConfirmView.getChildAt(4)).performClick();
        // Asking for the other account type finds no account of that type among those added.
        loginOnWorker(wrapper, wrapper.alipayAccountType(), activity);
        assertEquals("[login buyer t-1, sso:cancel_clicked, sso:no_acount_matched]", results.toString());
    }

    @Test
    public void aLaterLoginFromAnotherScreenConfirmsInADialogOverThatScreen() throws Exception {
        SsoLoginWrapper wrapper = new SsoLoginWrapper(app, null);
        shareAccount(wrapper);
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        loginOnWorker(wrapper, wrapper.taobaoAccountType(), first.get());
        ((Button) wrapper.mConfirmView.getChildAt(4)).performClick();
        // The first screen is destroyed after its dialog was cancelled, so the dialog checked next
        // must belong to the second screen.
        first.pause().stop().destroy();

        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        loginOnWorker(wrapper, wrapper.taobaoAccountType(), second);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's context wraps a screen, so its base context is compared with the second
        // activity.
        assertSame(second, ((ContextWrapper) dialog.getContext()).getBaseContext());
        ((Button) wrapper.mConfirmView.getChildAt(2)).performClick();
        assertEquals("[sso:cancel_clicked, login buyer t-1]", results.toString());
    }

    @Test
    public void anAccountOfAnotherTypeThatTheServerCannotConfirmFailsOnTheMainThread() throws Exception {
        SsoLoginWrapper wrapper = new SsoLoginWrapper(app, null);
        shareAccount(wrapper);
        // The login runs on a worker, yet the failure must be delivered on the main thread. The
        // idle after the join is what lets it arrive.
        loginOnWorker(wrapper, wrapper.alipayAccountType(), Robolectric.buildActivity(Activity.class).setup().get());
        assertEquals("[sso:no_acount_matched]", results.toString());
        assertEquals(Looper.getMainLooper().getThread(), resultThreads.get(0));
    }
}
