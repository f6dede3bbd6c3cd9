/*
 * Shares the searched image and a link. It loads the fragment's imagePath as a bitmap through the
 * content resolver, then opens the share screen with a web-page model built from localized title
 * and content strings, the given shareUrl, and that bitmap. When the image cannot be opened or
 * decoded, no share screen is launched.
 */
package com.uc.searchbox.camera.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.uc.searchbox.R;
import com.uc.searchbox.commonui.share.ShareActivity;
import com.uc.searchbox.commonui.share.ShareManager.Type;
import com.uc.searchbox.commonui.share.log.ShareLogHelper.LunchPlatform;
import com.uc.searchbox.commonui.share.model.OriginalShareModel;
import com.uc.searchbox.commonui.share.model.ShareModelUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

class ShareResultRunnable implements Runnable {

    final ImageSearchResultFragment fragment;
    final String shareUrl;

    ShareResultRunnable(final ImageSearchResultFragment fragment, final String shareUrl) {
        this.fragment = fragment;
        this.shareUrl = shareUrl;
    }

    @Override
    public void run() {
        String title = fragment.getActivity().getResources().getString(R.string.camera_image_search_share_title);
        String content = fragment.getActivity().getResources().getString(R.string.camera_image_search_share_content);

        Bitmap localBitmap = null;
        InputStream in = null;

        try {
            in = fragment.getActivity().getContentResolver().openInputStream(Uri.parse(fragment.imagePath));
            // decodeStream returns null for data it cannot decode, which the null check below
            // handles.
            localBitmap = BitmapFactory.decodeStream(in);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // A null bitmap, whether from a missing file or undecodable data, ends the run silently
        // with no message to the user.
        if (localBitmap != null) {
            OriginalShareModel model = ShareModelUtils.createBitmapModel(Type.WEB_PAGE, title, content, shareUrl, localBitmap);
            ShareActivity.launch(fragment.getActivity(), model, LunchPlatform.QUESTION_RESULT);
        }
    }
}
