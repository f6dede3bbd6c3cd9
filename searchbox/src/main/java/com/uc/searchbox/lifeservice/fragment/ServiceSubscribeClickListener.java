/*
 * On click, closes the subscribe fragment through finishWithAnimation, passing the names
 * "anim_hold" and "anim_slide_bottom_out".
 */
package com.uc.searchbox.lifeservice.fragment;

import android.view.View;

class ServiceSubscribeClickListener implements View.OnClickListener {
    final ServiceSubscribeFragment fragment;

    ServiceSubscribeClickListener(ServiceSubscribeFragment serviceSubscribeFragment) {
        this.fragment = serviceSubscribeFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.finishWithAnimation("anim_hold", "anim_slide_bottom_out");
    }
}
