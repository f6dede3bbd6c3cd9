/*
 * Keeps cache entries as files under a root directory, in the subdirectory that setCacheDir
 * selects. Both write overloads turn their bytes into a stream and pass it to appendHuge, the only
 * method that writes. read wraps whatever files exist in a FileCacheEntity, which opens the data
 * file only when asked. Each FileCache method that touches files is synchronized on the cache.
 */
package com.alibaba.doraemon.cache;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * One file per key, named by the url-encoded key, and a ".desc" file for its description. Data is
 * written to a ".tmp" file first, so a kept entry is always whole.
 */
class FileCache implements Cache {
    /**
     * Fixed base; every setCacheDir name resolves against it.
     */
    private final File root;
    private File dir;

    FileCache(File root) {
        this.root = root;
        this.dir = root;
    }

    @Override
    public synchronized void setCacheDir(String name) {
        // Names do not nest: setCacheDir("a") then setCacheDir("b") gives root/b, and entries in
        // root/a are no longer seen.
        dir = new File(root, name);
    }

    @Override
    public synchronized CacheEntity read(String key) {
        File file = getFile(key, "");
        File descFile = getFile(key, ".desc");
        // Either file alone is enough; with only a description, the data stream is empty.
        if (!file.isFile() && !descFile.isFile()) {
            return null;
        }
        try {
            // A failed description read makes the whole read return null.
            return new FileCacheEntity(file, descFile.isFile() ? readAll(new FileInputStream(descFile)) : null);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public boolean write(String key, byte[] data, byte[] description) {
        // Null data gives a null stream below, which deletes the data file.
        return write(key, data, data == null ? 0 : data.length, description);
    }

    @Override
    public boolean write(String key, byte[] data, int length, byte[] description) {
        return appendHuge(key, data == null ? null : new ByteArrayInputStream(data, 0, length), description);
    }

    @Override
    public synchronized boolean appendHuge(String key, InputStream input, byte[] description) {
        dir.mkdirs();
        try {
            File file = getFile(key, "");
            if (input != null) {
                File tmp = getFile(key, ".tmp");
                // FileOutputStream truncates, so the entry is replaced, not added to.
                OutputStream out = new FileOutputStream(tmp);
                try {
                    byte[] buffer = new byte[4096];
                    int count;
                    while ((count = input.read(buffer)) > 0) {
                        out.write(buffer, 0, count);
                    }
                } finally {
                    out.close();
                }
                // When the rename fails, the old data and description files are left as they were.
                if (!tmp.renameTo(file)) {
                    return false;
                }
            } else {
                file.delete();
            }
            File descFile = getFile(key, ".desc");
            // A null description deletes any earlier one, so a stale description does not outlive
            // a rewrite.
            if (description != null) {
                OutputStream out = new FileOutputStream(descFile);
                try {
                    out.write(description);
                } finally {
                    out.close();
                }
            } else {
                descFile.delete();
            }
            return true;
        } catch (IOException e) {
            // Any IO failure, including one from the input stream, yields false.
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public synchronized boolean remove(String key) {
        boolean removed = getFile(key, "").delete();
        // Both deletes always run; the result is true if either file was deleted.
        return getFile(key, ".desc").delete() || removed;
    }

    @Override
    public synchronized boolean clear() {
        File[] files = dir.listFiles();
        boolean cleared = true;
        if (files != null) {
            for (File file : files) {
                // Subdirectories are skipped and count as success, so clearing root leaves
                // setCacheDir subdirectories alone; one failed delete makes the result false.
                cleared &= !file.isFile() || file.delete();
            }
        }
        return cleared;
    }

    private File getFile(String key, String suffix) {
        try {
            // URL-encoding makes any key one flat file name, e.g. "a/b c" becomes "a%2Fb+c".
            return new File(dir, URLEncoder.encode(key, "UTF-8") + suffix);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            byte[] data = new byte[in.available()];
            int offset = 0;
            int count;
            while (offset < data.length && (count = in.read(data, offset, data.length - offset)) > 0) {
                offset += count;
            }
            return data;
        } finally {
            in.close();
        }
    }

    static class FileCacheEntity implements CacheEntity {
        private final File file;
        private final byte[] description;

        FileCacheEntity(File file, byte[] description) {
            this.file = file;
            this.description = description;
        }

        @Override
        public InputStream getCacheData() {
            try {
                // Each call opens a new stream, which the caller must close.
                return new FileInputStream(file);
            } catch (FileNotFoundException e) {
                // A missing data file reads as empty.
                return new ByteArrayInputStream(new byte[0]);
            }
        }

        @Override
        public byte[] getCacheDescription() {
            return description;
        }

        @Override
        public long length() {
            return file.length();
        }

        @Override
        public boolean isIntegrity() {
            return true;
        }
    }
}
