package com.uc.searchbox.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.uc.searchbox.MainActivity;

/**
 * The last guide page's button: opens the main screen as a launcher entry and closes the guide.
 */
class IndicatorNextListener implements View.OnClickListener {
    final IndicatorFragment fragment;

    IndicatorNextListener(IndicatorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Activity activity = fragment.getActivity();
        if (activity != null) {
            Intent intent = new Intent(activity, MainActivity.class);
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
