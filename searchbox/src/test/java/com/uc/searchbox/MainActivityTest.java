/*
 * Starts the real home activity under Robolectric and drives it as a user would. The tests use
 * launcher and web-search intents, taps, back presses, new intents, lifecycle moves, and the skin
 * and night settings. start builds the activity through setup and drains the main looper, so work
 * posted during start-up is done before the checks. State held in singletons and preferences is
 * set in setUp and undone in tearDown or in finally blocks, because it outlives a single test.
 * Views that appear later are waited for with the card test's await helper.
 */
package com.uc.searchbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.SearchManager;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.uc.searchbox.baselib.config.AppPrefs;
import com.uc.searchbox.card.CardFeedJobTest;
import com.uc.searchbox.card.CardManager;
import com.uc.searchbox.download.DownloadItem;
import com.uc.searchbox.download.DownloadManagerFactory;
import com.uc.searchbox.download.IDownloadManager;
import com.uc.searchbox.fragments.MainFragment;
import com.uc.searchbox.prefs.CommonParams;
import com.uc.searchbox.push.PushSettings;
import com.uc.searchbox.skin.SwitchState;
import com.uc.searchbox.views.nightmode.NightDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The home screen: what the launcher starts, the intents it routes, night mode and the
 * way out with downloads still running.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        // The first-run tip cards are the card list's own job.
        CommonParams.getInstance().setCreateMolestCardAtFirst(false);
        CommonParams.getInstance().setCreateMolestCardAtSecond(false);
    }

    @After
    public void tearDown() {
        // The card list's views live in a singleton, which the home screen's onDestroy clears.
        CardManager.getInstance().onDestroy();
        // Clears the download manager a test obtained, so a later test gets its own.
        DownloadManagerFactory.reset();
    }

    private static ActivityController<MainActivity> start(Intent intent) {
        // setup takes the activity through create, start and resume. The idle then runs whatever
        // those steps posted.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static MainFragment home(MainActivity activity) {
        // Searches the fragments held by the activity's manager for the home page, and returns
        // null when none is attached.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainFragment) {
                return (MainFragment) f;
            }
        }
        return null;
    }

    @Test
    public void launcherOpensHomeWhoseSearchBoxOpensTheSuggestions() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Resolving the launcher intent first shows that the manifest routes it to this activity.
        assertEquals(MainActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(launch, 0).activityInfo.name);

        MainActivity activity = start(launch).get();

        assertTrue(activity.findViewById(R.id.main_search_view).isShown());
        assertTrue(activity.findViewById(R.id.main_bottom_layout).isShown());
        // Page 0 of the pager is the home page; the message tab test below expects page 1 after
        // the right button.
        assertEquals(0, activity.viewPager.getCurrentItem());
        // The way into the user centre says what it is.
        assertTrue(CardFeedJobTest.texts((View) activity.findViewById(R.id.user_image).getParent()).contains("我的"));

        // The suggestion panel is shown only some time after the tap, hence the wait.
        activity.findViewById(R.id.main_search_view).performClick();
        CardFeedJobTest.await(() -> activity.findViewById(R.id.suggest_frag_container).isShown());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("MainSuggestFragment").isVisible());

        // Back closes the panel and gives the box back, which opens it again.
        activity.onBackPressed();
        CardFeedJobTest.await(() -> activity.findViewById(R.id.main_search_view).isShown());
        // A second tap must open the panel again, which shows that closing it left the box
        // working.
        activity.findViewById(R.id.main_search_view).performClick();
        CardFeedJobTest.await(() -> activity.findViewById(R.id.suggest_frag_container).isShown());
    }

    @Test
    public void webSearchOpensAResultWindow() {
        // A web search with a query is not handled in place. It starts this activity again with a
        // result action and a URL that carries the query.
        ActivityController<MainActivity> controller = start(new Intent(Intent.ACTION_WEB_SEARCH)
                .putExtra(SearchManager.QUERY, "weather"));

        Intent window = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), window.getComponent().getClassName());
        // The same two extras, action 1 and a URL, are what open the browser fragment in the next
        // test.
        assertEquals(1, window.getIntExtra("extra.action", -1));
        assertTrue(window.getStringExtra("extra.url"), window.getStringExtra("extra.url").contains("q=weather"));

        // Delivering the started intent back as a new intent is what adds the browser fragment.
        controller.newIntent(window);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(controller.get().getSupportFragmentManager().findFragmentByTag("browser_frag"));
    }

    @Test
    public void messageTabShowsTheSessionsAndResultsStillOpenUntilATabIsAskedFor() throws Exception {
        ActivityController<MainActivity> controller = start(new Intent(Intent.ACTION_MAIN));
        // The right button moves the pager to page 1, the message tab with its session list.
        controller.get().findViewById(R.id.right_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, controller.get().viewPager.getCurrentItem());
        assertTrue(controller.get().findViewById(R.id.session_container).isShown());

        controller.newIntent(new Intent(controller.get(), MainActivity.class).putExtra("extra.action", 1)
                .putExtra("extra.url", "http://127.0.0.1:1/s?q=weather"));
        // As on a phone, where the page may open and close before a frame lays it out.
        FragmentManager fragments = controller.get().getSupportFragmentManager();
        fragments.executePendingTransactions();
        assertNotNull(fragments.findFragmentByTag("browser_frag"));

        // Asking for tab 0 removes the result page and moves the pager home. The page switch may
        // land later than the fragment removal, hence the wait.
        controller.newIntent(new Intent(controller.get(), MainActivity.class).putExtra("com.uc.searchbox.action.CHANGE_TAB", 0));
        fragments.executePendingTransactions();
        assertNull(fragments.findFragmentByTag("browser_frag"));
        CardFeedJobTest.await(() -> controller.get().viewPager.getCurrentItem() == 0);
    }

    @Test
    public void homeOpensAgainAfterADoubleBackExit() throws Exception {
        ActivityController<MainActivity> first = start(new Intent(Intent.ACTION_MAIN));
        // Two backs in a row finish the screen; in the download test below, the first back only
        // shows the exit prompt.
        first.get().onBackPressed();
        first.get().onBackPressed();
        assertTrue(first.get().isFinishing());
        // The lifecycle is run to its end, so the next home screen starts after a destroyed one.
        first.pause().stop().destroy();

        MainActivity again = CardFeedJobTest.openHome();
        assertTrue(again.findViewById(R.id.main_search_view).isShown());
    }

    @Test
    public void secondBackAsksBeforeStoppingRunningDownloads() {
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN)).get();
        IDownloadManager downloads = DownloadManagerFactory.getManager(IDownloadManager.DownloadServiceType.SERVICE_SYSTEM, activity);
        DownloadItem item = new DownloadItem();
        item.url = "http://files.example/app.apk";
        item.savePath = activity.getCacheDir().getPath();
        // A running download is what makes the second back ask before exiting instead of finishing
        // at once.
        downloads.addDownload(item);

        activity.onBackPressed();
        // The toast's text is read from its message view and compared with the prompt string from
        // the resources.
        assertEquals(activity.getString(R.string.exit_app_prompt), ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(android.R.id.message)).getText().toString());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // Cancel in that dialog stops the downloads and finishes the screen: the downloading count
        // drops to zero.
        dialog.findViewById(R.id.cancel_btn).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(0, downloads.getDownloadingCount());
    }

    @Test
    public void homeBackInFrontTakesMessagesAgain() {
        ActivityController<MainActivity> controller = start(new Intent(Intent.ACTION_MAIN));
        // Moving to the background turns push delivery off; coming back to the front turns it on
        // again once the looper has run.
        controller.pause().stop();
        assertFalse(PushSettings.getInstance().isPushEnabled());

        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PushSettings.getInstance().isPushEnabled());
    }

    @Test
    public void homeOpensWithASkinThatGivesNoBackgroundColour() {
        // The skin has an id and an author colour but no background colour, so the home page must
        // show its own background colour.
        AppPrefs.setSkinData(RuntimeEnvironment.getApplication(), "{\"id\":3,\"author\":\"#336699\"}");
        try {
            MainActivity activity = start(new Intent(Intent.ACTION_MAIN)).get();
            assertEquals(activity.getResources().getColor(R.color.main_fragment_bg),
                    ((ColorDrawable) home(activity).getView().getBackground()).getColor());
        } finally {
            // Reset in finally so that a failed assertion does not leave the skin set for later
            // tests.
            AppPrefs.setSkinData(RuntimeEnvironment.getApplication(), null);
        }
    }

    @Test
    public void nightSwitchDarkensTheHomeScreenAndItsDialogs() {
        // Night mode is switched on before the activity is built, and the dialog made afterwards
        // must show the night background.
        SwitchState.toggle(RuntimeEnvironment.getApplication(), true);
        try {
            MainActivity activity = start(new Intent(Intent.ACTION_MAIN)).get();
            NightDialog dialog = new NightDialog(activity);
            dialog.show();
            assertEquals(activity.getResources().getColor(R.color.night_bg),
                    ((ColorDrawable) dialog.getDialogView().getBackground()).getColor());
        } finally {
            SwitchState.toggle(RuntimeEnvironment.getApplication(), false);
        }
    }
}
