/*
 * Rotates a decoded bitmap upright according to the EXIF orientation tag of its source file.
 */
package com.uc.searchbox.lifeservice.im.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

public   abstract class BitmapRotator {

	public static Bitmap rotateByExif(String path, Bitmap bitmap) {
        Matrix matrix=new Matrix();
        try {
            ExifInterface exifInterface=new ExifInterface(path);
            int orientation=exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            if (orientation==ExifInterface.ORIENTATION_ROTATE_90){
                matrix.postRotate(90);
            }
            else if (orientation==ExifInterface.ORIENTATION_ROTATE_180){
                matrix.postRotate(180);
            }
            else if (orientation==ExifInterface.ORIENTATION_ROTATE_270){
                matrix.postRotate(270);
            }
            else {
                // Missing tags (default 0) and any orientation other than the three rotations,
                // such as flips, return the input unchanged.
                return  bitmap;
            }
            if (bitmap!=null) {
                Bitmap bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                        matrix, true);
                // The input is recycled once the rotated copy exists, so callers must keep only
                // the returned bitmap.
                bitmap.recycle();
                bitmap=bitmap1;
            }
        }
        catch (IOException e){
            // If the EXIF data cannot be read, the bitmap is returned unrotated.
            return bitmap;
        }

        return bitmap;
	}
}
