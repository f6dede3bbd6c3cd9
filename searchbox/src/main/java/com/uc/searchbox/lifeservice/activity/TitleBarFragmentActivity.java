/*
 * Generic host activity with a title bar for a fragment chosen by class. The static builders chain
 * down to createIntentWithActivityName, which stores the fragment class, a title and an activity
 * name, then copies in any extra arguments. onCreate finds the title bar, shows the title extra
 * and routes the bar's back button to handleBackPress, which forwards to onBackPressed.
 */
package com.uc.searchbox.lifeservice.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.uc.searchbox.base.CommonFragmentActivity;
import com.uc.searchbox.commonui.view.AppTitleBar;
import com.uc.searchbox.commonui.view.BackPressListener;
import com.uc.searchbox.lifeservice.LayoutRes;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;

/**
 * 当fragment里没有title，就可以用这个Activity
 */
public class TitleBarFragmentActivity extends CommonFragmentActivity implements BackPressListener {
    public static Intent createIntent(Context context, Bundle args, Class<? extends Fragment> cls) {
        return createIntentWithName(context, null, args, cls);
    }

    public static Intent createIntentWithName(Context context, String title, Bundle args, Class<? extends Fragment> cls) {
        return createIntentWithActivityName(context, title, null, args, cls);
    }

    public static Intent createIntentWithActivityName(Context context, String title, String activityName, Bundle args, Class<? extends Fragment> cls) {
        Intent intent = new Intent(context, TitleBarFragmentActivity.class);
        // A null or empty activityName falls back to the fragment's class name.
        intent.putExtra("extra.activityname", TextUtils.isEmpty(activityName) ? cls.getName() : activityName);
        intent.putExtra("extra.fragcls", cls);
        intent.putExtra("extra.title", title);
        // The args are copied after the fixed extras, so a key in args with the same name replaces
        // the fixed value.
        if (args != null) {
            intent.putExtras(args);
        }
        return intent;
    }

    protected AppTitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Looked up after super.onCreate. When the layout has no title bar, no title or back
        // listener is set and getTitleBar returns null.
        titleBar = (AppTitleBar) findViewById(LifeServiceViewIds.titlebar);
        if (titleBar != null) {
            titleBar.setBackListener(this);
            titleBar.setTitle(getIntent().getStringExtra("extra.title"));
        }
    }

    public AppTitleBar getTitleBar() {
        return titleBar;
    }

    @Override
    protected int getContentLayoutResId() {
        // The layout id handed to CommonFragmentActivity for this activity's content.
        return LayoutRes.fragment_activity;
    }

    @Override
    public boolean handleBackPress() {
        onBackPressed();
        return true;
    }
}
