/*
 * Shows the first-run guide: a ViewPager fed by IndicatorAdapter with the pictures in resIds, an
 * indicator row and a skip button. The skip and page-change listeners receive this activity. The
 * guide is marked as launched on creation, and finishGuide opens the main screen as a launcher
 * entry and closes this one.
 */
package com.uc.searchbox.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.uc.searchbox.MainActivity;
import com.uc.searchbox.R;
import com.uc.searchbox.base.BaseFragmentActivity;
import com.uc.searchbox.prefs.AppPrefs;

/**
 * First-run guide: pages of pictures with a page indicator and a skip button.
 */
public class GuideActivity extends BaseFragmentActivity {

    private static final int[] resIds = new int[]{R.drawable.indicator_img_1, R.drawable.indicator_img_2};

    ViewGroup indicatorContainer;
    View skipButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // MainActivity finishes this screen through activeInstances under this name.
        activityName = getClass().getName();
        // This call must follow the name assignment, because BaseActivity.onCreate reads
        // activityName to finish an older guide and register this one.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_layout);
        indicatorContainer = (ViewGroup) findViewById(R.id.guide_indicator);
        skipButton = findViewById(R.id.guide_skip);
        skipButton.setOnClickListener(new GuideSkipClickListener(this));
        ViewPager viewPager = (ViewPager) findViewById(R.id.mViewPager);
        viewPager.setAdapter(new IndicatorAdapter(resIds, getSupportFragmentManager()));
        viewPager.setOnPageChangeListener(new GuidePageChangeListener(this));
        // The indicator container must already hold a child in the layout, or getChildAt(0)
        // returns null and this line throws.
        indicatorContainer.getChildAt(0).setSelected(true);
        // This is recorded at creation, so the guide counts as launched even if the user leaves
        // before finishing it.
        AppPrefs.setAppGuideLaunched(this, true);
    }

    final void finishGuide() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        startActivity(intent);
        finish();
    }
}
