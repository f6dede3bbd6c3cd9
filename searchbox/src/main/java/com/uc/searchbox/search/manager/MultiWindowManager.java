/*
 * Keeps the open browser windows in an ordered list capped at ten, together with the index of the
 * window being shown and one cached image file per window in a disk cache folder named "windows".
 * New windows go in through addWindow, which inserts each one right after the current window and
 * makes it current. Removals go through doRemoveWindow, which deletes the window's image, shifts
 * the current index and announces the change. Each add or remove is sent both as a local broadcast
 * and to the registered listeners. Only singleton creation is locked; the list, the index and the
 * listeners have no synchronization.
 */
package com.uc.searchbox.search.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.uc.searchbox.baselib.engine.ServerUrls;
import com.uc.searchbox.baselib.threadpool.ThreadManager;
import com.uc.searchbox.baselib.utils.FileHelper;
import com.uc.searchbox.baselib.utils.LibConfigs;
import com.uc.searchbox.baselib.utils.UrlParser;
import com.uc.searchbox.commonui.view.CommonWebView;
import com.uc.searchbox.search.browser.WebBrowserFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 多窗口管理，用列表存储打开的窗口，包括如下功能：
 * <ul>
 *     <li>新建窗口</li>
 *     <li>切换窗口</li>
 *     <li>关闭窗口</li>
 * </ul>
 */
public class MultiWindowManager {

    /**
     * 最多打开窗口个数
     */
    private final static int MAX_WINDOW_COUNT = 10;

    /**
     * Created lazily; volatile so the double-checked lock in getInstance never hands out a partly
     * constructed instance.
     */
    private static volatile MultiWindowManager INSTANCE = null;

    /**
     * 存储所有打开的窗口
     */
    private ArrayList<WebWindow> mWindows = new ArrayList<WebWindow>(MAX_WINDOW_COUNT);

    /**
     * 当前显示的窗口下标
     */
    private int mCurrentWindowIndex = 0;

    /**
     * 侦听多窗口事件
     */
    public static interface MultiWindowManagerListener {
        /**
         * 添加一个窗口时回调
         * @param winId 所添加窗口的Id
         */
        void onWindowAdded(int winId);

        /**
         * 移除一个窗口时回调
         * @param winId 所移除窗口的Id
         */
        void onWindowRemoved(int winId);
    }

    /**
     * @see com.uc.searchbox.search.manager.MultiWindowManager.MultiWindowManagerListener
     */
    private ArrayList<MultiWindowManagerListener> mListeners = new ArrayList<MultiWindowManagerListener>();

    /**
     * Each file in this folder is named by a window id, so getImageCacheFile and removeImageCache
     * resolve the same path for the same id.
     */
    File mDirectory = null;

    /**
     * The folder is emptied by a posted UI task, not inline, so the new instance starts without
     * image files for windows it never held.
     */
    private MultiWindowManager() {
        mDirectory = FileHelper.getDiskCacheDir(LibConfigs.APP_CONTEXT, "windows");
        ThreadManager.getInstance().addUiTask(new Runnable() {
            @Override
            public void run() {
                FileHelper.clearFolderFiles(mDirectory);
            }
        });
    }

    /**
     * 移除一个窗口
     *
     * @param position 窗口下标
     * @param window   窗口
     */
    private void doRemoveWindow(int position, WebWindow window) {
        // The image is keyed by window id, not position, so it can be dropped before the list
        // shifts.
        removeImageCache(window.id);
        mWindows.remove(position);
        int winId = window.id;
        int newIndex = -1;
        // Worked cases: with [A,B,C] and current 2, removing 2 makes current 1 and reports index
        // 1. With [A,B] and current 0, removing 0 keeps 0 and reports 0, which is now B. Removing
        // the last window reports no index. Removing position 0 while current is 2 moves current
        // to 1, so it still points at C.
        if (mCurrentWindowIndex == position) {
            if (mCurrentWindowIndex > 0) mCurrentWindowIndex--;
            if (mWindows.size() > 0) {
                newIndex = mCurrentWindowIndex;
            }
        } else if (position < mCurrentWindowIndex) {
            mCurrentWindowIndex--;
        }
        // The notification is sent after the list and index are updated, so receivers see the
        // state after removal.
        postRemovedNotification(winId, newIndex);
    }

