/*
 * Extracts each entry of a zip stream under the directory path, creating the directory if needed.
 * An entry whose canonical path falls outside the target directory is logged and skipped. A failed
 * file write sets the result to false, but extraction goes on with the next entry. An error
 * reading the archive stops extraction and also returns false. The zip stream and the caller's
 * stream are both closed.
 */
package com.uc.searchbox.baselib.util2;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {
    public static boolean unzip(Context context, InputStream in, String path) {
        boolean res = true;
        ZipInputStream zin = null;
        try {
            File file = new File(path);
            if (!file.exists()) {
                if (!file.mkdirs()) {
                    Log.e("ZipUtils", "file mkdirs failure");
                }
            }
            zin = new ZipInputStream(in);
            // 目标目录的规范路径，用于拒绝解压到目录之外的条目
            String targetDir = new File(path).getCanonicalPath() + File.separator;
            // 每次获取下个文件条目，相当于ZipInputStream移动一个偏移量
            for (ZipEntry ze = zin.getNextEntry(); ze != null; ze = zin.getNextEntry()) {
                if (ze.isDirectory()) {
                    String dir = ze.getName();
                    // Directory entry names end with a slash, which is removed before the path is
                    // built.
                    dir = dir.substring(0, dir.length() - 1);
                    file = new File(path + File.separator + dir);
                    if (!file.getCanonicalPath().startsWith(targetDir)) {
                        Log.e("ZipUtils", "invalid zip entry");
                        continue;
                    }
                    if (!file.mkdir()) {
                        Log.e("ZipUtils", "file mkdirs failure");
                    }
                } else {
                    file = new File(path + File.separator + ze.getName());
                    if (!file.getCanonicalPath().startsWith(targetDir)) {
                        Log.e("ZipUtils", "invalid zip entry");
                        continue;
                    }
                    // Parent directories are created because a file entry may come before its
                    // directory entry, or have none.
                    File parentFile = file.getParentFile();
                    if (parentFile != null && !parentFile.exists()) {
                        parentFile.mkdirs();
                    }
                    file.createNewFile();

                    // 将输出流定向到文件，单个文件写入失败时跳过并继续解压
                    FileOutputStream out = null;
                    try {
                        out = new FileOutputStream(file);
                        byte[] buf = new byte[4 * 1024];
                        int l = 0;
                        // 从输入流中读取数据
                        while ((l = zin.read(buf)) != -1) {
                            out.write(buf, 0, l);
                        }
                        out.close();
                        // Set to null after a successful close so the finally block does not close
                        // the stream again.
                        out = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                        res = false;
                    } finally {
                        FileUtils.close(out);
                    }
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            res = false;
        } catch (IOException e) {
            e.printStackTrace();
            res = false;
        } finally {
            FileUtils.close(zin);
            FileUtils.close(in);
        }
        return res;
    }
}
