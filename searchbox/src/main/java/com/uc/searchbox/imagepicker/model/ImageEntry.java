/*
 * Describes one picked image by its local path, media id and date, plus mutable check and video
 * flags used by the picker UI. Entries come from a MediaStore cursor or a Uri through
 * ImageEntryBuilder, or from a bare path for placeholders; equality and hashing use only the path,
 * so the flags never affect lookups.
 */
package com.uc.searchbox.imagepicker.model;

import android.database.Cursor;
import android.net.Uri;

import java.io.Serializable;

/**
 * 图片实体类
 *
 */

public class ImageEntry implements Serializable {
    public final int imageId;
    public final long dateAdded;
    public boolean isCheck = false;
    public boolean isVideo = false;
    /**
     * 缩略图路径
     */
    private String thumbnailPath;
    /**
     * 图片本地路径
     */
    private final String path;

    public ImageEntry(ImageEntryBuilder builder) {
        path = builder.path;
        imageId = builder.imageId;
        dateAdded = builder.dateAdded;
    }

    /**
     * Used for the album's camera placeholder, with id -1 and the current time as its date.
     */
    public ImageEntry(String path) {
        this.path = path;
        this.imageId = -1;
        dateAdded = System.currentTimeMillis();
    }

    public static ImageEntry from(Cursor cursor) {
        return ImageEntryBuilder.fromCursor(cursor).build();
    }
    public static ImageEntry from(Uri uri) {
        return ImageEntryBuilder.fromUri(uri).build();
    }

    @Override
    public boolean equals(Object o) {
        if(o instanceof ImageEntry){
            ImageEntry imageEntry = (ImageEntry)o;
            return imageEntry.path.equals(path);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }

    public boolean isChecked() {
        return isCheck;
    }

    public void setChecked(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public String getPath() {
        return path;
    }

    public String getThumbnailPath() {
        // Falls back to the full image path when no thumbnail was set.
        return thumbnailPath != null ? thumbnailPath : path;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    @Override
    public String toString() {
        return "ImageEntry{" +
                "path='" + path + '\'' +
                '}';
    }
}
