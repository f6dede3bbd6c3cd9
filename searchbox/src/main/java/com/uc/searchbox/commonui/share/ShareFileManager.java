/*
 * Keeps a "share" directory in app storage where images are written as files, plus static bitmap
 * helpers. A lazily created singleton resolves that directory and queues a ShareDirCleaner, so
 * each constructed instance empties the directory once. Both save methods resolve the name under
 * shareDir with getFile and replace any existing file at quality 100. They then evict the file URI
 * from the image loader's memory cache and return the absolute path. loadFileImage validates a
 * path before queuing a FileBitmapLoader for it.
 */
package com.uc.searchbox.commonui.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.uc.searchbox.baselib.threadpool.ThreadPoolManager;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.baselib.util2.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class ShareFileManager {

    /**
     * Null until the first getInstance call creates it.
     */
    private static ShareFileManager sInstance = null;

    /**
     * Package-private so ShareDirCleaner can read it; assigned only in the constructor.
     */
    File shareDir;

    private ShareFileManager() {
        shareDir = FileUtils.getDir(AppState.getAppContext(), "share");
        // Queued after shareDir is assigned, because the cleaner reads that field when it runs.
        ThreadPoolManager.getInstance().executeUi(new ShareDirCleaner(this));
    }

    /**
     * The unlocked test skips locking once the instance exists. The locked test stops two racing
     * first callers from each constructing one and each queuing a cleanup.
     */
    public static ShareFileManager getInstance() {
        if (sInstance == null) {
            synchronized (ShareFileManager.class) {
                if (sInstance == null) {
                    sInstance = new ShareFileManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Only builds the path; nothing is created on disk.
     */
    public File getFile(String fileName) {
        return new File(shareDir, fileName);
    }

    /**
     * Decodes the bytes and re-saves the bitmap rather than copying them. The path is returned
     * whether or not decoding produced a bitmap, since nothing here checks it.
     */
    public String saveImageBytes(String fileName, byte[] data) {
        File file = getFile(fileName);
        // A failed delete is only logged, and the save still goes to the same path.
        if (file.exists()) {
            if (!file.delete()) {
                Log.e("ShareFileManager", "file delete failure");
            }
        }

        Bitmap bitmap = decodeBytes(data);

        FileUtils.saveBitmapToFile(bitmap, file, 100);

        // The decoded bitmap belongs to this call, so it is recycled after saving. recycleBitmap
        // tolerates the null that a failed decode gives.
        recycleBitmap(bitmap);

        // Evicts any cached image for this file URI so the image loader reads the new contents
        // under a reused name.
        Uri uri = Uri.fromFile(file);
        if (uri != null) {
            com.nostra13.universalimageloader.utils.MemoryCacheUtils.removeFromCache(uri.toString(), com.nostra13.universalimageloader.core.ImageLoader.getInstance().getMemoryCache());
        }

        return file.getAbsolutePath();
    }

    /**
     * Writes a caller-owned bitmap, which is not recycled here. Any exception is caught and
     * printed, and the method then returns null instead of a path.
     */
    public String saveBitmap(String p_filename, Bitmap p_bitmap) {
        String s_path = null;
        try {
            File file = this.getFile(p_filename);
            if (file.exists()) {
                if (!file.delete())
                    Log.e("ShareFileManager", "file delete failure");
            } else {
                // The parent directory and an empty file are created only when the parent is
                // missing. If the parent already exists, no file is created here before
                // saveBitmapToFile runs.
                File s_dir = file.getParentFile();
                if (s_dir != null && !s_dir.exists() && s_dir.mkdirs()) {
                    if (!file.createNewFile()) {
                        Log.e("ShareFileManager", "file delete failure");
                    }
                }
            }

            FileUtils.saveBitmapToFile(p_bitmap, file, 100);

            Uri uri = Uri.fromFile(file);
            if (uri != null) {
                com.nostra13.universalimageloader.utils.MemoryCacheUtils.removeFromCache(uri.toString(), com.nostra13.universalimageloader.core.ImageLoader.getInstance().getMemoryCache());
            }
            s_path = file.getAbsolutePath();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return s_path;
    }

    /**
     * Encodes as JPEG at quality 100, so any alpha channel is lost. Recycling happens after
     * compress has written to the stream; with needRecycle true the caller must not use bmp
     * afterwards.
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            // Closing a ByteArrayOutputStream has no effect, so this catch cannot change the
            // returned bytes.
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static Bitmap decodeBytes(byte[] bytes) {
        // Null or zero-length input returns null without calling BitmapFactory, and bytes it
        // cannot decode also give null.
        if (bytes != null && bytes.length != 0) {
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
        return null;
    }

    /**
     * Recycles bitmap safely
     */
    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * A null listener is ignored. An empty path or missing file goes to onLoadingFailed with
     * all nulls; otherwise onLoadingStarted is called before the decode is queued.
     */
    public static void loadFileImage(String path, ImageLoadingListener listener) {
        if (listener == null) {
            return;
        }

        if (TextUtils.isEmpty(path)) {
            listener.onLoadingFailed((String) null, (View) null, (FailReason) null);
            return;
        }

        File file = new File(path);
        if (!file.exists()) {
            listener.onLoadingFailed((String) null, (View) null, (FailReason) null);
            return;
        }

        listener.onLoadingStarted(null, null);

        // The listener is handed on with the path, so it must stay usable after this method
        // returns.
        ThreadPoolManager.getInstance().executeUi(new FileBitmapLoader(path, listener));
    }
}
