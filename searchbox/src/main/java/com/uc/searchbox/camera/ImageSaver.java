/*
 * Decodes, rotates, scales and writes camera images as JPEG files and returns file URIs. saveBytes
 * decodes captured bytes, turns them 90 degrees and writes them at quality 100 into a caller-given
 * directory. saveCropped turns portrait bitmaps 270 degrees and writes a copy with a longer side
 * of at most 600 pixels at quality 70, under a timestamped name in the camera directory. Both
 * writers create missing directories first and return null when the file can't be opened.
 * decodeSampledFile reads a file back with a sample size chosen from its pixel count.
 */
package com.uc.searchbox.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import com.uc.searchbox.baselib.util2.StoragePaths;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Holds no state; getInstance lazily creates one shared instance under the class lock.
 */
public class ImageSaver {
    private static ImageSaver instance;

    private ImageSaver(){

    }

    public static synchronized ImageSaver getInstance(){
        if(instance == null){
            instance = new ImageSaver();
        }
        return instance;
    }

    public Uri saveBytes(byte[] bytes, String dir, String filename) {
        return decodeRotateAndSave(bytes, dir, filename);
    }

    public Uri decodeRotateAndSave(byte[] bytes, String dir, String filename) {
        Bitmap originBitmap;
        try {
            // OutOfMemoryError is caught so that a capture too large to decode gives a null URI.
            originBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
        Bitmap rotatedBitmap;
        try {
            Matrix matrix = new Matrix();
            matrix.setRotate(90);
            // Width and height swap, so a 4000x3000 capture becomes 3000x4000; filter true smooths
            // the rotated pixels.
            rotatedBitmap = Bitmap.createBitmap(originBitmap, 0, 0, originBitmap.getWidth(), originBitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            return null;
        }
        Uri uri = saveBitmap(dir, filename, rotatedBitmap);
        // The rotated copy is recycled once written; the returned URI refers to the file, not the
        // bitmap.
        rotatedBitmap.recycle();
        return uri;
    }

    public Uri saveBitmap(String dir, String filename, Bitmap bitmap) {
        File dirFile = new File(dir);
        if (!dirFile.exists())
            ensureDirectory(dirFile);
        File file = new File(dirFile, filename);
        FileOutputStream fos = null;

        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            closeStream(fos);
        }

        // The file URI is returned even when compressing failed.
        return Uri.fromFile(file);
    }


    public Uri saveCropped(Bitmap bitmap) throws IOException {
        Matrix matrix = new Matrix();
        // Only portrait bitmaps are turned 270 degrees; landscape and square ones are copied
        // unrotated.
        if(bitmap.getHeight()>bitmap.getWidth()){
            matrix.setRotate(270);
        }
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        Uri uri = saveScaledBitmap(StoragePaths.cameraDir, getCropFileName(), rotatedBitmap);
        rotatedBitmap.recycle();
        return uri;
    }

    public Uri saveScaledBitmap(String dir, String filename, Bitmap original) {
        File dirFile = new File(dir);
        if (!dirFile.exists())
            ensureDirectory(dirFile);
        File file = new File(dirFile, filename);
        FileOutputStream fos = null;

        try {
            fos = new FileOutputStream(file);
            int dstHeight;
            int dstWidth;
            int maxLen = 600;
            int height=original.getHeight();
            int width=original.getWidth();

            // Fit the longer side into maxLen, keeping the aspect ratio
            if (height > width && height > maxLen) {
                dstWidth = width * maxLen / height;
                dstHeight = maxLen;
            } else if (width > height && width > maxLen) {
                dstWidth = maxLen;
                dstHeight = height * maxLen / width;
            } else {
                dstWidth = width;
                dstHeight = height;
            }
            Bitmap scaledBitmap = scaleBitmap(original, dstWidth, dstHeight);


            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            closeStream(fos);
        }

        return Uri.fromFile(file);
    }

    /**
     * Creates missing ancestors first by recursion, then this directory; the result reports only
     * the last mkdir.
     */
    public boolean ensureDirectory(File dirFile) {
        if(!dirFile.getParentFile().exists())
            ensureDirectory(dirFile.getParentFile());
        return dirFile.mkdir();
    }

    public void closeStream(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static Bitmap scaleBitmap(final Bitmap original, final int newWidth, final int newHeight) {

        final int origWidth = original.getWidth();
        final int origHeight = original.getHeight();

        final Matrix matrix = new Matrix();
        // The x and y factors are separate, so the aspect ratio follows the target sizes, not the
        // source.
        matrix.postScale((float) newWidth / origWidth, (float) newHeight / origHeight);

        return Bitmap.createBitmap(original, 0, 0, origWidth,origHeight, matrix, true);

    }


    public static Bitmap decodeSampledFile(String path) {
        // Strip a "file:" URI prefix to get a plain path
        if(path.startsWith("file://")){
            path = path.substring(7);
        }else if(path.startsWith("file:")){
            path = path.substring(5);
        }

        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the bounds, without allocating pixels, to choose the sample
        // size for the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        int pixels = options.outWidth * options.outHeight;
        int cutoff = 3000000;
        options.inSampleSize = calculateSampleSize(pixels, cutoff);

        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * dimensions is a pixel count, and ratio is that count over cutoff, plus one. Up to 8, ratio
     * is rounded up to a power of two; above 8, it is rounded up to a multiple of 8. With cutoff
     * 3000000: 2000000 pixels gives 1, 12000000 gives ratio 5 and size 8, and 30000000 gives ratio
     * 11 and size 16.
     */
    public static int calculateSampleSize(float dimensions, int cutoff) {
        int ratio = (int) (dimensions / cutoff) + 1;
        int inSampleSize;
        if (ratio <= 8) {
            int i = 1;
            while (i < ratio) {
                i <<= 1;
            }
            inSampleSize = i;
        } else {
            inSampleSize = ((ratio + 7) / 8) * 8;
        }
        return inSampleSize;
    }

    public static String getCacheFileName() {
        return "cache_picture.jpg";
    }
    public static String getCropFileName(){
        // The millisecond prefix gives each crop its own file, while getCacheFileName always
        // reuses one name.
        return System.currentTimeMillis() + "_crop_picture.jpg";
    }

}
