/*
 * Callback for uploading one image of the post-service form, tagged with its index in picItems and
 * with the form text to post. Each success stores the returned URL on its item. The service is
 * posted only once every item has a URL. Any failure cancels all tasks owned by the fragment and
 * shows the error.
 */
package com.uc.searchbox.lifeservice.fragment;

import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.baselib.threadpool.ThreadPoolManager;
import com.uc.searchbox.engine.dto.account.UploadDto;

class PostServiceImageUploadCallback extends JsonTaskCallback {

    final PostServiceFragment postServiceFragment;
    final int index;
    final String contentText;
    final String extraText;
    final String title;

    PostServiceImageUploadCallback(PostServiceFragment postServiceFragment, int index, String contentText, String extraText, String title) {
        this.postServiceFragment = postServiceFragment;
        this.index = index;
        this.contentText = contentText;
        this.extraText = extraText;
        this.title = title;
    }

    @Override
    public void onSuccess(Object t) {
        onImageUploaded((UploadDto) t);
    }

    public void onImageUploaded(UploadDto model) {
        // index must still point at the same item, so picItems must not be reordered or shrunk
        // while uploads run.
        postServiceFragment.picItems.get(index).uploadedUrl = model.url;

        // 全部图片上传完成后才发布服务
        boolean allUploaded = true;
        // Every item is scanned. With three images, only the upload that finishes last posts; the
        // earlier ones find a null URL and stop.
        for (PostServiceImageItem imageItem : postServiceFragment.picItems) {
            if(imageItem.uploadedUrl == null) {
                allUploaded = false;
                break;
            }
        }

        if(allUploaded) {
            postServiceFragment.postService(contentText, extraText, title);
        }
    }

    @Override
    public void onError(TaskError error) {
        // Cancelling by owner stops the remaining uploads, so no later success can post the
        // service.
        ThreadPoolManager.getInstance().cancelOwnerTasks(postServiceFragment, true);
        postServiceFragment.loadingDialog.dismissProgress();
        postServiceFragment.loadingDialog.onTaskResult(error);
    }
}
