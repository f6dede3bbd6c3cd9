/*
 * Downloads the user's photo from its URL in the background, using the confirm view's image
 * request. On the main thread it sets the bitmap into the view's avatar image; a null bitmap
 * leaves the current image unchanged.
 */
package com.taobao.android.ssologinwrapper;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.taobao.android.sso.UserInfo;

class PhotoLoadTask extends AsyncTask<Void, Void, Bitmap> {
  final SsoLoginConfirmView view;
  final UserInfo info;

  PhotoLoadTask(SsoLoginConfirmView ssoLoginConfirmView, UserInfo info) {
    this.view = ssoLoginConfirmView;
    this.info = info;
  }

  @Override
  protected Bitmap doInBackground(Void... params) {
    return fetchPhoto(params);
  }

  protected Bitmap fetchPhoto(Void... params) {
    return this.view.imageRequest.getRemoteBitMap(info.mPhotoUrl);
  }

  @Override
  protected void onPostExecute(Bitmap result) {
    if (result != null) {
      this.view.mUserPicIv.setImageBitmap(result);
    }
    super.onPostExecute(result);
  }
}
