/*
 * Shows a full-screen pager of indicator images, one page per entry in indicatorIcons, built by
 * IndicatorAdapter. In onCreate it sets up the pager, makes the status bar translucent and
 * registers a local broadcast receiver for two actions. onDestroy unregisters that receiver.
 * Pressing back starts MainActivity before this activity finishes.
 */
package com.uc.searchbox.main.activities;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;

import com.uc.searchbox.base.BaseFragmentActivity;
import com.uc.searchbox.main.MainActivity;
import com.uc.searchbox.main.MainDrawableRes;
import com.uc.searchbox.main.MainIdRes;
import com.uc.searchbox.main.MainLayoutRes;
import com.uc.searchbox.main.utils.StatusBarHelper;

public class IndicatorActivity extends BaseFragmentActivity {
    
    /**
     * Drawables shown in page order; the adapter's page count is this array's length, so adding an
     * entry adds a page.
     */
    private static final int[] indicatorIcons = new int[]{MainDrawableRes.indicator_img_1, MainDrawableRes.indicator_img_2};

    private IndicatorAdapter pagerAdapter;

    private ViewPager viewPager;
    
    /**
     * The same instance is registered in onCreate and unregistered in onDestroy, which is what
     * lets the unregister call find it.
     */
    private final BroadcastReceiver mReceiver = new LaunchReceiver(this);
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(MainLayoutRes.indicator_layout);

        viewPager = (ViewPager) findViewById(MainIdRes.mViewPager);
        pagerAdapter = new IndicatorAdapter(indicatorIcons, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // The limit equals the page count, so every page stays attached and none is destroyed and
        // rebuilt while swiping.
        viewPager.setOffscreenPageLimit(indicatorIcons.length);
        viewPager.setCurrentItem(0);
        StatusBarHelper.setStatusBarTranslucent(this, true);
        registerLaunchReceiver();
    }
    
    @Override
    public void onBackPressed() {
        // MainActivity is started with the MAIN action and LAUNCHER category before
        // super.onBackPressed finishes this activity, so back leads into MainActivity.
        Intent i = new Intent(this, MainActivity.class);
        i.setAction(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        startActivity(i);
        super.onBackPressed();
    }
    
    @Override
    protected void onDestroy() {
        // Pairs with registerLaunchReceiver in onCreate; it runs before super.onDestroy.
        unregisterLaunchReceiver();
        super.onDestroy();
    }
    
    private void registerLaunchReceiver() {
        // Both action strings must match what senders broadcast through LocalBroadcastManager,
        // which delivers only broadcasts sent within this process.
        IntentFilter filter = new IntentFilter("com.uc.searchbox.action.MAIN_LAUNCHED");
        filter.addAction("com.uc.searchbox.action.MAIN_DESTROYED");
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);
    }
    
    private void unregisterLaunchReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }
}
