/*
 * Plain mutable record of a cache file, its timestamp, size and flags.
 */
package com.uc.searchbox.baselib.cache;

import java.io.File;

public class CacheInfo {
    public File file;
    public long lastModified;
    public long size;
    public boolean fromInit = false;
    public boolean loaded = false;
}
