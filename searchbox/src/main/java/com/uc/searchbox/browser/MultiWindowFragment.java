/*
 * Shows the open browser windows held by the shared MultiWindowManager as a paged carousel of
 * thumbnail covers, together with the current window's title and URL, a dot indicator, a window
 * count, and buttons to close all, add a window or go back. When the view is created the fragment
 * registers itself as a WindowListener. Each add or remove notification rebuilds the
 * WindowCoverAdapter's copy of the window list and recreates every page. onDestroyView unregisters
 * the listener, cancels posted runnables and clears the adapter. A negative page margin with side
 * padding lets neighbouring covers show beside the centre one, and each page's
 * WindowTabClickListener holder carries its views, its index and its click handling.
 */
package com.uc.searchbox.browser;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.uc.searchbox.R;
import com.uc.searchbox.activities.SearchSuggestActivity;
import com.uc.searchbox.base.BaseFragment;
import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.baselib.util2.Logger;
import com.uc.searchbox.commonui.util.ActivityNavigator;
import com.uc.searchbox.commonui.view.PageControl;
import com.uc.searchbox.skin.MultiWindowManager;
import com.uc.searchbox.skin.WebTab;
import com.uc.searchbox.skin.WindowListener;
import com.uc.searchbox.theme.DensityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class MultiWindowFragment extends BaseFragment implements ViewPager.OnPageChangeListener,
        View.OnClickListener, WindowListener {
    private static final String TAG = "MultiWindowFragment";
    /**
     * Scale for covers that are not the current page; below Honeycomb it stays 1.0, so side covers
     * are not shrunk there.
     */
    static final float coverScale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? 0.85f : 1.0f;
    ViewPager viewPager;
    /**
     * True from each adapter refresh until refreshRunnable runs 300 ms after the latest one.
     */
    boolean dataChanged;
    float pageOffset;
    float pageOffsetPrev;
    /**
     * Reset to false on every page selection.
     */
    boolean pageSettled;
    /**
     * Window index stored by switchToWindow, which selects the page one to its left; -1 means
     * none, and onPageSelected schedules alphaUpdater only while this is 0 or more.
     */
    int pendingIndex = -1;
    private TextView titleView;
    private TextView urlView;
    private TextView windowCountView;
    private WindowCoverAdapter coverAdapter;
    /**
     * Image options are static and built only once, so every fragment instance shares the same two
     * sets.
     */
    static DisplayImageOptions cachedCoverOptions;
    static DisplayImageOptions coverOptions;
    /**
     * Static so the adapter and other classes in the package can read it; onCreateView assigns it
     * before the adapter is built, because the adapter's constructor reads it.
     */
    static MultiWindowManager windowManager;
    private LocalBroadcastManager broadcastManager;
    private boolean receiverRegistered;
    /**
     * Quarter of the horizontal space left around one cover; it drives both the pager padding and
     * the negative page margin.
     */
    int mPageMargin;
    private PageControl pageControl;
    private ImageButton addWindowButton;

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getActivity().getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
    }
    /**
     * Last selected page, used only by the pre-Honeycomb alpha swap in onPageSelected.
     */
    private int currentPage = 0;

    private ViewPager.PageTransformer mPageTransformer = new MultiWindowPageTransformer(this);

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_multi_window, container, false);
        setWindowManager(MultiWindowManager.getInstance());
        if (cachedCoverOptions == null) {
            synchronized (MultiWindowFragment.class) {
                // Double check locking
                if (cachedCoverOptions == null) {
                    // This set fades each bitmap in over 1000 ms; the one below shows bitmaps at
                    // once. Both cache in memory and downsample by powers of two.
                    cachedCoverOptions = new DisplayImageOptions.Builder()
                            .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(1000))
                            .cacheInMemory(true)
                            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                            .bitmapConfig(Bitmap.Config.ARGB_8888)
                            .build();
                }
            }
        }
        if (coverOptions == null) {
            synchronized (MultiWindowFragment.class) {
                // Double check locking
                if (coverOptions == null) {
                    coverOptions = new DisplayImageOptions.Builder()
                            .cacheInMemory(true)
                            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                            .bitmapConfig(Bitmap.Config.ARGB_8888)
                            .build();
                }
            }
        }
        titleView = (TextView) view.findViewById(R.id.title);
        urlView = (TextView) view.findViewById(R.id.url);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        viewPager.setOnPageChangeListener(this);
        // Keeps two pages attached on each side of the current one, so findViewHolder and the
        // debug loop can reach near neighbours.
        viewPager.setOffscreenPageLimit(2);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // For example, on a 1080 px wide screen with a 760 px cover and a 40 px page margin, (1080
        // - 760 - 40) / 4 = 70, giving a page margin of -140 and 70 px padding on each side.
        mPageMargin = (dm.widthPixels - getResources().getDimensionPixelOffset(R.dimen.multi_window_width)
                - getResources().getDimensionPixelOffset(R.dimen.multi_window_page_margin)) / 4;
        // The negative margin pulls neighbouring pages inward, and padding with clipping turned
        // off keeps them drawn beside the centre page.
        viewPager.setPageMargin(-mPageMargin * 2);
        viewPager.setClipToPadding(false);
        viewPager.setPadding(mPageMargin, 0, mPageMargin, 0);
        coverAdapter = new WindowCoverAdapter(getActivity());
        viewPager.setAdapter(coverAdapter);
        // Passing true reverses the drawing order of pages while the transformer animates them.
        viewPager.setPageTransformer(true, mPageTransformer);
        pageControl = (PageControl) view.findViewById(R.id.page_control);
        pageControl.setActiveDrawable(getResources().getDrawable(R.drawable.active_dot));
        pageControl.setInactiveDrawable(getResources().getDrawable(R.drawable.inactive_dot));
        pageControl.setIndicatorSize(DensityUtils.dpToPx(7.0F));
        view.findViewById(R.id.close_all).setOnClickListener(this);
        addWindowButton = (ImageButton) view.findViewById(R.id.add_window);
        addWindowButton.setOnClickListener(this);
        view.findViewById(R.id.multi_window).setOnClickListener(this);
        windowCountView = (TextView) view.findViewById(R.id.multi_window_count);
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        // Registration comes last because change callbacks call coverAdapter, which must already
        // exist.
        registerWindowListener();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no windows the pager stays in the layout but is hidden; refreshViews then clears
        // the title and URL.
        if (windowManager.getWindowCount() > 0) {
            viewPager.setVisibility(View.VISIBLE);
            viewPager.setCurrentItem(windowManager.getCurrentIndex());
        } else {
            viewPager.setVisibility(View.INVISIBLE);
        }
        refreshViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result that carries data is handled. Request 100 is the add-window
        // search started from onClick; its result is passed up to this activity's caller.
        // Detaching the adapter destroys the current pages before the activity finishes.
        if ((resultCode != Activity.RESULT_OK) || (data == null)) {
            return;
        }
        switch (requestCode) {
            case 100:
                getActivity().setResult(Activity.RESULT_OK, data);
                viewPager.setAdapter(null);
                getActivity().finish();
                break;
        }
    }

    private void refreshViews() {
        // Reads the pager's position rather than the manager's current index, so the labels follow
        // whatever page is on screen.
        int currentIndex = viewPager.getCurrentItem();
        windowCountView.setText(String.valueOf(windowManager.getWindowCount()));
        pageControl.setPageCount(windowManager.getWindowCount());
        // The add button is disabled once the manager reports its window limit.
        addWindowButton.setEnabled(!windowManager.isWindowLimitReached());
        showPage(currentIndex);
    }

    private void showPage(int index) {
        if (windowManager.getWindowCount() > 0) {
            pageControl.setCurrentPage(index);
            // If no tab comes back for the index, the title and URL keep their previous text.
            WebTab webTab = windowManager.getWindowAt(index);
            if (webTab != null) {
                titleView.setText(webTab.getTitle());
                urlView.setText(webTab.getUrl());
            }
        } else {
            titleView.setText(null);
            urlView.setText(null);
        }
    }

    /**
     * For example, switchToWindow(3) stores 3 in pendingIndex and selects page 2, and the
     * resulting selection posts alphaUpdater; an index of 0 or less closes that window instead.
     */
    void switchToWindow(int index) {
        if (index > 0) {
            pendingIndex = index;
            viewPager.setCurrentItem(pendingIndex - 1);
        } else {
            removeWindow(index);
        }
    }

    final void removeWindow(int index) {
        windowManager.closeWindowAt(index);
        // Closing the last window returns to the home screen and ends this activity.
        if (windowManager.getWindowCount() == 0) {
            ActivityNavigator.backToHome(getActivity());
            getActivity().finish();
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.close_all) {
            StatsReportHelper.onEventWithLabel(getActivity(),"Click_MultiLabel","关闭全部");
            // The button and the listener are disabled before closeAllWindows, so the removals it
            // triggers are not delivered to this fragment while it is closing.
            v.setClickable(false);
            unregisterWindowListener();
            windowManager.closeAllWindows();
            ActivityNavigator.backToHome(getActivity());
            getActivity().finish();
        } else if (i == R.id.add_window) {
            StatsReportHelper.onEventWithLabel(getActivity(),"Click_MultiLabel","点击\" + \"");
            Intent intent = new Intent(getActivity(), SearchSuggestActivity.class);
            // The window index sent to the search screen is the dot indicator's page, which
            // showPage keeps in step with the selected page.
            intent.putExtra("extra.win_index", pageControl.getCurrentPage());
            intent.putExtra("extra.from", 1001);
            // Request code 100 is the one onActivityResult acts on.
            startActivityForResult(intent, 100);
            getActivity().overridePendingTransition(0, 0);
        } else if (i == R.id.multi_window) {
            StatsReportHelper.onEventWithLabel(getActivity(),"Click_MultiLabel","返回");
            // Back closes the multi-window screen with no transition animation and leaves the
            // windows open.
            v.setClickable(false);
            unregisterWindowListener();
            getActivity().finish();
            getActivity().overridePendingTransition(0, 0);
        }
    }

    private static void setWindowManager(MultiWindowManager manager) {
        windowManager = manager;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Matches on the holder's mIndex set in instantiateItem, not on child order, and searches only
     * attached children, so a page outside the offscreen limit returns null.
     */
    private WindowTabClickListener findViewHolder(int position) {
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            View child = viewPager.getChildAt(i);
            if (child.getTag() instanceof WindowTabClickListener) {
                WindowTabClickListener viewHolder = (WindowTabClickListener) child.getTag();
                if (viewHolder.mIndex == position) {
                    return viewHolder;
                }
            }
        }
        return null;
    }

    @Override
    public void onPageSelected(int index) {
        pageSettled = false;
        showPage(index);
        if (AppState.isDebugEnabled()) {
            for (int i = 0; i < viewPager.getChildCount(); i++) {
                View child = viewPager.getChildAt(i);
                if (child.getTag() instanceof WindowTabClickListener) {
                    WindowTabClickListener viewHolder = (WindowTabClickListener) child.getTag();
                    Logger.debug(TAG, "i: " + i + ", viewHolder.mIndex: " + viewHolder.mIndex);
                }
            }
        }

        // Below Honeycomb the page transformer has no effect, so the close button's alpha is
        // switched here: hidden on the previously selected page and shown on the new one. Either
        // holder may be absent if its page is not attached.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB && currentPage != index) {
            WindowTabClickListener oldHolder = findViewHolder(currentPage);
            if (oldHolder != null)  {
                ViewHelper.setAlpha(oldHolder.coverView, 0);
            }
            currentPage = index;
            WindowTabClickListener newHolder = findViewHolder(currentPage);
            if (newHolder != null) {
                ViewHelper.setAlpha(newHolder.coverView, 1);
            }
        }
        if (pendingIndex >= 0) {
            // The 100 ms delay lets the page change settle before the pending index is acted on.
            viewPager.postDelayed(alphaUpdater, 100);
        }
    }

    /**
     * Posted after a selection while pendingIndex is set, and removed from the pager's queue in
     * onDestroyView.
     */
    private final Runnable alphaUpdater = new SelectPendingIndexTask(this);

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onWindowAdded(int index) {
        onWindowsChanged();
    }

    @Override
    public void onWindowRemoved(int index) {
        onWindowsChanged();
    }

    private void onWindowsChanged() {
        // Notifications can arrive after the fragment is detached or while its activity is
        // closing; they are ignored then.
        if ((getActivity() == null) || getActivity().isFinishing()) {
            return;
        }
        coverAdapter.notifyDataSetChanged();
        refreshViews();
    }

    private void registerWindowListener() {
        // The flag stops a second registration and lets both onClick and onDestroyView call
        // unregister without removing the listener twice.
        if (!receiverRegistered) {
            Logger.debug(TAG, "Multi Window registerReceiver");
            receiverRegistered = true;
            windowManager.addListener(this);
        }
    }

    private void unregisterWindowListener() {
        if (receiverRegistered) {
            Logger.debug(TAG, "Multi Window unregisterReceiver");
            windowManager.removeListener(this);
            receiverRegistered = false;
        }
    }

    final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // Ends the window opened by notifyDataSetChanged during which dataChanged reads true.
            dataChanged = false;
        }
    };

    @Override
    public void onDestroyView() {

        // The listener goes first so no change notification reaches the adapter after clear; the
        // queued runnables are then dropped so none runs against a destroyed view.
        unregisterWindowListener();

        viewPager.removeCallbacks(refreshRunnable);
        viewPager.removeCallbacks(alphaUpdater);
        coverAdapter.clear();

        super.onDestroyView();

    }

    /**
     * Keeps its own copy of the manager's window list, replaced only in notifyDataSetChanged, so
     * getCount and the positions match what the pager was last told.
     */
    public class WindowCoverAdapter extends PagerAdapter {
        private LayoutInflater mInflater;
        Stack<View> recycledViews;
        private List<WebTab> windows;
        /**
         * Ensure the correction of the index of the view.
         * Notice in {@link com.uc.searchbox.browser.WindowTabClickListener} mIndex keep the
         * index of webTab which shows on the view.
         */

        public WindowCoverAdapter(Context context) {
            super();
            mInflater = LayoutInflater.from(context);
            recycledViews = new Stack<View>();
            windows = new ArrayList<WebTab>(windowManager.getWindows());
        }

        @Override
        public void notifyDataSetChanged() {
            Logger.debug(TAG, "notifyDataSetChanged");
            // The changed flag is cleared again 300 ms after the last change
            dataChanged = true;
            viewPager.removeCallbacks(refreshRunnable);
            viewPager.postDelayed(refreshRunnable, 300);
            // The copy is rebuilt before the base notification so the pager sees the new count
            // when it asks.
            windows.clear();
            windows.addAll(windowManager.getWindows());
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return windows.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page is reported as changed, so each notify destroys and rebuilds all pages
            // and their covers and indices are bound again after any add or remove.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Logger.debug(TAG, "destroyItem pos: " + position);
            View view = (View) object;
            container.removeView(view);
            // Views are recycled only on Honeycomb and later; each is reset to full scale with
            // both overlays hidden before being pushed, so reuse starts from a known state.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                resetViewState(view);
                recycledViews.push(view);
                Logger.debug(TAG, "Stored view in cache " + view.hashCode());
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Logger.debug(TAG, "instantiateItem pos: " + position);
            //注意这里的viewHolder不是全部作为viewHolder，而是分别通过新建以及重用的方式获得的
            View convertView;
            WindowTabClickListener viewHolder;
            boolean isNewView = true;
            // A recycled view brings its holder back through the view tag, so findViews and click
            // wiring run only for new views.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && !recycledViews.isEmpty()) {
                //重用缓存的页面及其viewHolder
                convertView = recycledViews.pop();
                viewHolder = (WindowTabClickListener)convertView.getTag();
                isNewView = false;
                Logger.debug(TAG, "Restored recycled view from cache " + convertView.hashCode());
            } else {
                //新建页面并构建viewHolder
                convertView = mInflater.inflate(R.layout.window_cover_layout, null, false);
                viewHolder = new WindowTabClickListener(MultiWindowFragment.this);
                viewHolder.thumbnailView = (ImageView)convertView.findViewById(R.id.window_cover);
                viewHolder.coverView = (ImageView)convertView.findViewById(R.id.close_window);
                viewHolder.titleView = convertView.findViewById(R.id.window_cover_dim);
                viewHolder.thumbnailView.setOnClickListener(viewHolder);
                viewHolder.coverView.setOnClickListener(viewHolder);

                convertView.setTag(viewHolder);
            }
            // The holder's index must be set again on every bind, because a recycled holder may
            // still carry the position of another page.
            viewHolder.mIndex = position;

            WebTab webTab = windows.get(position);
            // The cover image is a file on disk, looked up by the tab's id, and loaded through its
            // file URI.
            String url = Uri.fromFile(MultiWindowFragment.windowManager.getWindowFile(webTab.id)).toString();
            if (position == viewPager.getCurrentItem()) {
                //当前页：显示关闭按钮，隐藏遮罩，不缩小
                ViewHelper.setAlpha(viewHolder.coverView, 1);
                ViewHelper.setAlpha(viewHolder.titleView, 0);
                ViewHelper.setScaleX(convertView, 1);
                ViewHelper.setScaleY(convertView, 1);
                ImageLoader.getInstance().displayImage(url, viewHolder.thumbnailView, coverOptions);
            } else {
                //非当前页：隐藏关闭按钮，缩小
                ViewHelper.setAlpha(viewHolder.coverView, 0);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    ViewHelper.setAlpha(viewHolder.titleView, 1);
                    if (isNewView) {
                        // Only a newly inflated side page uses the fade-in options; recycled side
                        // pages and the current page load without a fade.
                        ImageLoader.getInstance().displayImage(url, viewHolder.thumbnailView, cachedCoverOptions);
                    } else {
                        ImageLoader.getInstance().displayImage(url, viewHolder.thumbnailView, coverOptions);
                    }
                } else {
                    ViewHelper.setAlpha(viewHolder.titleView, 0);
                    ImageLoader.getInstance().displayImage(url, viewHolder.thumbnailView, coverOptions);
                }
                ViewHelper.setScaleX(convertView, coverScale);
                ViewHelper.setScaleY(convertView, coverScale);
            }


            // The view itself is the page key, which isViewFromObject relies on by comparing
            // identity.
            container.addView(convertView);
            return convertView;
        }

        public void clear() {
            // After clear the recycle stack is null, so it is called only from onDestroyView.
            recycledViews.clear();
            recycledViews = null;
            windows.clear();
        }

        private void resetViewState(View view) {

            WindowTabClickListener viewHolder = (WindowTabClickListener) view.getTag();
            // Hides the close button and dim overlay and restores full scale, undoing what
            // instantiateItem and the transformer applied.
            ViewHelper.setAlpha(viewHolder.coverView, 0);
            ViewHelper.setAlpha(viewHolder.titleView, 0);
            ViewHelper.setScaleX(view, 1);
            ViewHelper.setScaleY(view, 1);

        }

    }
}
