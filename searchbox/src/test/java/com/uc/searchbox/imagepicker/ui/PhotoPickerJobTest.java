/*
 * Checks that the photo picker lists the device's images after its camera cell and returns only
 * the ticked ones when OK is tapped. The nested provider answers the picker's image query with
 * rows built from a static path array that the test fills before the provider is created. Each
 * path gets an id and a modification time that fall with its position, so the first path is the
 * newest.
 */
package com.uc.searchbox.imagepicker.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore.Images;
import android.widget.CheckBox;
import android.widget.GridView;

import com.uc.searchbox.imagepicker.model.ImageEntry;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.Market;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/**
 * The picker lists the phone's photos newest first after its camera cell, and OK returns the photos
 * that were ticked.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoPickerJobTest {

    /**
     * Runs before each test; the paths must be set before the picker queries the provider.
     */
    @Before
    public void setUp() {
        // Listed newest first: b.jpg gets id 2 and time 200, a.jpg gets id 1 and time 100.
        Media.photos = new String[] {"/sdcard/DCIM/b.jpg", "/sdcard/DCIM/a.jpg"};
        // Registering under the "media" authority routes the picker's queries on
        // Images.Media.EXTERNAL_CONTENT_URI to this provider.
        Robolectric.buildContentProvider(Media.class).create("media");
    }

    @Test
    public void tickedPhotosComeBack() throws Exception {
        // A limit of three lets the single tick below go through.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoPickerActivity.class).putExtra("key_max", 3);
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, intent).setup().get();
        GridView grid = (GridView) picker.findViewById(LifeServiceViewIds.gv_photos_ar);
        // Loading finishes over several main-looper turns, so the loop pumps the looper and lets
        // real time pass until three cells exist, for at most ten seconds.
        long end = System.currentTimeMillis() + 10000;
        while (grid.getChildCount() < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // Three cells means the camera cell plus the two photos.
        assertEquals(3, grid.getAdapter().getCount());

        ((CheckBox) grid.getChildAt(1).findViewById(LifeServiceViewIds.cb_photo)).performClick();
        // Market.tap waits half a second first, because the screens drop taps that come faster.
        Market.tap(picker.findViewById(LifeServiceViewIds.right_nav_bar_item));

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Cell 1, the first after the camera cell, holds the newest photo, so b.jpg is expected.
        List<ImageEntry> photos = (List<ImageEntry>) shadowOf(picker).getResultIntent().getSerializableExtra("photos");
        assertEquals(1, photos.size());
        assertEquals("/sdcard/DCIM/b.jpg", photos.get(0).getPath());
    }

    /**
     * The phone's media store with the photos of the files named, the newer first.
     */
    public static class Media extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself; the test sets it in setUp and
         * query reads it.
         */
        public static String[] photos;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The columns follow the caller's projection, and any other URI gets this cursor with
            // no rows.
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.equals(Images.Media.EXTERNAL_CONTENT_URI)) {
                // Selection and sort order are ignored; rows come in array order, which is already
                // newest first.
                for (int i = 0; i < photos.length; i++) {
                    MatrixCursor.RowBuilder builder = cursor.newRow();
                    for (String column : projection) {
                        // For i = 0 of two paths: _ID 2, DATA b.jpg, DATE_MODIFIED 200,
                        // ORIENTATION 0, and "DCIM" for any other column.
                        builder.add(column.equals(Images.Media._ID) ? photos.length - i : column.equals(Images.Media.DATA) ? photos[i]
                                : column.equals(Images.Media.DATE_MODIFIED) ? (photos.length - i) * 100 : column.equals(Images.Media.ORIENTATION) ? 0 : "DCIM");
                    }
                }
            }
            return cursor;
        }

        /**
         * The remaining provider methods do nothing; the picker only reads.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
