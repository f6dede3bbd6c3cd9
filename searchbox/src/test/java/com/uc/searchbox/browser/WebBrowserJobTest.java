/*
 * Opens the result browser the way the app does, through startBrowserPage from a plain Activity,
 * and drives its fragment. The tests check the loaded page and keyword, the new-window intent to
 * MainActivity, the menu's copy and night mode items, the reminder icon on a purchase page, a
 * confirmed download reaching the system download list, and the windows screen listing and closing
 * its windows. The labels helper checks that each shown label fits on one line and is shared with
 * other tests. The purchase test changes the default time zone, which tearDown puts back.
 */
package com.uc.searchbox.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.uc.searchbox.MainActivity;
import com.uc.searchbox.R;
import com.uc.searchbox.base.CommonFragmentActivity;
import com.uc.searchbox.card.CardFeedJobTest;
import com.uc.searchbox.card.CardManager;
import com.uc.searchbox.download.DownloadItem;
import com.uc.searchbox.download.DownloadManagerFactory;
import com.uc.searchbox.download.IDownloadManager;
import com.uc.searchbox.prefs.CommonParams;
import com.uc.searchbox.skin.MultiWindowManager;
import com.uc.searchbox.skin.SwitchState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * The result browser loads the page it is opened with and shows its keyword; a page asked for in a
 * new window goes to the main screen, which holds the windows that the windows screen lists; its
 * menu acts on the page, and a download the page starts goes, once confirmed, to the system
 * downloads.
 */
@RunWith(RobolectricTestRunner.class)
public class WebBrowserJobTest {

    private static final String URL = "http://m.search.example/s?from=searchapp&q=robolectric";
    /**
     * The zone is saved when the test instance is built, before any test body runs, so tearDown
     * can restore it.
     */
    private final TimeZone savedZone = TimeZone.getDefault();

    @After
    public void tearDown() {
        TimeZone.setDefault(savedZone);
    }

