/*
 * Runnable that adds one chosen image to the post-service form. It appends a PostServiceImageItem
 * to the fragment's picItems, adds a matching picture view and updates the form state. The
 * isLastImage flag marks the end of a batch; at that point pending uploads start if the loading
 * dialog is still up.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.net.Uri;
import android.view.View;

import com.uc.searchbox.imagechooser.ChooserResult;

import java.io.File;
import java.util.ArrayList;

class PostServiceImageAddRunnable implements Runnable {
    final PostServiceFragment postServiceFragment;
    final ChooserResult imageSource;
    final boolean isLastImage;

    PostServiceImageAddRunnable(PostServiceFragment postServiceFragment, ChooserResult imageSource, boolean isLastImage) {
        this.postServiceFragment = postServiceFragment;
        this.imageSource = imageSource;
        this.isLastImage = isLastImage;
    }

    @Override
    public void run() {
        if (postServiceFragment.picItems == null) {
            // The list is created lazily, with room for nine items.
            postServiceFragment.picItems = new ArrayList<PostServiceImageItem>(9);
        }
        final PostServiceImageItem item = new PostServiceImageItem();
        item.imageSource = imageSource;
        item.displayUri = "file://" + item.imageSource.getThumbnailPath();
        postServiceFragment.picItems.add(item);
        // Only an exact count of 9 hides the add button, so the ninth image removes the way to add
        // a tenth.
        if (postServiceFragment.picItems.size() == 9) {
            postServiceFragment.addPicView.setVisibility(View.GONE);
        }
        // size() - 1 is the index of the item just added, e.g. 0 for the first picture.
        postServiceFragment.addPicItemView(postServiceFragment.picItems.size() - 1, item)
                .setImageURI(Uri.parse(new File(imageSource.getSourceUri()).toString()));
        if (postServiceFragment.editMode) {
            postServiceFragment.updatePostButton();
        }

        if (isLastImage) {
            // 最后一图
            postServiceFragment.formSaved = false;
            // Uploads start here only while the loading dialog is still alive.
            if (postServiceFragment.loadingDialog.isAlive()) {
                postServiceFragment.uploadPendingPics();
            }
        } else {
            // Images before the last one leave formSaved true; only the last one sets it to false.
            postServiceFragment.formSaved = true;
        }
    }
}
