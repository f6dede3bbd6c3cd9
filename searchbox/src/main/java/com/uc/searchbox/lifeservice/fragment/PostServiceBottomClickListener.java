/*
 * Click handler that closes the post-service screen using the anim_hold and anim_slide_bottom_out
 * animations, which are named by resource name.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.view.View;

class PostServiceBottomClickListener implements View.OnClickListener {
    final PostServiceFragment postServiceFragment;

    PostServiceBottomClickListener(PostServiceFragment postServiceFragment) {
        this.postServiceFragment = postServiceFragment;
    }

    @Override
    public void onClick(View v) {
        postServiceFragment.finishWithAnimation("anim_hold", "anim_slide_bottom_out");
    }
}
