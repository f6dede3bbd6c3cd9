/*
 * Shows the browser windows held by the shared MultiWindowManager as a cover-flow ViewPager of
 * thumbnail screenshots, with a title/URL readout, page dots and buttons to close all, add a
 * window or go back. The adapter reads the window count and thumbnails straight from the manager,
 * and the manager's add/remove callbacks rebuild every page and refresh the readouts. Each rebuild
 * sets mNotifyDataChanged for 300 ms, and during that time the page transformer snaps pages to
 * fully focused or fully shrunk instead of following scroll position. Closing a window other than
 * the first scrolls to the previous page first, and the removal runs 100 ms after that page is
 * selected; removing the last window finishes the activity.
 */
package com.uc.searchbox.search.browser;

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
import android.support.v4.view.ViewPager.PageTransformer;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.cyrano.speech.utils.DensityUtil;
import com.uc.searchbox.baselib.base.BaseFragment;
import com.uc.searchbox.baselib.utils.LibConfigs;
import com.uc.searchbox.baselib.utils.LibLogger;
import com.uc.searchbox.commonui.view.PageControl;
import com.uc.searchbox.search.R;
import com.uc.searchbox.search.SearchSuggestActivity;
import com.uc.searchbox.search.manager.MultiWindowManager;
import com.uc.searchbox.search.manager.WebWindow;

import java.util.Stack;