    /**
     * startBrowserPage only starts an intent from the host activity; that intent is replayed into
     * a real WebBrowserActivity, whose first fragment is the browser fragment.
     */
    private static WebBrowserFragment open() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        WebBrowserFragment.startBrowserPage(URL, "robolectric", null, 6, home, -1);
        Intent intent = shadowOf(home).getNextStartedActivity();
        WebBrowserActivity activity = Robolectric.buildActivity(WebBrowserActivity.class, intent).setup().get();
        return (WebBrowserFragment) activity.getSupportFragmentManager().getFragments().get(0);
    }

    /** The labels shown under the view, each checked to be laid out whole on one line. */
    public static List<String> labels(View view) {
        // Walks the tree depth first; only shown TextViews count, and each must be a single line
        // whose laid-out width fits inside the view minus its side padding, so a truncated or
        // wrapped label fails the test.
        List<String> labels = new ArrayList<String>();
        if (view.isShown() && view instanceof TextView) {
            TextView label = (TextView) view;
            labels.add(label.getText().toString());
            assertTrue(labels.toString(), label.getLineCount() == 1 && label.getLayout().getLineWidth(0)
                    <= label.getWidth() - label.getTotalPaddingLeft() - label.getTotalPaddingRight());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            labels.addAll(labels(((ViewGroup) view).getChildAt(i)));
        }
        return labels;
    }

    @Test
    public void resultPageLoadsAndNewWindowGoesToMainScreen() throws Exception {
        WebBrowserFragment fragment = open();
        Activity activity = fragment.getActivity();
        // getCoreView yields the platform WebView, whose shadow records the last URL passed to
        // loadUrl.
        assertEquals(URL, shadowOf((WebView) fragment.getWebView().getCoreView()).getLastLoadedUrl());
        assertEquals("robolectric", fragment.getText());
        TextView box = (TextView) activity.findViewById(R.id.browser_top_edit_text);
        // Waits until the top box is shown and wider than its padding, so its text is laid out
        // before it is read.
        CardFeedJobTest.await(() -> box.isShown() && box.getWidth() > box.getTotalPaddingLeft() + box.getTotalPaddingRight());
        assertEquals("robolectric", box.getText().toString());

        // Passing true asks for a new window; the page is not loaded here but sent to MainActivity
        // with the address under extra.url and extra.action 1.
        fragment.loadUrlInWindow("http://m.search.example/item", true);
        Intent window = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), window.getComponent().getClassName());
        assertEquals("http://m.search.example/item", window.getStringExtra("extra.url"));
        assertEquals(1, window.getIntExtra("extra.action", -1));
    }

    @Test
    public void menuCopiesThePageAddressAndTurnsNightModeOn() {
        WebBrowserFragment fragment = open();
        fragment.getActivity().findViewById(R.id.title_bar_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The menu's shown labels in their order on screen; each is also checked to fit on one
        // line.
        assertEquals(Arrays.asList("刷新", "设置", "下载", "分享", "夜间模式", "横屏", "加书签", "书签", "更多", "复制网址"),
                labels(fragment.menuPopup.getContentView()));
        fragment.menuPopup.getContentView().findViewById(R.id.copy_item).performClick();

        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(URL, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Copying closes the menu, which is why the more button is tapped again below.
        assertFalse(fragment.menuPopup.isShowing());

        fragment.getActivity().findViewById(R.id.title_bar_more).performClick();
        View night = fragment.menuPopup.getContentView().findViewById(R.id.night_mode_item);
        assertTrue(night.isShown());
        night.performClick();
        // Each tap on the night mode item flips SwitchState, on with the first tap and off with
        // the second.
        assertTrue(SwitchState.isEnabled(fragment.getActivity()));
        night.performClick();
        assertFalse(SwitchState.isEnabled(fragment.getActivity()));
    }

    @Test
    public void purchasePageShowsTheReminderIcon() {
        // A zone where it is now just past midnight, so that the picked hour lies ahead.
        int offset = (24 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY)) % 24;
        // The offset makes local time just past midnight: at 20:00 UTC it is 4 and the zone
        // GMT+04:00; at 05:00 UTC it is 19, above 12, so it becomes -5 and GMT-05:00.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset > 12 ? offset - 24 : offset)));
        String purchase = "http://h5.m.taobao.com/purchase/index.html?id=1";
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        WebBrowserFragment.startBrowserPage(purchase, null, null, 6, home, -1);
        Activity activity = Robolectric.buildActivity(WebBrowserActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        WebView page = (WebView) ((WebBrowserFragment) ((WebBrowserActivity) activity).getSupportFragmentManager().getFragments().get(0)).getWebView().getCoreView();
        // The shadow WebView loads nothing, so the page-finished callback is called by hand with
        // the purchase URL, which is what shows the reminder icon.
        shadowOf(page).getWebViewClient().onPageFinished(page, purchase);
        assertEquals(Arrays.asList("提醒"), labels(activity.findViewById(R.id.alarm_icon)));

        activity.findViewById(R.id.alarm_icon).performClick();
        // The tap opens a popup window; the application's shadow hands back the latest one to work
        // in.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.alarm_popup_add).performClick();
        // Idling lets the added time appear in the popup's added panel before it is measured.
        shadowOf(Looper.getMainLooper()).idle();
        // The hour picker spans the popup, and an added time shows its whole Close beside it.
        assertEquals(popup.findViewById(R.id.alarm_popup_add).getWidth(), popup.findViewById(R.id.options1).getWidth());
        View added = ((ViewGroup) popup.findViewById(R.id.alarm_popup_added_panel)).getChildAt(0);
        ImageView close = (ImageView) added.findViewById(R.id.alarm_item_close);
        assertEquals(Arrays.asList("6:00"), labels(added));
        // The time text must end before the close icon starts, the icon must sit inside the row,
        // and its drawable must not be wider than the view, so the whole close mark shows.
        assertTrue(added.findViewById(R.id.alarm_item_text).getRight() <= close.getLeft() && close.getRight() <= added.getWidth()
                && close.getDrawable().getIntrinsicWidth() <= close.getWidth());
    }

    @Test
    public void confirmedDownloadGoesToTheSystemDownloads() {
        WebBrowserFragment fragment = open();
        WebView page = (WebView) fragment.getWebView().getCoreView();
        // A download start is faked for an APK of 2048 bytes; the browser shows a confirmation
        // dialog, whose OK button is pressed next.
        shadowOf(page).getDownloadListener().onDownloadStart("http://files.example/app.apk", "agent", null, "application/vnd.android.package-archive", 2048);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        // Two seconds of looper time let any delayed steps of the download run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        List<DownloadItem> downloads = DownloadManagerFactory.getManager(IDownloadManager.DownloadServiceType.SERVICE_SYSTEM,
                RuntimeEnvironment.getApplication()).getDownloads();
        // The factory is reset after reading the list and before the asserts, so a failing assert
        // still leaves it cleared for later tests.
        DownloadManagerFactory.reset();
        assertEquals(1, downloads.size());
        assertEquals("http://files.example/app.apk", downloads.get(0).url);
    }

    @Test
    public void windowsScreenListsTheWindowsAndClosesThemAll() {
        // The window manager is a singleton, so its windows are cleared first and the count starts
        // from this test alone.
        MultiWindowManager.getInstance().reset();
        // The first-run tip cards are the card list's own job.
        CommonParams.getInstance().setCreateMolestCardAtFirst(false);
        CommonParams.getInstance().setCreateMolestCardAtSecond(false);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // Here the intent that startBrowserPage starts is given to MainActivity, so the page opens
        // as a window of the main screen.
        WebBrowserFragment.startBrowserPage(URL, "robolectric", null, 3, home, -1);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        MainActivity main = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.tool_bar).findViewById(R.id.multi_window).performClick();

        // The windows screen is started for a result; its intent is replayed into a
        // CommonFragmentActivity.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        Activity windows = Robolectric.buildActivity(CommonFragmentActivity.class, intent).setup().get();
        // One window is open, so the count reads 1 and the list shows its URL.
        assertEquals("1", ((TextView) windows.findViewById(R.id.multi_window_count)).getText().toString());
        assertEquals(URL, ((TextView) windows.findViewById(R.id.url)).getText().toString());
        assertEquals(Arrays.asList("全部关闭", "新窗口打开", "1"), labels((View) windows.findViewById(R.id.close_all).getParent()));

        windows.findViewById(R.id.close_all).performClick();
        // Closing all empties the manager and finishes the windows screen.
        assertEquals(0, MultiWindowManager.getInstance().getWindowCount());
        assertTrue(windows.isFinishing());
        // The feed's card views live in a singleton, which later tests of the home screen reuse.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        CardManager.getInstance().onDestroy();
    }
}
