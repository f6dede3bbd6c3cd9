/*
 * Downloads an image over HTTP and decodes it into a bitmap, giving null for an empty address or
 * any failure.
 */
package com.taobao.android.ssologinwrapper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class ImageRequest {

  Bitmap getRemoteBitMap(String url) {
    if (TextUtils.isEmpty(url)) {
      return null;
    }
    // This blocks on the network, so call it off the main thread; there the platform's network
    // check throws, and like any other exception it is printed and turns into null.
    try {
      HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
      InputStream in = connection.getInputStream();
      try {
        return BitmapFactory.decodeStream(in);
      } finally {
        in.close();
      }
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }
}
