/*
 * Builds a two-tab screen of orders: findInitialTab registers a bought-orders tab and a
 * sold-orders tab, each backed by its own fragment class, and returns 0 so the bought tab opens
 * first. onCreate wires the title bar's back action to handleBackPress, which finishes the
 * activity. It also creates a loading dialog helper, exposed through getLoading and finished in
 * onDestroy.
 */
package com.uc.searchbox.lifeservice.activity;

import android.os.Bundle;

import com.uc.searchbox.commonui.dialog2.ActivityDialogHelper;
import com.uc.searchbox.commonui.tab.TabFragmentActivity;
import com.uc.searchbox.commonui.tab.TabInfo;
import com.uc.searchbox.commonui.view.AppTitleBar;
import com.uc.searchbox.commonui.view.BackPressListener;
import com.uc.searchbox.lifeservice.LayoutRes;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.fragment.BoughtOrderListFragment;
import com.uc.searchbox.lifeservice.fragment.SoldOrderListFragment;

import java.util.ArrayList;

public class OrderListActivity extends TabFragmentActivity implements BackPressListener {

    private AppTitleBar titleBar;

    private ActivityDialogHelper loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created on every onCreate because onDestroy calls loading.finish() without a null check.
        loading = new ActivityDialogHelper(this);

        titleBar = (AppTitleBar) findViewById(LifeServiceViewIds.titlebar);
        // The title bar is optional in the layout; without it neither the back listener nor the
        // title is set.
        if (titleBar != null) {
            titleBar.setBackPressListener(this);
            titleBar.setTitle(getResources().getString(LifeServiceStringIds.user_service_order));
        }
    }

    @Override
    protected void onDestroy() {
        // Finished before super.onDestroy so the dialog helper is torn down while the activity is
        // still alive.
        loading.finish();
        super.onDestroy();
    }

    @Override
    protected int getContentLayoutResId() {
        return LayoutRes.order_list_activity;
    }

    @Override
    protected int findInitialTab(ArrayList<TabInfo> tabInfos) {
        // Ids 0 and 1 pair each label with its fragment class; the returned 0 picks the bought tab
        // as the initial one.
        tabInfos.add(new TabInfo(0, getString(LifeServiceStringIds.order_bought), 0, 0, 0, 0, BoughtOrderListFragment.class));
        tabInfos.add(new TabInfo(1, getString(LifeServiceStringIds.order_sold), 0, 0, 0, 0, SoldOrderListFragment.class));
        return 0;
    }

    @Override
    public boolean handleBackPress() {
        finish();
        return true;
    }

    public ActivityDialogHelper getLoading() {
        return loading;
    }
}
