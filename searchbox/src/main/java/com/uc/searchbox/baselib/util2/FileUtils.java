/*
 * File-system helpers for recursive deletion, creating and locating app directories, UTF-8 text
 * reads and writes, stream copying, asset checks and JPEG bitmap saves. deleteFile and cleanDir
 * call each other to walk a directory tree, and several public methods are one-line aliases of
 * another. Streams opened here are closed through close in a finally block, while streams passed
 * in stay open. I/O failures become false or null, some of them logged through Logger, instead of
 * being thrown.
 */
package com.uc.searchbox.baselib.util2;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * Ignores null, and prints an IOException instead of rethrowing it, so a finally block keeps
     * the method's own result.
     */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 删除文件或整个目录
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // Emptied first because File.delete fails on a non-empty directory; for a plain file
        // listFiles is null and this does nothing. The return value reflects only the top-level
        // delete.
        cleanDir(file);
        return file.delete();
    }

    public static boolean delete(File file) {
        return deleteFile(file);
    }

    public static boolean deleteDir(File dir) {
        return deleteFile(dir);
    }

    public static boolean deleteDirectory(File dir) {
        return deleteFile(dir);
    }

    /**
     * 清空目录，保留目录本身
     */
    public static void cleanDir(File dir) {
        // Null or a non-directory yields null children, and nothing happens.
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
    }

    public static File ensureDir(String path) {
        File dir = new File(path);
        makeDirs(dir);
        return dir;
    }

    public static boolean makeDirs(File dir) {
        // False when a plain file occupies the path or mkdirs fails.
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean createDirs(File dir) {
        return makeDirs(dir);
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    public static File getFile(String dir, String name) {
        // Creates the parent directory if needed, but never the file itself.
        File parent = ensureDir(dir);
        return new File(parent, name);
    }

    /**
     * 应用外部存储下的目录，不可用时退回内部存储，不存在则创建
     */
    public static File getDir(Context context, String name) {
        // Null when external storage is unavailable, in which case the internal files directory is
        // used instead.
        File dir = context.getExternalFilesDir(name);
        if (dir == null) {
            dir = new File(context.getFilesDir(), name);
        }
        makeDirs(dir);
        return dir;
    }

    public static File getDirectory(Context context, String name) {
        return getDir(context, name);
    }

    public static File getCacheDir(Context context, String name) {
        File dir = new File(context.getCacheDir(), name);
        makeDirs(dir);
        return dir;
    }

    public static boolean assetExists(Context context, String name) {
        InputStream in = null;
        try {
            in = context.getAssets().open(name);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            close(in);
        }
    }

    public static boolean copyToFile(InputStream in, File file) {
        OutputStream out = null;
        try {
            // Truncates an existing file; the input stream is not closed here and remains the
            // caller's.
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return true;
        } catch (IOException e) {
            Logger.warn("FileUtils", "copy to " + file + " failed", e);
            return false;
        } finally {
            close(out);
        }
    }

    /**
     * 读取文件内容，失败时返回 null
     */
    public static String readFile(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            return readStreamToString(in);
        } catch (IOException e) {
            return null;
        } finally {
            close(in);
        }
    }

    public static String readStreamToString(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        // Buffers the whole stream in memory; the stream is not closed here.
        return out.toString("UTF-8");
    }

    public static boolean writeString(String content, File file) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // content must be non-null; an existing file is overwritten.
            out.write(content.getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            Logger.warn("FileUtils", "write " + file + " failed", e);
            return false;
        } finally {
            close(out);
        }
    }

    public static boolean writeStringToFile(String content, File file) {
        return writeString(content, file);
    }

    /**
     * 以 JPEG 格式保存图片
     */
    public static boolean saveBitmap(Bitmap bitmap, File file, int quality) {
        if (bitmap == null) {
            return false;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // quality goes straight to Bitmap.compress, which expects a value from 0 to 100.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            Logger.warn("FileUtils", "save bitmap " + file + " failed", e);
            return false;
        } finally {
            close(out);
        }
    }

    public static boolean saveBitmapToFile(Bitmap bitmap, File file, int quality) {
        return saveBitmap(bitmap, file, quality);
    }
}
