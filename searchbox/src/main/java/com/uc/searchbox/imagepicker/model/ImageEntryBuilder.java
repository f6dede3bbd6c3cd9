/*
 * Collects path, id and date for an ImageEntry, read either from a MediaStore cursor row or from a
 * Uri.
 */
package com.uc.searchbox.imagepicker.model;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class ImageEntryBuilder {
    final String path;
    int imageId;
    long dateAdded;

    /**
     * Shared static counter: successive fromUri calls get ids -1, -2, -3, and those entries keep
     * dateAdded 0.
     */
    static int count = -1;

    public static ImageEntryBuilder fromUri(Uri uri) {
        return new ImageEntryBuilder(uri.getPath()).setImageId(count--);
    }

    /**
     * The cursor must sit on a row holding the DATA, _ID and DATE_MODIFIED columns; the modified
     * time is stored as dateAdded.
     */
    public static ImageEntryBuilder fromCursor(Cursor cursor) {
        int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        int imageIdIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
        int dateAddedIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED);
        int imageId = cursor.getInt(imageIdIndex);
        String path = cursor.getString(dataIndex);
        long dateAdded = cursor.getLong(dateAddedIndex);
        return new ImageEntryBuilder(path).setImageId(imageId).setDateAdded(dateAdded);
    }


    public ImageEntryBuilder(String path) {
        this.path = path;
    }

    public ImageEntryBuilder setImageId(int imageId) {
        this.imageId = imageId;
        return this;
    }

    public ImageEntryBuilder setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
        return this;
    }

    public ImageEntry build(){
        return new ImageEntry(this);
    }
}
