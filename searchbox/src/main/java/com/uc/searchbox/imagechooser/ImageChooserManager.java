/*
 * Starts a picker or crop activity for a result, with a fresh timestamped file path in the
 * PathHolder folder as its output, and reports each chosen image to the listener when the fragment
 * forwards that result. An entry whose path equals the stored photo path is passed on as it is.
 * Every other entry is first copied into a new file in the same folder. setListener must run
 * before handleActivityResult, and after the fragment is recreated restorePhotoPath must restore
 * the path that chooseImage or cropImage returned.
 */
package com.uc.searchbox.imagechooser;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.uc.searchbox.imagepicker.model.ImageEntry;
import com.uc.searchbox.imagepicker.ui.PhotoBrowserActivity;
import com.uc.searchbox.imagepicker.ui.PhotoPickerActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;

/**
 * Lets the user pick images from the albums, or take a photo, and hands copies of them in the
 * PathHolder folder to the listener when the fragment gets the picker's result.
 */
public class ImageChooserManager {
    private final Fragment fragment;
    private final int requestCode;
    private ChooserListener listener;
    private String photoPath;
    /**
     * Set only by cancel and never cleared, so every later result is dropped.
     */
    private boolean cancelled;

    public ImageChooserManager(Fragment fragment, int requestCode, boolean withThumbnails) {
        this.fragment = fragment;
        this.requestCode = requestCode;
    }

    public void setListener(ChooserListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the path a photo taken now would get; restorePhotoPath takes it back after the
     * fragment was recreated.
     */
    public String chooseImage(int maxCount) {
        // Each call replaces photoPath, so only the latest request's photo skips the copy in
        // handleActivityResult.
        photoPath = newPath();
        Intent intent = new Intent(fragment.getActivity(), PhotoPickerActivity.class);
        intent.putExtra("key_max", maxCount);
        intent.putExtra("output", photoPath);
        fragment.startActivityForResult(intent, requestCode);
        return photoPath;
    }

    /**
     * Lets the user pick one image, or take a photo, and crop it square into the returned path.
     */
    public String cropImage() {
        photoPath = newPath();
        Intent intent = new Intent(fragment.getActivity(), PhotoBrowserActivity.class);
        intent.putExtra("output", photoPath);
        fragment.startActivityForResult(intent, requestCode);
        return photoPath;
    }

    public void restorePhotoPath(String path) {
        photoPath = path;
    }

    @SuppressWarnings("unchecked")
    public void handleActivityResult(int requestCode, Intent data) {
        if (cancelled || listener == null || requestCode != this.requestCode) {
            return;
        }
        // Null data leaves photos null, which ends in onError; a croper extra replaces any list
        // with its single path.
        List<ImageEntry> photos = data != null ? (List<ImageEntry>) data.getSerializableExtra("photos") : null;
        if (data != null && data.hasExtra("croper")) {
            photos = Collections.singletonList(new ImageEntry(data.getStringExtra("croper")));
        }
        if (photos == null || photos.isEmpty()) {
            listener.onError("no image chosen");
            return;
        }
        // isLast is true only at the final index, e.g. three entries give true at i = 2; a failed
        // copy reports onError and the loop goes on, so a failure at the last entry leaves no call
        // with isLast true.
        for (int i = 0; i < photos.size(); i++) {
            String path = photos.get(i).getPath();
            try {
                if (!path.equals(photoPath)) {
                    path = copy(path);
                }
                listener.onFileChosen(new ChooserResult(path), i == photos.size() - 1);
            } catch (IOException e) {
                listener.onError(e.getMessage());
            }
        }
    }

    public void cancel() {
        cancelled = true;
    }

    private static String newPath() {
        return new File(PathHolder.getPath(), System.nanoTime() + ".jpg").getAbsolutePath();
    }

    private static String copy(String source) throws IOException {
        String target = newPath();
        InputStream in = new FileInputStream(source);
        try {
            // Opened inside the outer try, so the input stream is closed even when creating the
            // target throws.
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                int count;
                // read returns -1 at the end of the stream, which ends the loop; an empty source
                // gives an empty target file.
                while ((count = in.read(buffer)) > 0) {
                    out.write(buffer, 0, count);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        return target;
    }
}
