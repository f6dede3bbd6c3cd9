/*
 * Computes fixed external-storage paths once, when the class is first loaded. Above KITKAT the app
 * folder sits under the package's Android/data directory, and building it reads
 * AppState.getAppContext(). AppState.init must therefore have run before any field here is first
 * touched. The download and log folders hang off the app folder, while the camera folder is always
 * directly under external storage.
 */
package com.uc.searchbox.baselib.util2;

import android.os.Build;
import android.os.Environment;

public class StoragePaths {
	public static final String externalStorageDir = Environment.getExternalStorageDirectory().getPath();
	public static String appDirRelative;
	public static String appStorageDir;
	public static final String downloadDir;
	public static final String downloadDirRelative;
	public static final String logDir;
	public static final String cameraDir;

	static {
		// Above API level 19 use the app-specific directory on external storage
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
			appDirRelative = "/Android/data/" + AppState.getAppContext().getPackageName() + "/ALiSearch/";
			appStorageDir = externalStorageDir + appDirRelative;
		} else {
			appDirRelative = "/ALiSearch/";
			appStorageDir = externalStorageDir + appDirRelative;
		}

		downloadDir = appStorageDir + "downloads/";
		downloadDirRelative = appDirRelative + "downloads/";
		logDir = appStorageDir + "logs/";
		cameraDir = externalStorageDir + "/SMSearchBox/camera/";
	}

	public StoragePaths ( ) {
	}
}
