/*
 * Decodes an image file into a Bitmap on whichever thread runs it, as queued by
 * ShareFileManager.loadFileImage, and reports the result to an image-loading listener, closing any
 * stream it opened.
 */
package com.uc.searchbox.commonui.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.FileInputStream;
import java.io.IOException;

final class FileBitmapLoader implements Runnable {
    
    final String path;
    final ImageLoadingListener listener;
    
    FileBitmapLoader(String p, ImageLoadingListener l) {
        path = p;
        listener = l;
    }
    
    /**
     * Exceptions go to onLoadingFailed with a null FailReason; a file that does not decode
     * arrives as a null bitmap instead.
     */
    public void run() {
        FileInputStream in = null;
        try {
            in = new FileInputStream(path);
            // No BitmapFactory options are passed, so the file is decoded at full size with no
            // sampling.
            Bitmap b = BitmapFactory.decodeStream(in);
            
            listener.onLoadingComplete("", null, b);
            
        } catch (Exception e) {
            listener.onLoadingFailed("", (View) null, (FailReason) null);
        } finally {
            if (in != null) {
                try {
                    // Close errors are swallowed so none can escape run after the listener has
                    // already been given a result.
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
