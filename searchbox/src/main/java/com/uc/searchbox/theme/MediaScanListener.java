/*
 * Completion callback for media scans started by ImageSaver; it takes no action when a scan ends.
 */
package com.uc.searchbox.theme;

import android.media.MediaScannerConnection;
import android.net.Uri;

final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    @Override
    public void onScanCompleted(String path, Uri uri) {
    }
}
