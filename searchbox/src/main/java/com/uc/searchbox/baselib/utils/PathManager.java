/*
 * Builds the external log and download directory paths once, when the class loads. Above KITKAT
 * they lie under Android/data/<package>/ALiSearch, so LibConfigs.APP_CONTEXT must already be set;
 * older releases use ALiSearch directly under the storage root.
 */
package com.uc.searchbox.baselib.utils;

import android.os.Build;
import android.os.Environment;

import java.io.File;

public class PathManager {

    public static final String fs = File.separator;

    public static String BASE_ANDROID_PATH = fs + "Android" + fs + "data" + fs;
    public static final String APP_PATH = Environment.getExternalStorageDirectory().getPath();

    //日志路径
    public static String EXTERNAL_PATH_LOGS = "";
    //下载路径
    public static String EXTERNAL_PATH_DOWNLOADS = "";

    static {
        // For example, with root /storage/emulated/0 and package com.x, logs resolve to
        // /storage/emulated/0/Android/data/com.x/ALiSearch/logs/.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            EXTERNAL_PATH_LOGS = APP_PATH + BASE_ANDROID_PATH + LibConfigs.APP_CONTEXT.getPackageName() + "/" + "ALiSearch/logs/";
            EXTERNAL_PATH_DOWNLOADS = APP_PATH + BASE_ANDROID_PATH + LibConfigs.APP_CONTEXT.getPackageName() + "/" + "ALiSearch/downloads/";
        }else {
            EXTERNAL_PATH_DOWNLOADS = APP_PATH + "/ALiSearch/downloads/";
            EXTERNAL_PATH_LOGS = APP_PATH + "/ALiSearch/logs/";
        }
    }

}
