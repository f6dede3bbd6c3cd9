/*
 * Keeps the ordered list of open browser tabs (WebTab, capped at 10) plus the index of the
 * selected one, and routes opens into WebBrowserFragment pages. Open methods first try
 * UrlUtils.normalizeUrl: a URL opens directly, while other text can be saved to search history and
 * is turned into a URL by SchemeRouter. Tabs enter through addOrUpdateWindow or addWindow and
 * leave through removeWindow. Removal destroys the tab, deletes its file in the windows directory,
 * shifts currentIndex, and notifies local broadcast receivers and registered WindowListeners. All
 * of this lives in one lazily created instance.
 */
package com.uc.searchbox.skin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.uc.searchbox.baselib.threadpool.ThreadPoolManager;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.baselib.util2.FileUtils;
import com.uc.searchbox.baselib.util2.UrlUtils;
import com.uc.searchbox.browser.WebBrowserFragment;
import com.uc.searchbox.sug.SearchSuggestHelper;
import com.uc.searchbox.theme.SchemeRouter;
import com.uc.searchbox.webkit.CommonWebView;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MultiWindowManager {

    /**
     * volatile with the double-checked lock in getInstance, so other threads see a fully built
     * instance.
     */
    private static volatile MultiWindowManager instance = null;
    /**
     * Initial capacity 10 matches the tab cap enforced where tabs are added.
     */
    private ArrayList<WebTab> windows = new ArrayList<WebTab>(10);
    /**
     * Position of the selected tab in windows; it stays 0 when the list is empty.
     */
    private int currentIndex = 0;
    private ArrayList<WindowListener> mListeners = new ArrayList<WindowListener>();

    /**
     * One file per tab, named by tab id. Package-private so ClearWindowsDirTask can delete it. Set
     * before the constructor body runs, so the queued task sees it.
     */
    File windowsDir = FileUtils.getDirectory(AppState.getAppContext(), "windows");

    public static MultiWindowManager getInstance() {
        if (instance == null) {
            synchronized (MultiWindowManager.class) {
                if (instance == null) {
                    instance = new MultiWindowManager();
                }
            }
        }
        return instance;
    }
    /**
     * Destroys and drops every tab without deleting tab files or notifying anyone, unlike
     * closeAllWindows.
     */
    public void reset() {
        if (this.windows.size() > 0) {
            Iterator<WebTab> iterator = this.windows.iterator();
            while (iterator.hasNext()) {
                iterator.next().destroy();
            }
            this.windows.clear();
            this.currentIndex = 0;
        }
    }
    private MultiWindowManager() {
        // The directory wipe is queued rather than run inline.
        ThreadPoolManager.getInstance().executeUi(new ClearWindowsDirTask(this));
    }

    public void clearWindowsDir() {
        FileUtils.deleteFile(this.windowsDir);
    }

    public int getWindowCount() {
        return this.windows.size();
    }

    public int getCurrentIndex() {
        return this.currentIndex;
    }

    /**
     * Exactly 10, the same count at which the add and open paths close tab 0.
     */
    public boolean isWindowLimitReached() {
        return this.windows.size() == 10;
    }

    /**
     * A normalizable URL goes back as extra.url; any other text as extra.keyword with the source
     * tag in extra.by. -1 is Activity.RESULT_OK.
     */
    public void returnResultToActivity(Activity activity, String input, String from) {
        Intent intent = new Intent();
        String url = UrlUtils.normalizeUrl(input);
        if (url != null) {
            intent.putExtra("extra.url", url);
        } else {
            intent.putExtra("extra.keyword", input);
            intent.putExtra("extra.by", from);
        }
        activity.setResult(-1, intent);
    }

    /**
     * This overload and the ones below funnel into openWindowResolved, using null extras and
     * schemeId, and flag false unless one is given.
     */
    public Bundle openWindow(String url, Context context, int from, String by) {
        return openWindowWithBundle(url, null, context, from, by, false);
    }

    public Bundle openWindowFlagged(String url, Context context, int from, String by, boolean flag) {
        return openWindowWithBundle(url, null, context, from, by, flag);
    }

    public Bundle openWindowWithBundle(String url, Bundle extras, Context context, int from, String by, boolean flag) {
        return openWindowResolved(url, extras, null, context, from, by, flag);
    }

    /**
     * Input that normalizes to a URL opens with no source text. Otherwise, when flag is true, the
     * text is saved as search history, then SchemeRouter builds a URL from it with by and
     * schemeId, and the original text is passed along as from.
     */
    public Bundle openWindowResolved(String url, Bundle extras, String schemeId, Context context, int from, String by, boolean flag) {
        String urlWithProtocol = UrlUtils.normalizeUrl(url);
        if (urlWithProtocol != null) {
            return openUrlWindowWithBundle(urlWithProtocol, null, extras, from, context);
        }
        if (flag) {
            SearchSuggestHelper.saveSearchHistory(url, context);
        }
        String resolvedUrl = SchemeRouter.buildUrlWithParam(url, by, schemeId);
        return openUrlWindowWithBundle(resolvedUrl, url, extras, from, context);
    }

    public Bundle openWindowOrNewTab(String url, Bundle extras, Context context, int from, String by, boolean flag) {
        return openWindowOrNewTabResolved(url, extras, null, context, from, by, flag);
    }

    /**
     * With no tabs it behaves like openWindowResolved. Otherwise the page starts with
     * currentIndex, targeting the selected tab instead of the -1 used by openUrlWindowWithBundle,
     * and no tab cap is applied here.
     */
    public Bundle openWindowOrNewTabResolved(String url, Bundle extras, String schemeId, Context context, int from, String by, boolean flag) {
        Bundle result;
        if (this.windows.size() == 0) {
            result = openWindowResolved(url, extras, schemeId, context, from, by, flag);
        } else {
            String urlWithProtocol = UrlUtils.normalizeUrl(url);
            if (urlWithProtocol != null) {
                result = WebBrowserFragment.startBrowserPage(urlWithProtocol, null, extras, from, context, this.currentIndex);
            } else {
                if (flag) {
                    SearchSuggestHelper.saveSearchHistory(url, context);
                }
                result = WebBrowserFragment.startBrowserPage(SchemeRouter.buildUrlWithParam(url, by, schemeId), url, extras, from, context, this.currentIndex);
            }
        }
        return result;
    }

    /**
     * Out-of-range indexes are ignored.
     */
    public void closeWindowAt(int index) {
        if (index >= 0 && index < this.windows.size()) {
            removeWindow(index, getWindowAt(index));
        }
    }

    /**
     * Always removes index 0 because each removal shifts the rest down; the count is read first
     * since size shrinks. Example: 3 tabs means three removals of index 0.
     */
    public void closeAllWindows() {
        int count = this.windows.size();
        for (int i = 0; i < count; i++) {
            removeWindow(0, this.windows.get(0));
        }
    }

    /**
     * The tab is destroyed and its file deleted before it leaves the list; then currentIndex is
     * fixed. Removing the selected tab selects its left neighbour, or stays at 0. Removing a tab
     * to its left shifts currentIndex down by one. Example: tabs A, B, C with current 2; removing
     * index 0 gives current 1, still C.
     */
    private void removeWindow(int index, WebTab webTab) {
        webTab.destroy();
        deleteWindowFile(webTab.id);
        this.windows.remove(index);
        // -1 means no new selection to report, used when the list becomes empty or a non-selected
        // tab was removed; broadcastWindowRemoved then omits extra.win_index.
        int newIndex = -1;
        if (this.currentIndex == index) {
            if (this.currentIndex > 0) {
                this.currentIndex--;
            }
            if (this.windows.size() > 0) {
                newIndex = this.currentIndex;
            }
        } else if (index < this.currentIndex) {
            this.currentIndex--;
        }
        broadcastWindowRemoved(webTab.id, newIndex);
    }

    /**
     * Same choice as openWindowOrNewTab, but the url is used as given, without normalizing or
     * history.
     */
    public Bundle openOrNewUrlWindow(String url, String from, Bundle extras, int type, Context context) {
        return this.windows.size() == 0 ? openUrlWindowWithBundle(url, from, extras, type, context) : WebBrowserFragment.startBrowserPage(url, null, extras, type, context, this.currentIndex);
    }

    public Bundle openUrlWindow(String url, String from, int type, Context context) {
        return openUrlWindowWithBundle(url, from, null, type, context);
    }

    /**
     * At 10 tabs the oldest, index 0, is closed first, except for type 6, which bypasses the cap.
     */
    public Bundle openUrlWindowWithBundle(String url, String from, Bundle extras, int type, Context context) {
        if (this.windows.size() == 10 && type != 6) {
            closeWindowAt(0);
        }
        return WebBrowserFragment.startBrowserPage(url, from, extras, type, context, -1);
    }

    /**
     * Linear scan that returns the first tab with the id, or null when none matches.
     */
    public WebTab findWindowById(int id) {
        Iterator<WebTab> iterator = this.windows.iterator();
        WebTab webTab;
        do {
            if (iterator.hasNext()) {
                webTab = iterator.next();
            } else {
                return null;
            }
        } while (webTab.id != id);
        return webTab;
    }

    public boolean hasWindow(int id) {
        return findWindowById(id) != null;
    }

    /**
     * Returns the live list, so any change a caller makes alters the manager's state directly.
     */
    public List<WebTab> getWindows() {
        return this.windows;
    }

    public WebTab getWindowAt(int index) {
        return (index >= 0 && index < this.windows.size()) ? this.windows.get(index) : null;
    }

    /**
     * A new id is inserted just right of the selected tab and becomes selected. Example: current 1
     * of 3 tabs puts it at 2 with current 2. On an empty list, 1 > 0, so it is appended at 0. An
     * existing id gets the new view and a copy of the bundle, and is selected.
     */
    public WebTab addOrUpdateWindow(int id, CommonWebView view, Bundle bundle) {
        WebTab webTab = findWindowById(id);
        if (webTab == null) {
            if (this.windows.size() == 10) {
                // Runs before the insertion point is computed, so currentIndex already reflects
                // the removal.
                closeWindowAt(0);
            }
            webTab = new WebTab(id, view, bundle);
            int tmp = this.currentIndex + 1;
            if (tmp > this.windows.size()) {
                this.windows.add(webTab);
                tmp = this.windows.size() - 1;
            } else {
                this.windows.add(tmp, webTab);
            }
            this.currentIndex = tmp;
            broadcastWindowAdded(webTab.id);
        } else {
            webTab.webView = view;
            // Stores a copy, so later edits to the caller's bundle do not reach the tab.
            webTab.extras = new Bundle(bundle);
            this.currentIndex = this.windows.indexOf(webTab);
        }
        return webTab;
    }

    /**
     * Inserts like addOrUpdateWindow, but currentIndex moves only when the tab is appended at the
     * end. An insert in the middle leaves the selection on the same tab. An existing id just gets
     * its view and extras replaced.
     */
    public WebTab addWindow(int id, CommonWebView view, Bundle bundle) {
        WebTab webTab = findWindowById(id);
        if (webTab == null) {
            if (this.windows.size() == 10) {
                closeWindowAt(0);
            }
            webTab = new WebTab(id, view, bundle);
            int tmp = this.currentIndex + 1;
            if (tmp > this.windows.size()) {
                this.windows.add(webTab);
                this.currentIndex = this.windows.size() - 1;
            } else {
                this.windows.add(tmp, webTab);
            }
            broadcastWindowAdded(webTab.id);
        } else {
            webTab.webView = view;
            webTab.extras = new Bundle(bundle);
        }
        return webTab;
    }

    /**
     * Counts the position during the scan so removeWindow gets both the index and the tab; unknown
     * ids do nothing.
     */
    public void closeWindowById(int id) {
        Iterator<WebTab> iterator = this.windows.iterator();
        int i = 0;
        WebTab webTab;
        while (true) {
            if (iterator.hasNext()) {
                webTab = iterator.next();
                if (webTab.id == id) {
                    break;
                } else {
                    i++;
                }
            } else {
                webTab = null;
                break;
            }
        }
        if (webTab != null) {
            removeWindow(i, webTab);
        }
    }

    /**
     * Ignored when already selected or when no tab exists at that index.
     */
    public void setCurrentIndex(int index) {
        if (this.currentIndex != index && getWindowAt(index) != null) {
            this.currentIndex = index;
        }
    }

    /**
     * Does nothing if the selected tab already has this id or if no tab has it.
     */
    public void selectWindowById(int id) {
        WebTab current = getWindowAt(this.currentIndex);
        if (current == null || current.id != id) {
            for (int i = 0; i < this.windows.size(); i++) {
                if (this.windows.get(i).id == id) {
                    this.currentIndex = i;
                    return;
                }
            }
        }
    }

    /**
     * Changes the view and id without broadcasting; the tab's file path from getWindowFile follows
     * the new id.
     */
    public void updateWindowId(int index, CommonWebView view, int id) {
        WebTab webTab = getWindowAt(index);
        if (webTab != null) {
            webTab.webView = view;
            webTab.id = id;
        }
    }

    /**
     * Builds the path only; nothing is created or checked.
     */
    public File getWindowFile(int id) {
        return new File(this.windowsDir, String.valueOf(id));
    }

    /**
     * Removes the image loader's disk cache entry for the file's URI, then the file itself. A
     * failed delete is only logged, and the file stays until ClearWindowsDirTask runs again.
     */
    private void deleteWindowFile(int id) {
        File file = new File(this.windowsDir, String.valueOf(id));
        if (file.exists()) {
            Uri uri = Uri.fromFile(file);
            if (uri != null) {
                // drop the image loader's cached entry for this window file
                com.nostra13.universalimageloader.utils.DiskCacheUtils.removeFromCache(uri.toString(),
                        com.nostra13.universalimageloader.core.ImageLoader.getInstance().getDiskCache());
            }
            if (!file.delete()) {
                Log.e("MultiWindowManager", "file delete failure");
            }
        }
    }

    /**
     * Duplicates are not checked, so a listener added twice is called twice, and remove drops one
     * occurrence.
     */
    public void addListener(WindowListener listener) {
        this.mListeners.add(listener);
    }

    public void removeListener(WindowListener listener) {
        this.mListeners.remove(listener);
    }

    /**
     * Sends MultiWindow.action.ADDED through LocalBroadcastManager, then calls each listener
     * synchronously on the calling thread.
     */
    private void broadcastWindowAdded(int id) {
        Intent intent = new Intent("MultiWindow.action.ADDED");
        intent.putExtra("extra.win_id", id);
        LocalBroadcastManager.getInstance(AppState.getAppContext()).sendBroadcast(intent);
        Iterator<WindowListener> iterator = this.mListeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().onWindowAdded(id);
        }
    }

    /**
     * extra.win_index carries the tab selected after removal and is added only when tabs remain.
     */
    private void broadcastWindowRemoved(int id, int selectedIndex) {
        Intent intent = new Intent("MultiWindow.action.REMOVED");
        intent.putExtra("extra.win_id", id);
        if (selectedIndex >= 0) {
            intent.putExtra("extra.win_index", selectedIndex);
        }
        LocalBroadcastManager.getInstance(AppState.getAppContext()).sendBroadcast(intent);
        Iterator<WindowListener> iterator = this.mListeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().onWindowRemoved(id);
        }
    }
}
