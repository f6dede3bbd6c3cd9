/*
 * Generic host that shows the one fragment class named in its launch intent. createIntentWithName
 * packs an optional activity name, the fragment class and extra parameters. onCreate sets the name
 * before the base class runs, shows the fragment in the default container and gives it the intent
 * extras as arguments. Back presses go to the fragment first when it implements BackPressListener.
 */
package com.uc.searchbox.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.uc.searchbox.commonui.view.BackPressListener;

public class CommonFragmentActivity extends BaseFragmentActivity {
	private boolean disableAnim;
	protected Fragment contentFragment;
	
	public static Intent createIntent(Context context,
			Bundle param, Class<? extends Fragment> contentFrag) {
		return createIntentWithName(context, null, param, contentFrag);
	}

	public static Intent createIntentWithName(Context context, String activityName,
			Bundle param, Class<? extends Fragment> contentFrag) {
		Intent intent = new Intent(context, CommonFragmentActivity.class);
		if (activityName != null) {
			intent.putExtra("extra.activityname", activityName);
		}
		intent.putExtra("extra.fragcls", contentFrag);
		if (param != null) {
			// Parameters share the extras with the two keys above, so a parameter using either key
			// overwrites it.
			intent.putExtras(param);
		}
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before super.onCreate, which reads activityName for the single-instance
		// handling.
		activityName = getIntent().getStringExtra("extra.activityname");
		super.onCreate(savedInstanceState);
		Class<? extends Fragment> fragClazz = (Class<? extends Fragment>) getIntent().getSerializableExtra("extra.fragcls");
		contentFragment = showContentFragment(fragClazz);
		Bundle param = getIntent().getExtras();
		// Arguments are the full extras, including the class and name keys, and are set only when
		// the fragment has none.
		if (param != null && contentFragment.getArguments() == null) {
			contentFragment.setArguments(param);
		}
		// Read after the base class; finish applies its zero transition after any base transition.
		disableAnim = getIntent().getBooleanExtra("extra.disable_anim", false);
	}
	
	@Override
	public void onBackPressed() {
		boolean isHandle = false;
		if (contentFragment != null && contentFragment instanceof BackPressListener) {
			// true means the fragment consumed the press; otherwise the base class finishes the
			// activity.
			isHandle = ((BackPressListener) contentFragment).handleBackPress();
		}
		if (!isHandle) {
			super.onBackPressed();
		}
	}
	@Override
	public void finish() {
		super.finish();
		if (disableAnim) {
			overridePendingTransition(0, 0);
		}
	}
	@Override
	protected void onDestroy() {
		// Drops the fragment reference before the base teardown.
		contentFragment = null;
		super.onDestroy();
	}
}
