package com.uc.searchbox.baselib.prefs;

import com.uc.searchbox.baselib.config.AppPrefs;

/**
 * The same "lib_preference" store as AppPrefs.
 */
public class CameraSettings extends AppPrefs {
}
