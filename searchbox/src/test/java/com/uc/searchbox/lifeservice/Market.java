package com.uc.searchbox.lifeservice;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.ali.user.mobile.security.ui.R;
import com.ali.user.mobile.ui.widget.AUAutoCompleteTextView;
import com.ali.user.mobile.ui.widget.AUInputBox;
import com.taobao.login4android.Login;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;
import com.uc.searchbox.lifeservice.im.ImHelper;
import com.uc.searchbox.lifeservice.login.LoginHelper;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Steps of the market tests, against the stand-in servers: signing in on the app's login page, a
 * location fix of the device, waiting for the servers' answers, the texts on a screen.
 */
public final class Market {

    private Market() {
    }

    /**
     * A fresh account, so that no test meets another's state on the servers: a mobile number,
     * which the account gets as its phone.
     */
    public static String account() {
        return "139" + String.valueOf(System.nanoTime() % 100000000L + 100000000L).substring(1);
    }

    /**
     * Signs out whoever an earlier test left signed in: the login, IM and shop sessions outlive a
     * test's Application.
     */
    public static void signOut() throws Exception {
        startLogin();
        if (LoginHelper.isLoggedIn() || ImHelper.isLogin() || Login.checkSessionValid()) {
            LoginHelper.logout();
            await(() -> !ImHelper.isLogin());
        }
    }

    /**
     * Signs the account in through the login prompt that the market's screens open, and its login
     * page: a fresh one, or one of the stand-in server's own (wang_ayi, the provider of 2001).
     */
    public static void signIn(Activity from, String account) throws Exception {
        signOut();
        LoginHelper.showLogin(from, null);
        signInOnPrompt(account);
    }

    /**
     * Signs the account in through the login prompt that a screen has just opened; waits a moment
     * more for what the screen asks the server after a sign-in.
     */
    public static void signInOnPrompt(String account) throws Exception {
        tap(ShadowDialog.getLatestDialog().findViewById(LifeServiceViewIds.loginTv));
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        UserLoginActivity page = open(UserLoginActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ((AUAutoCompleteTextView) page.findViewById(R.id.userAccountInput)).getInputView().setText(account);
        ((AUInputBox) page.findViewById(R.id.userPasswordInput)).getEtContent().setText("secret");
        page.findViewById(R.id.loginButton).performClick();
        await(() -> LoginHelper.isLoggedIn() && LoginHelper.getAccountInfo() != null && ImHelper.isLogin());
        Instant settled = Instant.now().plusMillis(500);
        await(() -> Instant.now().isAfter(settled));
    }

    /**
     * The login helper and the shop login start once a process, under the first Application,
     * and keep it; each test runs under an Application of its own, so they are pointed at it.
     */
    private static void startLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.getBroadcastReceiver().getClass().getName().endsWith("LoginActionReceiver")) {
                return;
            }
        }
        Field receiver = LoginHelper.class.getDeclaredField("actionReceiver");
        receiver.setAccessible(true);
        LoginBroadcastHelper.registerLoginReceiver(app, (BroadcastReceiver) receiver.get(null));
        Field context = Login.class.getDeclaredField("context");
        context.setAccessible(true);
        context.set(null, app);
        DataProviderFactory.getDataProvider().setContext(app);
    }

    /** Gives the device a location fix (Hangzhou, by Wensan Road), as its GPS would. */
    public static void locate() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.2770);
        fix.setLongitude(120.1460);
        fix.setTime(System.currentTimeMillis());
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /**
     * Runs the main looper one task at a time, its clock a millisecond further each time, until the
     * condition holds; for at most thirty seconds. The servers answer on other threads.
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        Instant end = Instant.now().plusSeconds(30);
        while (!condition.call()) {
            assertTrue("timed out", Instant.now().isBefore(end));
            ShadowSystemClock.advanceBy(Duration.ofMillis(1));
            if (looper.isIdle()) {
                Thread.sleep(1);
            } else {
                looper.runOneTask();
            }
        }
    }

    /**
     * Starts the screen of the intent, once the screens before it are still: a list that scrolls
     * back after a refresh reposts itself until its clock moves on, which starting a screen
     * doesn't do.
     */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 10000 && !looper.isIdle(); i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(1));
            looper.runOneTask();
        }
        // Reached by a tap, the screen starts in touch mode, as on a phone: a list holds no
        // selection that it would keep in view over its header.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A tap on the view, half a second after the last one: the market's screens drop faster taps. */
    public static void tap(View view) throws InterruptedException {
        Thread.sleep(500);
        ShadowSystemClock.advanceBy(Duration.ofMillis(500));
        assertTrue("not shown: " + view, view.isShown());
        view.performClick();
    }

    /** The shown row of a list on the screen that shows the text; waits for it. */
    public static View row(Activity screen, String text) throws Exception {
        View[] row = new View[1];
        await(() -> (row[0] = row(screen.getWindow().getDecorView(), text)) != null);
        return row[0];
    }

    private static View row(View root, String text) {
        for (int i = 0; root.isShown() && root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View child = ((ViewGroup) root).getChildAt(i);
            View found = root instanceof AbsListView ? (texts(child).contains(text) ? child : null) : row(child, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The shown text view under root that reads the text. */
    public static View find(View root, String text) {
        if (root.isShown() && root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The texts of the shown text views under root. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        if (root.getVisibility() == View.VISIBLE) {
            if (root instanceof TextView) {
                texts.add(((TextView) root).getText().toString());
            }
            for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The texts shown on the activity's screen. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }
}
