package com.uc.searchbox.baselib.config;

/**
 * The same "lib_preference" store as AppPrefs.
 */
public class ConfigPrefs extends AppPrefs {
}
