/*
 * On a tap not flagged by UiUtils.isFastClick, builds an intent for CommonFragmentActivity hosting
 * MyServiceListFragment and starts it from the stored context. This opens the service list from a
 * system message.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.model;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.uc.searchbox.base.CommonFragmentActivity;
import com.uc.searchbox.lifeservice.fragment.MyServiceListFragment;
import com.uc.searchbox.lifeservice.util.UiUtils;

class OpenServiceClickListener implements View.OnClickListener {
    final OpenSerivceReceiveSystemMessage message;
    final Context context;
    OpenServiceClickListener(OpenSerivceReceiveSystemMessage message, Context context){
        this.message = message;
        this.context = context;
    }
    @Override
    public void onClick(View v) {
        if (!UiUtils.isFastClick()) {
            Intent intent = CommonFragmentActivity.createIntent(context, null, MyServiceListFragment.class);
            context.startActivity(intent);
        }
    }
}
