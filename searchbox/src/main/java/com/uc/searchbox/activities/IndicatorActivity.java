/*
 * Shows a two-page image guide in a ViewPager, backed by IndicatorAdapter and IndicatorFragment.
 * onCreate records in prefs that the guide has been shown. It also registers mReceiver, an
 * IndicatorFinishReceiver, for the local MAIN_LAUNCHED and MAIN_DESTROYED broadcasts. onDestroy
 * unregisters it, so the registration lasts exactly as long as the activity.
 */
package com.uc.searchbox.activities;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;

import com.uc.searchbox.MainActivity;
import com.uc.searchbox.R;
import com.uc.searchbox.base.BaseFragmentActivity;
import com.uc.searchbox.prefs.AppPrefs;

public class IndicatorActivity extends BaseFragmentActivity {

    private static final int[] resIds = new int[]{R.drawable.indicator_img_1, R.drawable.indicator_img_2};
    private ViewPager viewPager;
    private IndicatorAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.indicator_layout);
        viewPager = (ViewPager) findViewById(R.id.mViewPager);
        pagerAdapter = new IndicatorAdapter(resIds, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // A limit equal to the page count keeps every guide page alive while swiping.
        viewPager.setOffscreenPageLimit(resIds.length);
        viewPager.setCurrentItem(0);
        AppPrefs.setIndicatorLauncher(this, true);
        registerLaunchReceiver();
    }


    @Override
    public void onBackPressed() {
        // Back starts MainActivity as a launcher-style entry before the default handling finishes
        // this screen.
        Intent i = new Intent(this, MainActivity.class);
        i.setAction(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        startActivity(i);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        unregisterLaunchReceiver();
        super.onDestroy();
    }

    /**
     * Created with the activity, so it exists before registerLaunchReceiver runs. The same
     * instance must be passed when unregistering.
     */
    private final BroadcastReceiver mReceiver = new IndicatorFinishReceiver(this);

    private void registerLaunchReceiver() {
        IntentFilter n = new IntentFilter("com.uc.searchbox.action.MAIN_LAUNCHED");
        n.addAction("com.uc.searchbox.action.MAIN_DESTROYED");

        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, n);
    }

    private void unregisterLaunchReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }

}
