package com.alibaba.doraemon.cache;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * One file per key, named by the url-encoded key; descriptions are not kept.
 */
class FileCache implements Cache {
    private final File dir;

    FileCache(File dir) {
        this.dir = dir;
    }

    @Override
    public synchronized CacheEntity read(String key) {
        final File file = getFile(key);
        if (!file.isFile()) {
            return null;
        }
        try {
            InputStream in = new FileInputStream(file);
            byte[] data = new byte[(int) file.length()];
            try {
                int offset = 0;
                int count;
                while (offset < data.length && (count = in.read(data, offset, data.length - offset)) > 0) {
                    offset += count;
                }
            } finally {
                in.close();
            }
            return new BytesCacheEntity(data);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public synchronized void write(String key, byte[] data, Map<String, String> description) {
        dir.mkdirs();
        try {
            OutputStream out = new FileOutputStream(getFile(key));
            try {
                out.write(data);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized boolean remove(String key) {
        return getFile(key).delete();
    }

    private File getFile(String key) {
        try {
            return new File(dir, URLEncoder.encode(key, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static class BytesCacheEntity implements CacheEntity {
        private final byte[] data;

        BytesCacheEntity(byte[] data) {
            this.data = data;
        }

        @Override
        public InputStream getCacheData() {
            return new ByteArrayInputStream(data);
        }
    }
}
