/*
 * Hosts one fragment whose class travels in the launching intent. createIntent packs the fragment
 * class, an optional page name and the caller's extras. onCreate reads them back, builds the
 * fragment and hands it the intent extras as arguments. Back presses reach the fragment first when
 * it implements BackPressHandler, and the extra.disable_anim flag turns off the closing
 * transition.
 */
package com.uc.searchbox.lifeservice.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.uc.searchbox.base.BaseFragmentActivity;
import com.uc.searchbox.commonui.view.BackPressHandler;

/**
 * Use Fragment to achieve CommonUI's goal.
 */
public class CommonFragmentActivity extends BaseFragmentActivity {
    private static final String EXTRA_FRAGCLS = "extra.fragcls";
    private static final String EXTRA_ACTIVITY_NAME = "extra.activityname";

    protected Fragment currentFragment;
    private boolean animDisabled;

    public static Intent createIntent(Context context, Bundle b, Class<? extends Fragment> fragClz) {
        return createIntent(context, null, b, fragClz);
    }

    public static Intent createIntent(Context context, String ctx_name, Bundle b, Class<? extends Fragment> fragClz) {
        Intent i = new Intent(context, CommonFragmentActivity.class);
        if (ctx_name != null) {
            i.putExtra(EXTRA_ACTIVITY_NAME, ctx_name);
        }
        i.putExtra(EXTRA_FRAGCLS, fragClz);
        if (b != null) {
            i.putExtras(b);
        }
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate runs; it stays null when createIntent was given no name.
        pageName = getIntent().getStringExtra(EXTRA_ACTIVITY_NAME);
        super.onCreate(savedInstanceState);
        Class fragclz = (Class) getIntent().getSerializableExtra(EXTRA_FRAGCLS);
        currentFragment = createFragment(fragclz);
        final Bundle bundle = getIntent().getExtras();
        // The whole extras bundle, including extra.fragcls and any page name, becomes the
        // arguments unless the fragment already has its own.
        if (bundle != null && currentFragment.getArguments() == null) {
            currentFragment.setArguments(bundle);
        }
        animDisabled = getIntent().getBooleanExtra("extra.disable_anim", false);
    }

    @Override
    public void onBackPressed() {
        // Falls back to default back handling when there is no fragment, when it is not a
        // BackPressHandler, or when handleBackPress returns false.
        if (currentFragment == null || !(currentFragment instanceof BackPressHandler)
                || !((BackPressHandler) currentFragment).handleBackPress()) {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // overridePendingTransition(0, 0) must come after finish to cancel the exit animation of
        // this transition.
        if (animDisabled)
            overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        currentFragment = null;
        super.onDestroy();
    }
}
