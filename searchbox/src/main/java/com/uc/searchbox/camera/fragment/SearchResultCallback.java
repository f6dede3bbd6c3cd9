/*
 * Result handler for an image-search task. Each callback first checks that the fragment is still
 * added, so it never touches a detached fragment. On success it hides the loading view and shows
 * the returned text. On error it hides the loading view and shows an error toast on the UI thread.
 */
package com.uc.searchbox.camera.fragment;

import android.widget.Toast;

import com.uc.searchbox.R;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;

class SearchResultCallback extends JsonTaskCallback<String> {

    final ImageSearchResultFragment fragment;

    SearchResultCallback(final ImageSearchResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String s) {

        //提前退出
        if (!fragment.isAdded()) {
            return;
        }

        // The loading indicator is hidden before the result text is drawn, so both changes appear
        // together.
        fragment.showLoading(false);
        fragment.showTextOnUi(s);
    }

    @Override
    public void onError(TaskError error) {
        //提前退出
        if (!fragment.isAdded()) {
            return;
        }

        fragment.showLoading(false);

        // runOnUiThread ensures the toast is created on the main thread whichever thread delivers
        // the error.
        fragment.getActivity().runOnUiThread(new ShareErrorToast(this));
    }
}

/**
 * Shows the share-error string as a long toast. It reads the fragment's activity when it runs, not
 * when it is created.
 */
class ShareErrorToast implements Runnable {

    final SearchResultCallback owner;

    ShareErrorToast(SearchResultCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Toast.makeText(owner.fragment.getActivity(), owner.fragment.getActivity().getString(R.string.camera_image_search_share_error), Toast.LENGTH_LONG).show();
    }
}
