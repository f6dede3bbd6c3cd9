/*
 * Receives request callbacks and turns a finished response into a DownloadResult posted to the
 * magician's main handler. A successful body is copied into a pooled buffer when small enough. It
 * is then decoded once for each display mode listed on the request, and the drawables are gathered
 * by mode. Start and progress callbacks are forwarded to the magician through
 * CallbackUtils.runOnUiThread.
 */
package com.alibaba.doraemon.impl.image;

import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.util.SparseArray;

import com.alibaba.doraemon.DoraemonLog;
import com.alibaba.doraemon.image.memory.PoolFactory;
import com.alibaba.doraemon.image.memory.PooledByteBuffer;
import com.alibaba.doraemon.request.Request;
import com.alibaba.doraemon.request.RequestInputStream;
import com.alibaba.doraemon.request.Response;
import com.alibaba.doraemon.request.ResponseReceiver;
import com.alibaba.doraemon.utils.CallbackUtils;

import java.io.IOException;
import java.util.List;

class ImageMagicianImpl$ImageRequestReceiver implements ResponseReceiver
    {
        final ImageMagicianImpl outer;

        public ImageMagicianImpl$ImageRequestReceiver(ImageMagicianImpl outer) {
            this.outer = outer;
        }

        @Override
        public void onRequestFinsh(Request request, Response response) {
            String imageUrl = request.getRequestUrl();

            // finish becomes true only when the response reports success and reading the body did
            // not return early. msg.what is chosen from it below.
            Message msg = Message.obtain();
            boolean finish = false;
            ImageMagicianImpl$DownloadResult result = new ImageMagicianImpl$DownloadResult();
            if (response.isSuccess()) {
                PooledByteBuffer byteBuffer = null;

                //添加一个bitmap
                SparseArray<BitmapDrawable> bitmapDrawables = new SparseArray<BitmapDrawable>();

                // A missing decoder is raised as an exception before the body is touched.
                if (outer.mAppImageDecoder == null) {
                    throw new RuntimeException("image decoder is null");
                }

                if (response.getResponseBody() != null) {
                    RequestInputStream inputStream = null;
                    try {
                        inputStream = response.getResponseBody();
                        // Bodies of at most 512000 bytes are copied for the byte cache. Larger
                        // ones are only decoded, which leaves mByteBuffer null.
                        if (inputStream.length() <= 512000) {
                            try {
                                // Marking the full length before the copy and resetting in finally
                                // rewinds the stream, so the decode loop below starts reading from
                                // the beginning.
                                inputStream.mark(inputStream.length());
                                byteBuffer = PoolFactory.getInstance().getPooledByteBufferFactory().newByteBuffer(inputStream);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                                // A copy failure reports -2 to the views waiting on the url,
                                // closes the stream and returns without posting a result message.
                                outer.notifyError(-2, "Download failed\t url: " + imageUrl + "\t\n", imageUrl, outer.mDownloadingPool.get(imageUrl));
                                if (inputStream != null) {
                                    try {
                                        inputStream.close();
                                    } catch (IOException e2) {
                                        e2.printStackTrace();
                                    }
                                }
                                return;
                            } finally {
                                try {
                                    inputStream.reset();
                                } catch (IOException e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }

                        // The list is the one setImage keeps on the request under
                        // TAG_DISPLAY_MODE. Each mode is decoded through a new
                        // ImageInputStreamImpl over the same input stream. A request from
                        // preDownloadImage has no list unless setImage adopted it, so nothing is
                        // decoded for it.
                        final List<Object> displayModes = (List<Object>) request.getTag(538182405);
                        if (displayModes != null) {
                            for (Object displayModeObj : displayModes) {
                                int displayMode = (Integer)displayModeObj;
                                BitmapDrawable decoded = outer.mAppImageDecoder.decode(new ImageInputStreamImpl(inputStream, inputStream.length()), request.getRequestUrl(), displayMode);
                                if (decoded != null && decoded.getBitmap() != null) {
                                    // A decode that returns null or has no bitmap is skipped. The
                                    // emptiness check runs after each mode, so -3 is set whenever
                                    // no mode has succeeded at that point, while the message stays
                                    // a success.
                                    bitmapDrawables.put(displayMode, decoded);
                                }
                                if (bitmapDrawables.size() == 0) {
                                    result.mErrorCode = -3;
                                    result.mErrorDescription =  "image decode error";
                                    DoraemonLog.e("ImageMagicianImpl", "ImageMagician  url " + request.getRequestUrl() + " decode error !");
                                }
                            }
                        }
                    } catch (OutOfMemoryError e) {
                        // Out of memory is reported as -1 and rethrown, and the finally block
                        // still closes the stream.
                        outer.notifyError(-1, "Decode OutOfMemoryError\t url: " + imageUrl + "\t\n", imageUrl, outer.mDownloadingPool.get(imageUrl));
                        throw e;
                    } finally {
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // A null body also reaches here with finish set, and is turned into a failure
                // below.
                result.mByteBuffer = byteBuffer;
                result.mBitmapDrawables = bitmapDrawables;
                finish = true;
            }
            if (finish) {
                // 报告解析完成
                if (response.getResponseBody() != null) {
                    // A successful response with no body is posted as DOWNLOAD_FAILED with error
                    // code 0, which the handler reports as -2.
                    msg.what = ImageMagicianImpl.DOWNLOAD_SUCCESS;
                } else {
                    msg.what = ImageMagicianImpl.DOWNLOAD_FAILED;
                    result.mBitmapDrawables = null;
                    result.mByteBuffer = null;
                    result.mErrorDescription = "response body is null !";
                }

            } else {
                // Non-success responses carry no drawables or bytes. Status 401 gives -4, 410
                // gives -5, and any other status leaves the code at 0.
                msg.what = ImageMagicianImpl.DOWNLOAD_FAILED;
                result.mBitmapDrawables = null;
                result.mByteBuffer = null;
                // 服务端鉴权不通过
                if (response.getStatusCode() == 401) {
                    result.mErrorCode = -4;
                }
                else if(response.getStatusCode() == 410){
                    result.mErrorCode = -5;
                }
                result.mErrorDescription = response.getErrorDescription();
            }

            // setImage and preDownloadImage set the request url and cache key to the same string,
            // so this url matches the pool keys.
            result.mImageUrl = request.getRequestUrl();
            msg.obj = result;
            // The result is handed to ImageDownloadListener on the main looper, which updates the
            // pools and caches.
            outer.mMainHandler.sendMessage(msg);
        }

        @Override
        public void onRequestStarted(final Request request) {
            //发送下载开始事件
            CallbackUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Event 2 with status 0 goes to the views waiting on the request's cache key.
                    outer.notifyRequestState(request.getCacheKey(), 2, 0);
                }
            });
        }

        @Override
        public void onProgressChange(final Request request, final long total, final long processed) {
            CallbackUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The result is a whole percent, with any fraction dropped. For example, 30000
                    // processed of 120000 gives 3000000 / 120000.0 = 25, and 1 of 3 gives 33.
                    int ratio = (int)((processed * 100l) / (float)total);
                    outer.notifyRequestProgress(request, ratio);
                }
            });
        }
    }
