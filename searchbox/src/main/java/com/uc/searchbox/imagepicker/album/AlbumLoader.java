/*
 * Builds the album list shown by the picker from MediaStore. It maps image ids to micro-thumbnail
 * paths, walks the image cursor and, for multi-choice picks, the video cursor, adding each entry
 * with a path both to an all-photos album at index 0 and to a per-folder album keyed by bucket
 * display name. Camera folder albums are placed at index 1; others are appended. Any exception is
 * logged and the albums collected so far are still sorted by time, newest first, and returned.
 */
package com.uc.searchbox.imagepicker.album;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Images.Thumbnails;
import android.provider.MediaStore.Video;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.uc.searchbox.imagepicker.model.AlbumEntry;
import com.uc.searchbox.imagepicker.model.ImageEntry;
import com.uc.searchbox.imagepicker.model.PickOptions;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AlbumLoader {

    /**
     * Computed once at class load; the trailing slash makes the prefix test match only paths
     * inside the Camera folder.
     */
    public static final String cameraDirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/Camera/";

    static public ArrayList<AlbumEntry> queryAlbums(Context context, PickOptions pickOptions) {
        ArrayList<AlbumEntry> albumList = new ArrayList<AlbumEntry>();
        HashMap<String, AlbumEntry> albums = new HashMap<String, AlbumEntry>();
        Cursor imageCursor = null;
        Cursor videoCursor = null;
        try {
            Map<Integer, String> thumbnailMap = queryThumbnails(context);
            imageCursor = queryImages(context);
            // The all-photos album returned here is passed into the video pass so videos join the
            // same album; videos get no thumbnail lookup.
            AlbumEntry all = collectImages(context, imageCursor, null, albumList, albums, thumbnailMap, false);
            if (pickOptions.multiChoice) {
                videoCursor = queryVideos(context);
                collectImages(context, videoCursor, all, albumList, albums, null, true);
            }
        } catch (Exception e) {
            Log.e("GetAlbums", e.getMessage());
        } finally {
            closeCursors(imageCursor, videoCursor);
        }
        // Runs even after a failure, on whatever was collected.
        for (AlbumEntry each : albumList) {
            each.sortImagesByTimeDesc();
        }
        return albumList;
    }

    private static void closeCursors(Cursor imageCursor, Cursor videoCursor) {
        if (imageCursor != null) {
            imageCursor.close();
        }
        if (videoCursor != null) {
            videoCursor.close();
        }
    }

    private static Cursor queryImages(Context context) {
        String sortOrder = Images.Media.DATE_MODIFIED + " DESC";
        String[] projection =
            {Images.Media._ID, Images.Media.BUCKET_DISPLAY_NAME, Images.Media.DATA, Images.Media.DATE_MODIFIED, Images.Media.ORIENTATION};
        String selection = "";
        String[] selectionArgs = null;
        return Images.Media.query(context.getContentResolver(), Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, sortOrder);
    }

    private static Cursor queryVideos(Context context) {
        String[] projection =
                {Video.Media._ID, Video.Media.BUCKET_DISPLAY_NAME, Video.Media.DATA, Video.Media.DATE_MODIFIED};
        return Video.query(context.getContentResolver(), Video.Media.EXTERNAL_CONTENT_URI, projection);
    }

    private static AlbumEntry collectImages(Context context, Cursor cursor, AlbumEntry all, ArrayList<AlbumEntry> list, HashMap<String, AlbumEntry> albums,
                                            Map<Integer, String> thumbnails, boolean isVideo) {
        // A null cursor adds nothing and returns null, so a following pass would create the
        // all-photos album itself if needed.
        if (cursor == null) {
            return null;
        }
        int idxFolderName = cursor.getColumnIndex(Images.Media.BUCKET_DISPLAY_NAME);
        while (cursor.moveToNext()) {
            ImageEntry image = readImage(cursor, isVideo);
            // Entries with an empty path are skipped entirely and appear in no album.
            if (!TextUtils.isEmpty(image.getPath())) {
                if (thumbnails != null) {
                    // Images missing from the thumbnail map get a null thumbnail path.
                    image.setThumbnailPath(thumbnails.get(image.imageId));
                }
                // Created lazily, so with no usable media the list stays empty; once created it is
                // always at index 0, which keeps index 1 valid for camera albums.
                all = ensureAllPhotosAlbum(context, all, list);
                all.addPhoto(image);
                // Insert the image to specific album.
                String folderName = cursor.getString(idxFolderName);
                // The map is shared by both passes and keyed by display name, so a video joins an
                // existing image album of the same name, and folders with equal names merge.
                AlbumEntry album = albums.get(folderName);
                if (album == null) {
                    album = createAlbum(albums, folderName);
                    // Placement is decided by the entry that creates the album; a later camera
                    // album pushes an earlier one down from index 1.
                    if (isInCameraDir(image)) {
                        insertAlbum(list, album, 1);
                    } else {
                        list.add(album);
                    }
                }
                album.addPhoto(image);
            }
        }
        return all;
    }

    private static void insertAlbum(List<AlbumEntry> list, AlbumEntry album, int i) {
        list.add(i, album);
    }

    private static boolean isInCameraDir(ImageEntry image) {
        return image.getPath().startsWith(cameraDirPath);
    }

    private static AlbumEntry createAlbum(Map<String, AlbumEntry> albums, String folderName) {
        AlbumEntry album = new AlbumEntry(folderName);
        albums.put(folderName, album);
        return album;
    }

    private static ImageEntry readImage(Cursor cursor, boolean isVideo) {
        ImageEntry image = ImageEntry.from(cursor);
        image.isVideo = isVideo;
        return image;
    }

    private static AlbumEntry ensureAllPhotosAlbum(Context context, AlbumEntry all, ArrayList<AlbumEntry> list) {
        if (all == null) {
            String title = context.getResources().getString(LifeServiceStringIds.all_photos);
            all = new AlbumEntry(title);
            insertAlbum(list, all, 0);
        }
        return all;
    }

    // get thumbnails path
    private static Map<Integer, String> queryThumbnails(Context context) {
        Map<Integer, String> thumbnailMap = null;
        String[] projection = {
            Thumbnails.DATA,
            Thumbnails.IMAGE_ID
        };
        // Returns null when the query gives no cursor; when an image id repeats, the later row's
        // path wins.
        Cursor thumbnailCursor = Thumbnails.queryMiniThumbnails(context.getContentResolver(), Thumbnails.EXTERNAL_CONTENT_URI, Thumbnails.MICRO_KIND, projection);
        if (thumbnailCursor != null) {
            thumbnailMap = new HashMap<Integer, String>(thumbnailCursor.getCount());
            int columnIndexImageId = thumbnailCursor.getColumnIndex(Thumbnails.IMAGE_ID);
            int columnIndexData = thumbnailCursor.getColumnIndex(Thumbnails.DATA);
            if (thumbnailCursor.moveToFirst()) {
                do {
                    int thumbnailImageId = thumbnailCursor.getInt(columnIndexImageId);
                    String thumbnailData = thumbnailCursor.getString(columnIndexData);
                    thumbnailMap.put(thumbnailImageId, thumbnailData);
                } while (thumbnailCursor.moveToNext());
            }
            thumbnailCursor.close();
        }
        return thumbnailMap;
    }

    /**
     * Width in pixels of the default display in its current orientation.
     */
    public static int getScreenWidth(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

}