    /**
     * @return 多窗口管理实例，线程安全
     */
    public static MultiWindowManager getInstance() {
        // The second null check inside the lock stops two threads that both saw null from each
        // building an instance.
        if (INSTANCE == null) {
            synchronized (MultiWindowManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MultiWindowManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 发出窗口添加的广播
     * @param winId 添加的窗口Id
     */
    private void postAddedNotification(int winId) {
        // LocalBroadcastManager keeps the broadcast inside this app; the listeners are then called
        // in the order they were registered.
        Intent intent = new Intent("MultiWindow.action.ADDED");
        intent.putExtra("extra.win_id", winId);
        LocalBroadcastManager.getInstance(LibConfigs.APP_CONTEXT).sendBroadcast(intent);

        for (MultiWindowManagerListener listener : mListeners) {
            listener.onWindowAdded(winId);
        }
    }

    /**
     * 发出窗口移除的广播
     * @param winId 移除的窗口Id
     */
    private void postRemovedNotification(int winId, int newIndex) {
        Intent intent = new Intent("MultiWindow.action.REMOVED");
        intent.putExtra("extra.win_id", winId);
        // extra.win_index is set only when the removed window was the current one and some windows
        // remain; it is the index now shown.
        if (newIndex >= 0) {
            intent.putExtra("extra.win_index", newIndex);
        }
        LocalBroadcastManager.getInstance(LibConfigs.APP_CONTEXT).sendBroadcast(intent);

        for (MultiWindowManagerListener listener : mListeners) {
            listener.onWindowRemoved(winId);
        }
    }

    /**
     * The image is evicted from ImageLoader's memory cache under its file URI string, and then the
     * file is deleted. When no file exists, nothing happens.
     */
    private void removeImageCache(int winId) {
        File cacheFile = new File(mDirectory, String.valueOf(winId));
        if (cacheFile.exists()) {
            Uri uri = Uri.fromFile(cacheFile);
            if (uri != null) {
                MemoryCacheUtils.removeFromCache(uri.toString(), ImageLoader.getInstance().getMemoryCache());
            }
            cacheFile.delete();
        }
    }

    /**
     * 添加侦听器
     * @param listener 侦听器
     */
    public void addListener(MultiWindowManagerListener listener) {
        mListeners.add(listener);
    }

    /**
     * 通知管理器新建了一个窗口
     * @param winId      窗口Id
     * @param browser    窗口的WebView
     * @param intentData 窗口参数
     * @return 窗口实例
     */
    public WebWindow addWindow(int winId, CommonWebView browser, Bundle intentData) {
        // A new window goes right after the current one. Example: with 3 windows and current 1, it
        // is inserted at 2 and becomes current. With an empty list and current 0, newIndex 1
        // exceeds size 0, so the window is appended at 0. This method does no cap check.
        int newIndex = -1;
        WebWindow window = findWindowById(winId);
        if (window == null) {
            window = new WebWindow(winId, browser, intentData);
            newIndex = mCurrentWindowIndex + 1;
            if (newIndex > mWindows.size()) {
                mWindows.add(window);
                newIndex = mWindows.size() - 1;
            } else {
                mWindows.add(newIndex, window);
            }
            mCurrentWindowIndex = newIndex;
            postAddedNotification(window.id);
        } else {
            // 如果窗口已经存在，就刷新窗口的数据
            window.webView = browser;
            // A fresh Bundle is made so the window does not hold the caller's own instance.
            window.params = new Bundle(intentData);
            mCurrentWindowIndex = mWindows.indexOf(window);
        }

        return window;
    }

    /**
     * 判断某个窗口Id的窗口是否存在
     * @param winId 窗口Id
     * @return 若存在则返回true, 否则返回false
     */
    public boolean containWindow(int winId) {
        return findWindowById(winId) != null;
    }

    /**
     * 通过窗口Id来查找窗口
     * @param winId 窗口Id
     * @return 对应的窗口
     */
    public WebWindow findWindowById(int winId) {
        // Linear scan returning the first window with the id, or null.
        WebWindow window = null;
        for (WebWindow win : mWindows) {
            if (win.id == winId) {
                window = win;
                break;
            }
        }
        return window;
    }

    /**
     * @return 当前显示的窗口下标
     */
    public int getCurrentWindowIndex() {
        return mCurrentWindowIndex;
    }

    /**
     * Builds the path whether or not the file exists.
     */
    public File getImageCacheFile(int id) {
        return new File(mDirectory, String.valueOf(id));
    }

    /**
     * 按下标获取一个窗口
     *
     * @param position 窗口下标（从0开始）
     * @return 窗口，下标超出合法范围时返回null
     */
    public WebWindow getWindow(int position) {
        WebWindow window = null;
        if (position >= 0 && position < mWindows.size()) {
            window = mWindows.get(position);
        }

        return window;
    }

    /**
     * @return 窗口总数
     */
    public int getWindowCount() {
        return mWindows.size();
    }

    /**
     * @return 是否达到允许的窗口最大数
     */
    public boolean hasMaxWindowCountReached() {
        return mWindows.size() == MAX_WINDOW_COUNT;
    }

    /**
     * 通知管理器打开一个新的窗口
     *
     * @param keywords   搜索关键字或网址
     * @param activity   请求者的Context
     * @param position   窗口位置
     * @param by         搜索来源
     */
    public Bundle openNewWindow(String keywords, Context activity, int position, String by) {
        Bundle intentData = null;
        // A non-null result from getValidUrl means the input is loaded as an address with no
        // keywords. Otherwise a search URL is built from the keywords and the source `by`.
        String finalUrl = UrlParser.getValidUrl(keywords);
        if (finalUrl != null) {
            intentData = openNewWindow(finalUrl, null, position, activity);
        } else {
            intentData = openNewWindow(ServerUrls.getSearchUrl(keywords, by), keywords, position, activity);
        }
        return intentData;
    }

    /**
     * 通知管理器打开一个新的窗口
     *
     * @param url        网址，用来展示具体内容
     * @param keywords   搜索关键字
     * @param position   窗口位置
     * @param activity   请求者的Context
     */
    public Bundle openNewWindow(String url, String keywords, int position, Context activity) {
        // When full, the window at index 0 goes through the normal removal path, so its image is
        // deleted and receivers are notified before the launch.
        if (mWindows.size() == MAX_WINDOW_COUNT) {
            // 如果达到窗口最大数，移除第一个窗口
            removeWindowByIndex(0);
        }

        return WebBrowserFragment.launch(url, keywords, position, activity);
    }

    /**
     * 通知管理器打开一个新的窗口
     *
     * @param url        网址，用来展示具体内容
     * @param keywords   搜索关键字
     * @param activity   请求者的Context
     */
    public Bundle openNewWindow(String url, String keywords, Context activity) {
        // Position -1 is passed through unchanged to WebBrowserFragment.launch.
        return openNewWindow(url, keywords, -1, activity);
    }

    /**
     * 发起搜索：没有窗口时打开新窗口，否则通过setResult把网址或关键字返回给调用者
     *
     * @param keywords 搜索关键字或网址
     * @param activity 请求的Activity
     * @param by       搜索来源
     */
    public void postSearch(String keywords, Activity activity, String by) {
        // With no windows, a window is opened directly. Otherwise the URL, or the keyword with its
        // source, goes back to the caller as the activity's result; nothing is loaded here.
        if (mWindows.size() == 0) {
            openNewWindow(keywords, activity, -1, by);
        } else {
            Intent hand2CallerIntent = new Intent();
            String finalUrl = UrlParser.getValidUrl(keywords);
            if (finalUrl != null) {
                hand2CallerIntent.putExtra("extra.url", finalUrl);
            } else {
                hand2CallerIntent.putExtra("extra.keyword", keywords);
                hand2CallerIntent.putExtra("extra.by", by);
            }
            activity.setResult(Activity.RESULT_OK, hand2CallerIntent);
        }
    }

    /**
     * 移除所有窗口
     */
    public void removeAllWindows() {
        // The size is read once because each removal shrinks the list. Index 0 is always removed,
        // so each window gets its own image deletion and notifications.
        int windowSize = mWindows.size();
        for (int index = 0; index < windowSize; index++) {
            doRemoveWindow(0, mWindows.get(0));
        }
    }

    /**
     * 移除侦听器
     * @param listener 侦听器
     */
    public void removeListener(MultiWindowManagerListener listener) {
        mListeners.remove(listener);
    }

    /**
     * 移除一个窗口
     *
     * @param winId 窗口Id
     */
    public void removeWindow(int winId) {
        // position counts the windows before the match and is used only when a match was found.
        WebWindow window = null;
        int position = 0;
        for (WebWindow win : mWindows) {
            if (win.id == winId) {
                window = win;
                break;
            }
            position++;
        }

        if (window != null) {
            doRemoveWindow(position, window);
        }
    }

    /**
     * 移除一个窗口
     *
     * @param position 窗口下标
     */
    public void removeWindowByIndex(int position) {
        // Out-of-range positions are ignored without error.
        if (position >= 0 && position < mWindows.size()) {
            WebWindow window = getWindow(position);
            doRemoveWindow(position, window);
        }
    }

    /**
     * 重置多窗口
     */
    public void reset() {
        // Unlike removeAllWindows, this sends no broadcasts and makes no listener calls. It clears
        // the whole folder instead of evicting images from memory one by one, and does nothing
        // when the list is already empty.
        if (mWindows.size() > 0) {
            mWindows.clear();
            mCurrentWindowIndex = 0;
            FileHelper.clearFolderFiles(mDirectory);
        }
    }

    /**
     * 切换至某个窗口
     *
     * @param position 窗口下标（从0开始）
     */
    public void switchWindow(int position) {
        // An out-of-range position leaves the current index as it was.
        WebWindow window = getWindow(position);

        if (window != null) {
            mCurrentWindowIndex = position;
        }
    }
}