public class MultiWindowFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener,
        MultiWindowManager.MultiWindowManagerListener {

    final static String TAG = "MultiWindowFragment";

    /**
     * Matched in onActivityResult against the result of the search suggestion screen started by
     * the add button.
     */
    private static final int REQUEST_CODE_SUGGEST = 100;

    /**
     * Static, so the options are shared by every instance; both sets are built once, lazily, in
     * onCreateView. The fading set is used only for newly inflated side pages.
     */
    static DisplayImageOptions NO_FADE_DISPLAY_IMAGE_OPTIONS;

    static DisplayImageOptions DISPLAY_IMAGE_OPTIONS;

    /**
     * On platforms below API 11 the scale is 1, so the shrink applied to side pages does nothing
     * there.
     */
    static final float MIN_SCALE = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) ? 0.85f : 1f;

    /**
     * Assigned from getInstance in onCreateView; every other member reads the manager through this
     * field, so it must run first.
     */
    static MultiWindowManager MULTI_WINDOW_MANAGER;

    ViewPager mWndCoverFlow;

    /**
     * A quarter of the spare horizontal space; applied as left and right padding, and, doubled and
     * negated, as the pager's page margin so neighbouring covers overlap the center one.
     */
    int mPageMargin;

    /**
     * Zero means not yet computed; the transformer fills it from the first view width it sees and
     * keeps it for the fragment's life.
     */
    float mLeftOffset;

    float mRightOffset;

    private ImageButton mAddWndBtn;

    private TextView mMultiWindowCount;

    private PageControl mPageCtrl;

    private WindowCoverAdapter mCoverAdapter;

    private LocalBroadcastManager mBroadcastManager;

    private boolean mHasRegister;

    /**
     * -1 means no removal is pending; set by removeWindow and consumed by mRemoveWindow.
     */
    int mIndexToRemove = -1;

    /**
     * True for 300 ms after each adapter notifyDataSetChanged; cleared by mDataSetChangeRunnable.
     */
    boolean mNotifyDataChanged;

    /**
     * Only used below API 11, where onPageSelected moves the close button's visibility by hand.
     */
    private int mLastSelected = 0;

    private TextView mTitle;

    private TextView mUrl;

    // Shrinks pages away from the center and fades their close button while dimming them.
    private PageTransformer mPageTransformer = new PageTransformer() {
        @Override
        public void transformPage(View view, float position) {
            float scale;
            float dimAlpha;
            float alpha;
            
            ViewHolder holder = (ViewHolder) view.getTag();
            // More than one page away from center: smallest size and fully dimmed (dimAlpha 0
            // gives the dim overlay full opacity).
            if (position < -1F || position > 1F) {
                scale = MIN_SCALE;
                dimAlpha = 0F;
            } else if (position < -0.001F) {
                // The gap is the distance between the negative page margin and the padding; with
                // mPageMargin 80 and width 600 it is |-160 - 80| / 600 = 0.4.
                if (mLeftOffset == 0F) {
                    mLeftOffset = Math
                            .abs((float) (mWndCoverFlow.getPageMargin() - mPageMargin) / (float) view.getWidth());
                }
                
                // This equals position / (1 - offset), stretching the range so a left page reaches
                // -1 sooner; with offset 0.4 and position -0.3, x = -0.5, giving dimAlpha 0.5 and
                // scale 0.85 + 0.15 * 0.5 = 0.925.
                float x = Math.max(-1F, position + mLeftOffset * position / (1 - mLeftOffset));   

                dimAlpha = 1f + x;
                scale = MIN_SCALE + (1F - MIN_SCALE) * (1F - Math.abs(x));
            } else if (position > 0.001f) {
                if (mRightOffset == 0F) {
                    mRightOffset = (float) (mPageMargin) / (float) view.getWidth();
                }
                
                // A page to the right of the current item is stretched like the left side;
                // otherwise the page at or left of the current item is moving right (a backward
                // drag) and the offset is subtracted. With offset 0.1 and position 0.5 that gives
                // x = 0.4, dimAlpha 0.6.
                float x = Math.max(0F, holder.mIndex > mWndCoverFlow.getCurrentItem() ? position + mRightOffset * position
                        / (1 - mRightOffset) : position - mRightOffset);
                dimAlpha = Math.max(0F, 1.f - x);
                
                scale = MIN_SCALE + (1F - MIN_SCALE) * (1f - x);
            } else {
                // Positions within ±0.001 are treated as exactly centered.
                scale = 1f;
                dimAlpha = 1f;
            }
            
            // While the flag is set the scroll position is ignored and the pager's current item
            // alone decides full or minimum state, so pages rebuilt after a data change show their
            // resting look at once.
            if (mNotifyDataChanged) {
                if (holder.mIndex == mWndCoverFlow.getCurrentItem()) {
                    dimAlpha = alpha = 1f;
                    scale = 1f;
                } else {
                    dimAlpha = alpha = 0f;
                    scale = MIN_SCALE;
                }
            } else {
                // Otherwise the close button fades out together with the page as it leaves the
                // center.
                alpha = dimAlpha;
            }
            
            ViewHelper.setScaleX(view, scale);
            ViewHelper.setScaleY(view, scale);
            ViewHelper.setAlpha(holder.mCloseBtn, alpha);
            ViewHelper.setAlpha(holder.mDimView, (1 - dimAlpha));
        }
    };

    private final Runnable mRemoveWindow = new Runnable() {

        @Override
        public void run() {
            // The index is copied and the field cleared before removing, so a page selection
            // caused by the removal itself does not post another removal.
            int index = mIndexToRemove;
            mIndexToRemove = -1;
            doRemoveWindow(index);
        }
    };

    final Runnable mDataSetChangeRunnable = new Runnable() {

        @Override
        public void run() {
            // Ends the snap period started by notifyDataSetChanged.
            mNotifyDataChanged = false;
        }
    };
    
    final void doRemoveWindow(int index) {
        // The manager's onWindowRemoved callback, if this fragment is registered, then rebuilds
        // the pager; when no windows remain the host activity finishes with no transition.
        MULTI_WINDOW_MANAGER.removeWindowByIndex(index);
        if (MULTI_WINDOW_MANAGER.getWindowCount() == 0) {
            getActivity().finish();
            getActivity().overridePendingTransition(0, 0);
        }
    }

    /**
     * Stored as each page's view tag and used as the click listener for its cover and close
     * button. mIndex is the adapter position, rewritten whenever a recycled view is reused.
     */
    class ViewHolder implements View.OnClickListener {

        ImageView mCover;

        ImageView mCloseBtn;

        View mDimView;

        int mIndex;

        @Override
        public void onClick(View v) {
            if (LibConfigs.DEBUG_LOG) {
                LibLogger.d(TAG, "onClick index: " + mIndex);
            }

            int id = v.getId();
            if (id == R.id.window_cover) {
                // Tapping the centered cover opens that window if the manager is showing another
                // one, then leaves this screen; tapping a side cover only scrolls it to the
                // center.
                if (mIndex == mWndCoverFlow.getCurrentItem()) {
                    if (mIndex != MULTI_WINDOW_MANAGER.getCurrentWindowIndex()) {
                        WebBrowserFragment.launch(mIndex, getActivity());
                    }
                    getActivity().finish();
                    getActivity().overridePendingTransition(0, 0);
                } else {
                    mWndCoverFlow.setCurrentItem(mIndex);
                }
            } else if (id == R.id.close_window) {
                removeWindow(mIndex);
            }
        }
    }

    // Moves to the previous page first; the removal runs once that page is selected.
    void removeWindow(int index) {
        // Index 0 has no previous page, so it is removed at once. Removing index 2 instead scrolls
        // to 1, and onPageSelected(1) posts the removal of 2.
        if (index > 0) {
            mIndexToRemove = index;
            mWndCoverFlow.setCurrentItem(index - 1);
        } else {
            doRemoveWindow(index);
        }
    }

    private ViewHolder getHolder(int index) {
        // Searches the attached children because their child order need not match adapter
        // positions; returns null when that page is not attached.
        for (int i = 0; i < mWndCoverFlow.getChildCount(); i++) {
            View view = mWndCoverFlow.getChildAt(i);

            if (view.getTag() instanceof ViewHolder) {
                ViewHolder holder = (ViewHolder) view.getTag();
                if (holder.mIndex == index) {
                    return holder;
                }
            }
        }

        return null;
    }

    private void handleWindowChanged() {
        // Skips the refresh once the fragment is detached or its activity is finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            mCoverAdapter.notifyDataSetChanged();
            updateWindowsInfo();
        }
    }

    @Override
    public void onWindowAdded(int windowIndex) {
        handleWindowChanged();
    }

    @Override
    public void onWindowRemoved(int windowIndex) {
        handleWindowChanged();
    }

    private void registerReceiver() {
        // The flag keeps the listener from being added twice or removed when it was never added.
        if (!mHasRegister) {
            if (LibConfigs.DEBUG_LOG) {
                LibLogger.d(TAG, "Multi Window registerReceiver");
            }
            mHasRegister = true;
            MULTI_WINDOW_MANAGER.addListener(this);
        }
    }

    private void unregisterReceiver() {
        if (mHasRegister) {
            if (LibConfigs.DEBUG_LOG) {
                LibLogger.d(TAG, "Multi Window unregisterReceiver");
            }
            MULTI_WINDOW_MANAGER.removeListener(this);
            mHasRegister = false;
        }
    }

    private void updatePageInfo(int index) {
        // With no windows both text fields are cleared; a null window for the index leaves the old
        // text in place.
        if (MULTI_WINDOW_MANAGER.getWindowCount() > 0) {
            mPageCtrl.setCurrentPage(index);
            
            WebWindow webWindow = MULTI_WINDOW_MANAGER.getWindow(index);
            if (webWindow != null) {
                mTitle.setText(webWindow.getTitle());
                mUrl.setText(webWindow.getUrl());
            }
        } else {
            mTitle.setText(null);
            mUrl.setText(null);
        }
    }

    private void updateWindowsInfo() {
        int index = mWndCoverFlow.getCurrentItem();
        mMultiWindowCount.setText(String.valueOf(MULTI_WINDOW_MANAGER.getWindowCount()));
        mPageCtrl.setPageCount(MULTI_WINDOW_MANAGER.getWindowCount());
        // The add button is disabled once the manager reports its window limit.
        mAddWndBtn.setEnabled(!MULTI_WINDOW_MANAGER.hasMaxWindowCountReached());
        updatePageInfo(index);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
            case REQUEST_CODE_SUGGEST:
                // The suggestion screen returns the keyword and its source in these extras; 3 is
                // the same source value this fragment sends as extra.from.
                String keyword = data.getStringExtra("extra.keyword");
                String by = data.getStringExtra("extra.by");
                MultiWindowManager.getInstance().openNewWindow(keyword, getActivity(), 3, by);
                mWndCoverFlow.setAdapter(null);
                getActivity().finish();
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close_all) {
            // Clicking is disabled to block repeat taps while finishing, and the listener is
            // removed before removeAllWindows so the per-window callbacks do not rebuild a pager
            // that is being closed.
            v.setClickable(false);
            unregisterReceiver();
            MULTI_WINDOW_MANAGER.removeAllWindows();
            getActivity().finish();
        } else if (id == R.id.add_window) {
            Intent intent = new Intent(getActivity(), SearchSuggestActivity.class);
            // Marks the request as coming from this screen; onActivityResult passes the same value
            // to openNewWindow.
            intent.putExtra("extra.from", 3);
            startActivityForResult(intent, REQUEST_CODE_SUGGEST);
            getActivity().overridePendingTransition(0, 0);
        } else if (id == R.id.multi_window) {
            v.setClickable(false);
            unregisterReceiver();
            getActivity().finish();
            getActivity().overridePendingTransition(0, 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_multi_window, container, false);
        
        MULTI_WINDOW_MANAGER = MultiWindowManager.getInstance();
        if (DISPLAY_IMAGE_OPTIONS == null) {
            DISPLAY_IMAGE_OPTIONS = new DisplayImageOptions.Builder()
                                            .displayer(new FadeInBitmapDisplayer(1000))
                                            .cacheInMemory(true)
                                            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                                            .bitmapConfig(Bitmap.Config.ARGB_8888)
                                            .build();
        }
        
        if (NO_FADE_DISPLAY_IMAGE_OPTIONS == null) {
            NO_FADE_DISPLAY_IMAGE_OPTIONS = new DisplayImageOptions.Builder()
                                                    .cacheInMemory(true)
                                                    .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                                                    .bitmapConfig(Bitmap.Config.ARGB_8888)
                                                    .build();
        }

        mTitle = (TextView) view.findViewById(R.id.title);
        mUrl = (TextView) view.findViewById(R.id.url);
        mWndCoverFlow = (ViewPager) view.findViewById(R.id.view_pager);
        mWndCoverFlow.setOnPageChangeListener(this);
        // Keeps two pages attached on each side so the neighbours that show in the padding are
        // present.
        mWndCoverFlow.setOffscreenPageLimit(2);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Example: width 1080, window width 720, margin 40 gives (1080 - 720 - 40) / 4 = 80, so
        // page margin -160 and padding 80 each side.
        mPageMargin = (displayMetrics.widthPixels - getResources().getDimensionPixelOffset(R.dimen.multi_window_width) - getResources()
                .getDimensionPixelOffset(R.dimen.multi_window_page_margin)) / 4;
        mWndCoverFlow.setPageMargin(-mPageMargin * 2);
        mWndCoverFlow.setClipToPadding(false);
        mWndCoverFlow.setPadding(mPageMargin, 0, mPageMargin, 0);

        mCoverAdapter = new WindowCoverAdapter(getActivity());
        mWndCoverFlow.setAdapter(mCoverAdapter);
        // The transformer needs the ViewHolder tag set in instantiateItem, so only adapter pages
        // reach it.
        mWndCoverFlow.setPageTransformer(true, mPageTransformer);

        mPageCtrl = (PageControl) view.findViewById(R.id.page_control);
        mPageCtrl.setActiveDrawable(getResources().getDrawable(R.drawable.active_dot));
        mPageCtrl.setInactiveDrawable(getResources().getDrawable(R.drawable.inactive_dot));
        mPageCtrl.setIndicatorSize((int) DensityUtil.dip2px(getActivity(), 7));

        view.findViewById(R.id.close_all).setOnClickListener(this);

        mAddWndBtn = (ImageButton) view.findViewById(R.id.add_window);
        mAddWndBtn.setOnClickListener(this);

        view.findViewById(R.id.multi_window).setOnClickListener(this);

        mMultiWindowCount = (TextView) view.findViewById(R.id.multi_window_count);
        mBroadcastManager = LocalBroadcastManager.getInstance(getActivity());

        // Paired with unregisterReceiver in onDestroyView and in the close/back clicks.
        registerReceiver();

        return view;
    }
    
    @Override
    public void onDestroyView() {
        unregisterReceiver();
        // Cancels pending posts so they cannot run after the view is gone; a removal still waiting
        // here is dropped.
        mWndCoverFlow.removeCallbacks(mDataSetChangeRunnable);
        mWndCoverFlow.removeCallbacks(mRemoveWindow);
        // Drops pooled views so they are not reused by a later view of this fragment.
        mCoverAdapter.mRecycledViewsList.clear();
        super.onDestroyView();
    }

    /**
     * Serves one page per manager window, pooling destroyed views on API 11 and above for reuse.
     */
    public class WindowCoverAdapter extends PagerAdapter {

        private LayoutInflater mInflater;
        
        Stack<View> mRecycledViewsList;

        public WindowCoverAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
            mRecycledViewsList = new Stack<View>();
        }
        
        private void resetViewState(View view) {
            ViewHolder holder = (ViewHolder) view.getTag();
            ViewHelper.setAlpha(holder.mCloseBtn, 0f);
            ViewHelper.setAlpha(holder.mDimView, 0f);
            ViewHelper.setScaleX(view, 1f);
            ViewHelper.setScaleY(view, 1f);
        }

        @Override
        public int getCount() {
            return MULTI_WINDOW_MANAGER.getWindowCount();
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as gone makes notifyDataSetChanged destroy and re-create all
            // pages, so indices and thumbnails follow adds and removals.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page object returned from instantiateItem is the view itself.
            return view == (object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (LibConfigs.DEBUG_LOG) {
                LibLogger.d(TAG, "destroyItem pos: " + position);
            }
            
            View view = ((View) object);
            container.removeView(view);
            // Pooling only on API 11 and above; resetViewState clears the scale and alpha left by
            // the transformer so a reused view starts neutral. Below that the view is simply
            // discarded.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                resetViewState(view);
                mRecycledViewsList.push(view);
                if (LibConfigs.DEBUG_LOG) {
                    LibLogger.d(TAG, "Stored view in cache " + view.hashCode());
                }
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (LibConfigs.DEBUG_LOG) {
                LibLogger.d(TAG, "instantiateItem pos: " + position);
            }
            
            View view;
            ViewHolder holder;
            boolean createdNewView = false;
            // Reuses the most recently pooled view if any, otherwise inflates a fresh page and
            // wires its holder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && !mRecycledViewsList.isEmpty()) {
                view = mRecycledViewsList.pop();
                holder = (ViewHolder) view.getTag();
                if (LibConfigs.DEBUG_LOG) {
                    LibLogger.d(TAG, "Restored recycled view from cache " + view.hashCode());
                }
            } else {
                view = mInflater.inflate(R.layout.window_cover_layout, null, false);
                holder = new ViewHolder();

                holder.mCover = (ImageView) view.findViewById(R.id.window_cover);
                holder.mCloseBtn = (ImageView) view.findViewById(R.id.close_window);
                holder.mDimView = view.findViewById(R.id.window_cover_dim);
                holder.mCover.setOnClickListener(holder);
                holder.mCloseBtn.setOnClickListener(holder);

                view.setTag(holder);
                createdNewView = true;
            }
            
            holder.mIndex = position;

            WebWindow webWindow = MULTI_WINDOW_MANAGER.getWindow(position);
            // The thumbnail is the manager's cache file for this window's id, loaded through its
            // file URI.
            Uri uri = Uri.fromFile(MULTI_WINDOW_MANAGER.getImageCacheFile(webWindow.id));
            
            // The current page is shown full size with its close button and loads without fade so
            // it appears immediately.
            if (position == mWndCoverFlow.getCurrentItem()) {
                ViewHelper.setAlpha(holder.mCloseBtn, 1.0F);
                ViewHelper.setAlpha(holder.mDimView, 0F);
                ViewHelper.setScaleX(view, 1.0f);
                ViewHelper.setScaleY(view, 1.0f);
                
                ImageLoader.getInstance().displayImage(uri.toString(), holder.mCover,
                        NO_FADE_DISPLAY_IMAGE_OPTIONS);
            } else {
                ViewHelper.setAlpha(holder.mCloseBtn, 0F);
                
                // Side pages start dimmed; only freshly inflated views fade in, recycled ones load
                // without fade. Below API 11 pages are not dimmed and never fade.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    ViewHelper.setAlpha(holder.mDimView, 1F);
                    if (createdNewView) {
                        ImageLoader.getInstance().displayImage(uri.toString(), holder.mCover,
                                DISPLAY_IMAGE_OPTIONS);
                    } else {
                        ImageLoader.getInstance().displayImage(uri.toString(), holder.mCover,
                                NO_FADE_DISPLAY_IMAGE_OPTIONS);
                    }
                } else {
                    ViewHelper.setAlpha(holder.mDimView, 0F);
                    ImageLoader.getInstance().displayImage(uri.toString(), holder.mCover,
                            NO_FADE_DISPLAY_IMAGE_OPTIONS);
                }
                
                ViewHelper.setScaleX(view, MIN_SCALE);
                ViewHelper.setScaleY(view, MIN_SCALE);
            }

            container.addView(view);

            return view;
        }
        
        @Override
        public void notifyDataSetChanged() {
            if (LibConfigs.DEBUG_LOG) {
                LibLogger.d(TAG, "notifyDataSetChanged");
            }
            
            // The flag is set and the 300 ms timer restarted before the base call rebuilds pages,
            // so repeated calls extend the snap period.
            mNotifyDataChanged = true;
            mWndCoverFlow.removeCallbacks(mDataSetChangeRunnable);
            mWndCoverFlow.postDelayed(mDataSetChangeRunnable, 300L);
            super.notifyDataSetChanged();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int index) {
        updatePageInfo(index);

        if (LibConfigs.DEBUG_LOG) {
            for (int i = 0; i < mWndCoverFlow.getChildCount(); i++) {
                View view = mWndCoverFlow.getChildAt(i);
                if (view.getTag() instanceof ViewHolder) {
                    ViewHolder holder = (ViewHolder) view.getTag();
                    LibLogger.d(TAG, "i: " + i + ", viewHolder.mIndex: " + holder.mIndex);
                }
            }
        }

        // Below API 11 the close button is toggled here: hidden on the previously selected page
        // and shown on the new one, when those pages are attached.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            if (mLastSelected != index) {
                ViewHolder holder = getHolder(mLastSelected);
                if (holder != null) {
                    ViewHelper.setAlpha(holder.mCloseBtn, 0F);
                }
                mLastSelected = index;
                holder = getHolder(mLastSelected);
                if (holder != null) {
                    ViewHelper.setAlpha(holder.mCloseBtn, 1F);
                }
            }            
        }

        // A pending removal from removeWindow runs 100 ms after the scroll to the previous page
        // selects it.
        if (mIndexToRemove >= 0) {
            mWndCoverFlow.postDelayed(mRemoveWindow, 100L);
        }
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With windows, the pager starts on the manager's current window; with none it is hidden.
        // updateWindowsInfo comes after so it reads the new current item.
        if (MULTI_WINDOW_MANAGER.getWindowCount() > 0) {
            mWndCoverFlow.setVisibility(View.VISIBLE);
            mWndCoverFlow.setCurrentItem(MULTI_WINDOW_MANAGER.getCurrentWindowIndex());
        } else {
            mWndCoverFlow.setVisibility(View.INVISIBLE);
        }
        updateWindowsInfo();
    }
}
