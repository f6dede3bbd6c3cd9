package com.uc.searchbox.search.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.uc.searchbox.search.R$id;
import com.uc.searchbox.search.R$layout;
import com.uc.searchbox.search.views.AppTitleBar;
import com.uc.searchbox.search.views.OnBackStackListener;

/**
 * Variant of the fragment host with a title bar. The title is passed as an intent extra, and the
 * bar's back action is wired to this activity. Any back press simply finishes the activity.
 */
public class TitleBarFragmentActivity extends CommonFragmentActivity implements OnBackStackListener {

    protected AppTitleBar mTitleBar;

    public static Intent createIntent(Context context, String title, Bundle bundle, Class<? extends Fragment> cls) {
        return createIntent(context, title, null, bundle, cls);
    }

    public static Intent createIntent(Context context, String title, String activityName, Bundle bundle, Class<? extends Fragment> cls) {
        Intent intent = new Intent(context, TitleBarFragmentActivity.class);
        // An empty or null activity name falls back to the fragment's class name, so
        // "extra.activityname" is always set.
        if (TextUtils.isEmpty(activityName)) {
            activityName = cls.getName();
        }
        intent.putExtra("extra.activityname", activityName);
        intent.putExtra("extra.fragcls", cls);
        intent.putExtra("extra.title", title);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bar is looked up after super.onCreate. If the layout has no titlebar view, mTitleBar
        // stays null and getTitleBar() returns null.
        this.mTitleBar = (AppTitleBar) findViewById(R$id.titlebar);
        if (this.mTitleBar != null) {
            this.mTitleBar.setBackListener(this);
            this.mTitleBar.setTitle(getIntent().getStringExtra("extra.title"));
        }
    }

    @Override
    protected int getMainViewResId() {
        return R$layout.fragment_activity;
    }

    public AppTitleBar getTitleBar() {
        return this.mTitleBar;
    }

    @Override
    public void onBackPressed() {
        // Goes straight to onBackStack(), which skips the parent's check of the fragment's own
        // back handling. The back key therefore always closes the activity.
        onBackStack();
    }

    @Override
    public boolean onBackStack() {
        // Always reports the back press as handled. This method also serves as the title bar's
        // back listener.
        finish();
        return true;
    }
}
