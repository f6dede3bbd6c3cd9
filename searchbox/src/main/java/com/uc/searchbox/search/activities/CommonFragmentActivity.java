/*
 * Generic host activity that shows one fragment. The fragment class travels in the launching
 * intent, and the intent's extras become the fragment's arguments. createIntent builds that
 * intent, and onCreate reads it back through the base class's loadFragment. Back presses go to the
 * fragment first when it implements OnBackStackListener.
 */
package com.uc.searchbox.search.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.uc.searchbox.baselib.base.BaseFragmentActivity;
import com.uc.searchbox.search.views.OnBackStackListener;

public class CommonFragmentActivity extends BaseFragmentActivity {

    protected Fragment mFragment;
    private boolean mDisableAnim;

    public Fragment getFragment() {
        return this.mFragment;
    }

    public static Intent createIntent(Context context, Bundle bundle, Class<? extends Fragment> cls) {
        return createIntent(context, null, bundle, cls);
    }

    public static Intent createIntent(Context context, String activityName, Bundle bundle, Class<? extends Fragment> cls) {
        Intent intent = new Intent(context, CommonFragmentActivity.class);
        if (activityName != null) {
            intent.putExtra("extra.activityname", activityName);
        }
        // The class is stored as a Serializable extra, which onCreate casts back to a Class. The
        // caller's bundle is merged into the same extras.
        intent.putExtra("extra.fragcls", cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }

    @Override
    public void finish() {
        super.finish();
        // "extra.disable_anim" is never set by createIntent, so a caller must add it to the intent
        // to get a finish with no transition.
        if (this.mDisableAnim) {
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onBackPressed() {
        // Default back handling runs only when there is no fragment, the fragment is not an
        // OnBackStackListener, or its onBackStack() returns false.
        if (this.mFragment == null || !(this.mFragment instanceof OnBackStackListener) || !((OnBackStackListener) this.mFragment).onBackStack()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the field already holds the value while the base
        // class's onCreate runs.
        this.mActivityName = getIntent().getStringExtra("extra.activityname");
        super.onCreate(savedInstanceState);
        this.mFragment = loadFragment((Class) getIntent().getSerializableExtra("extra.fragcls"));
        Bundle bundle = getIntent().getExtras();
        // All intent extras, including "extra.fragcls" and the activity name, become the
        // arguments, but only if the fragment has none yet.
        if (bundle != null && this.mFragment.getArguments() == null) {
            this.mFragment.setArguments(bundle);
        }
        this.mDisableAnim = getIntent().getBooleanExtra("extra.disable_anim", false);
    }

    @Override
    protected void onDestroy() {
        this.mFragment = null;
        super.onDestroy();
    }
}
