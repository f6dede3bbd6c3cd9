/*
 * Prepares chat images for upload. compressImage decodes a photo at a power-of-two reduction,
 * passes it through BitmapRotator and writes it as a JPEG into the disk cache folder. readBytes
 * loads a whole file into memory. I/O failures are reported through the return value, not thrown.
 */
package com.uc.searchbox.lifeservice.im.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Image files for chat uploads.
 */
public class ImageFileHelper {
    /**
     * The limit in pixels for the longer side after sampling.
     */
    private static final int MAX_SIDE = 1280;

    /**
     * Writes a JPEG copy of the image, at most 1280 px on its longer side and turned upright, to
     * the cache folder and returns its path; on failure the original path comes back.
     */
    public static String compressImage(Context context, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image size and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample until the longer side fits. For a 4000 px side, sample 2 gives 2000
        // and sample 4 gives 1000, so the sample is 4. A failed bounds read leaves the sizes at
        // -1, so the sample stays 1.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapRotator.rotateByExif(path, BitmapFactory.decodeFile(path, options));
        // When no bitmap comes back from decoding and rotation, the original path is returned
        // unchanged.
        if (bitmap == null) {
            return path;
        }
        // The file is named by the millisecond timestamp, so two calls in the same millisecond
        // write the same name.
        File file = new File(FileUtils.getDiskCacheDir(context), "im_" + System.currentTimeMillis() + ".jpg");
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return path;
        } finally {
            // The bitmap is recycled on every path that reaches the try block, so it must not be
            // used after this method returns.
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * The whole file, or null when it can't be read.
     */
    public static byte[] readBytes(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // Reads 8 KB at a time until read signals the end of the file.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            // A missing or unreadable file yields null, while an empty file yields an empty array.
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
