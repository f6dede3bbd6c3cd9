/*
 * Hosts tab pages in a ViewPager kept in step with a TitleIndicator strip, with each page's
 * fragment created from its TabInfo and stored back into it. Subclasses must fill mTabs before
 * onCreate reaches initViews and supply the starting tab through findInitialTab, which an intent
 * extra named tab can override. Page-change callbacks move the indicator and tell fragments that
 * implement TabContent when they are shown, hidden or first activated. The back key finishes the
 * activity unless the current tab's fragment answers canLeaveTab with true.
 */
package com.uc.searchbox.commonui.tab;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.ViewGroup;

import com.uc.searchbox.R;
import com.uc.searchbox.base.BaseFragmentActivity;

import java.util.ArrayList;

/**
 * Activity with navigation mode "tabs."
 */
public abstract class TabFragmentActivity extends BaseFragmentActivity implements
        OnPageChangeListener, OnTabClickListener {

    public AppViewPager viewPager;
    protected TitleIndicator titleIndicator;
    /**
     * Index of the page shown; set by initViews and then by onPageSelected.
     */
    protected int currentTab = 0;

    /**
     * Page shown before the latest selection; -1 until the first onPageSelected, so no unselect
     * callback fires then.
     */
    protected int previousTab = -1;

    /**
     * 重载时需要将所有的Tab都在这里初始化, 并且写入本类的成员mTabs.
     */
    protected ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();

    protected ArrayList<TabInfo> pendingTabs = new ArrayList<TabInfo>();
    protected MyAdapter adapter = null;

    @Override
    protected int getActivityThemeResId() {
        return -1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain the pager and pagerindicator ids that initViews looks up.
        setContentView(getContentLayoutResId());
        initViews();
    }

    /**
     * Subclass hook; a non-null message is delivered once to the adapter's currentFragment if that
     * fragment implements Handler.Callback.
     */
    protected Message createTabMessage() {
        return null;
    }

    @Override
    protected int getContentLayoutResId() {
        return R.layout.tab_fragment_activity;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Adds a fixed entry before the superclass saves, so outState always holds at least one
        // entry.
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private final void initViews() {
        // The intent extra overrides the subclass's choice; an index past the end falls back to 0,
        // so tab 5 with three tabs opens tab 0.
        currentTab = findInitialTab(mTabs);
        Intent it = getIntent();
        if (null != it) {
            currentTab = it.getIntExtra("tab", currentTab);
            if (currentTab >= mTabs.size()) {
                currentTab = 0;
            }
        }

        Log.d("TabFragmentActivity", "mTabs.size() == " + mTabs.size() + ", cur: " + currentTab);
        // The adapter holds the mTabs list itself, so later changes to that list change what the
        // pager reports.
        adapter = new MyAdapter(getSupportFragmentManager(), mTabs);

        viewPager = (AppViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);
        // A limit equal to the tab count keeps every page alive once created, so each TabInfo
        // keeps a fragment that the callbacks below can reach.
        viewPager.setOffscreenPageLimit(mTabs.size()); // 强制加载所有的Fragment.

        titleIndicator = (TitleIndicator) findViewById(R.id.pagerindicator);

        // The indicator gets the tabs and pager before the current item is set, so it can follow
        // the scroll from the start.
        titleIndicator.setTabs(currentTab, mTabs, viewPager);
        titleIndicator.setOnClickTabListener(this);
        viewPager.setCurrentItem(currentTab, false);
        final Message msg = createTabMessage();
        // Runs later on the UI thread, after onCreate returns; the message reaches the adapter's
        // currentFragment only when both exist and the fragment implements Handler.Callback.
        viewPager.post(new Runnable() {

            @Override
            public void run() {
                Fragment f = adapter.currentFragment;
                if (null != f && f instanceof Handler.Callback) {
                    if (null != msg) {
                        ((Handler.Callback) f).handleMessage(msg);
                    }
                }
            }
        });
    }

    /**
     * Called before the intent extra is read; returns the index of the tab to show by default.
     */
    protected abstract int findInitialTab(ArrayList<TabInfo> tabs);

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Offset in pixels across all pages; width 1080, margin 0, position 1 and 540 pixels into
        // the next page give 1620.
        titleIndicator.setScrollOffset((viewPager.getWidth() + viewPager.getPageMargin())
                * position + positionOffsetPixels);

        // Notifies only the visible tab's fragment, once the page has settled with no offset.
        for (int i = 0; i < mTabs.size(); i++) {
            TabInfo info = mTabs.get(i);
            if (i == position && positionOffsetPixels == 0
                    && info.getFragment() != null && info.getFragment() instanceof TabContent) {
                ((TabContent) info.getFragment()).onTabSelected();
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        titleIndicator.updateCurrentTab(position);
        currentTab = position;

        if (previousTab != currentTab) {
            // The bounds check covers the initial -1 and any index past the end of the list.
            if (previousTab >= 0 && previousTab < mTabs.size()) {
                TabInfo info = mTabs.get(previousTab);
                if (info.getFragment() != null && info.getFragment() instanceof TabContent) {
                    ((TabContent) info.getFragment()).onTabUnselected();
                }
            }
        }

        if (currentTab != previousTab) {
            // The active flag is passed on and then cleared, so setTabActive gets true only on the
            // first selection that reaches the tab's TabContent fragment.
            TabInfo info = mTabs.get(currentTab);
            if (info.getFragment() != null && info.getFragment() instanceof TabContent) {
                ((TabContent) info.getFragment()).setTabActive(info.isActive());
                info.setActive(false);
            }
        }

        previousTab = currentTab;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Linear scan returning the first tab with the given id, or null when none matches.
     */
    protected TabInfo findTabById(int id) {
        if (mTabs != null) {
            int size = mTabs.size();
            for (int i = 0; i < size; ++i) {
                TabInfo t = mTabs.get(i);
                if (t.getId() == id) {
                    return t;
                }
            }
        }
        return null;
    }

    /**
     * Null both when no tab has the id and when that tab's fragment has not been created yet.
     */
    protected Fragment findFragmentById(int id) {
        TabInfo t = findTabById(id);
        return (t != null) ? t.getFragment() : null;
    }

    /**
     * Page adapter over the shared tab list; each page is the fragment its TabInfo builds once,
     * which is then recorded back into that TabInfo.
     */
    public static class MyAdapter extends FragmentPagerAdapter {
        ArrayList<TabInfo> tabs = null;
        Fragment currentFragment = null;

        public MyAdapter(FragmentManager fm, ArrayList<TabInfo> tabs) {
            super(fm);
            this.tabs = tabs;
        }

        @Override
        public Fragment getItem(int position) {
            // Out-of-range positions and null entries give a null fragment; otherwise
            // TabInfo.createFragment builds the fragment or returns its cached one.
            Fragment f = null;
            if (null != tabs && position < tabs.size()) {
                TabInfo tab = tabs.get(position);
                if (tab != null) {
                    f = tab.createFragment();
                }
            }
            return f;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_UNCHANGED means notifyDataSetChanged never removes or rebuilds existing
            // pages.
            return PagerAdapter.POSITION_UNCHANGED;
        }

        @Override
        public int getCount() {
            return (tabs != null && tabs.size() > 0) ? tabs.size() : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass may return a fragment the FragmentManager restored instead of calling
            // getItem, so storing the result keeps TabInfo pointing at the live fragment.
            TabInfo info = tabs.get(position);
            Fragment f = (Fragment) super.instantiateItem(container, position);
            info.setFragment(f);
            return f;
        }
    }

    protected boolean currentTabHandlesBack() {
        // Returns the fragment's canLeaveTab answer, where true means the back key is consumed and
        // the activity stays open; a tab without a TabContent fragment returns false.
        TabInfo info = mTabs.get(currentTab);
        if (info.getFragment() != null && info.getFragment() instanceof TabContent) {
            return ((TabContent) info.getFragment()).canLeaveTab();
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        if (!currentTabHandlesBack()) {
            finish();
        }
    }

    /**
     * Tab clicks are ignored here; subclasses may override this.
     */
    @Override
    public void onTabClick(int position) {
    }
}
