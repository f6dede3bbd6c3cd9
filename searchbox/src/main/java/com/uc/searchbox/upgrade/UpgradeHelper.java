/*
 * Checks a downloaded APK against the running app, compares dotted version strings, picks the
 * download folder, prunes stale update files and shows one of two upgrade dialogs. checkArchive
 * maps each check to one of the ARCHIVE_ codes and uses compareVersion to reject archives that are
 * not newer. showUpgradeDialog prefers an update already stored locally, offering to install or
 * ignore it; otherwise it offers to start a download. The dialog buttons pass all work to the
 * shared UpgradeManager instance.
 */
package com.uc.searchbox.upgrade;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.mobileapp.common.service.facade.version.model.ClientUpdateCheckRes;
import com.cyrano.speech.utils.DensityUtil;
import com.uc.searchbox.baselib.utils.GlobalStateMgr;
import com.uc.searchbox.baselib.utils.LibLogger;
import com.uc.searchbox.baselib.utils.PathManager;
import com.uc.searchbox.search.R;
import com.uc.searchbox.search.views.CommonDialog;

import java.io.File;
import java.io.FilenameFilter;

public class UpgradeHelper {
	public static final int ARCHIVE_INVALID = 1;
	public static final int ARCHIVE_OK = 0;
	public static final int ARCHIVE_PKG_MISMATCH = 3;
	public static final int ARCHIVE_VER_OLD = 2;

	/**
	 * Returns ARCHIVE_INVALID for an empty path, a missing or non-regular file, no latest update
	 * known to UpgradeManager, an archive the package manager cannot parse, or an unknown current
	 * version; a different package name gives ARCHIVE_PKG_MISMATCH.
	 */
	public static int checkArchive(Context context, String filePath) {
		int result;
		if (TextUtils.isEmpty(filePath)) {
			return 1;
		}
		File file = new File(filePath);
		if (!file.exists() || !file.isFile()) {
			return 1;
		}
		PackageManager pm = context.getPackageManager();
		if (UpgradeManager.getInstance(context).getLatestAvailableUpdate() == null) {
			return 1;
		}
		String currPkgName = context.getPackageName();
		PackageInfo pi = pm.getPackageArchiveInfo(filePath, 16384);
		if (pi == null) {
			return 1;
		}
		if (!currPkgName.equals(pi.packageName)) {
			return 3;
		}
		String currVersion = GlobalStateMgr.getVersionName(context);
		if (currVersion == null) {
			return 1;
		}
		// Equal versions count as old: installed 2.1 against archive 2.1.0 compares to 0, giving
		// ARCHIVE_VER_OLD.
		if (compareVersion(currVersion, pi.versionName) >= 0) {
			result = 2;
		} else {
			result = 0;
		}
		return result;
	}

	/**
	 * Compares segment by segment as integers and returns -1, 0 or 1 at the first difference;
	 * missing segments count as 0, so "1.2" equals "1.2.0" and "1.10" beats "1.9". A non-numeric
	 * segment makes parseInt throw NumberFormatException.
	 */
	public static int compareVersion(String version1, String version2) {
		int result = 0;
		String[] versionSegments1 = version1.split("\\.");
		String[] versionSegments2 = version2.split("\\.");
		int count = Math.max(versionSegments1.length, versionSegments2.length);
		for (int i = 0; i < count; i++) {
			int seg1;
			int seg2;
			if (i < versionSegments1.length) {
				seg1 = Integer.parseInt(versionSegments1[i]);
			} else {
				seg1 = 0;
			}
			if (i < versionSegments2.length) {
				seg2 = Integer.parseInt(versionSegments2[i]);
			} else {
				seg2 = 0;
			}
			if (seg1 < seg2) {
				result = -1;
				break;
			} else if (seg1 > seg2) {
				result = 1;
				break;
			}
		}
		return result;
	}

	/**
	 * Destination 0 is the app-update folder under APP_PATH, and 1 is internal storage, falling
	 * back to that same folder when getFilesDir returns null; any other value throws. Every
	 * returned path ends in a slash.
	 */
	public static String getDownloadFolder(Context context, int downloadDest) {
		String result;
		switch (downloadDest) {
		case 0:
			result = PathManager.APP_PATH + "/app-update/";
			break;
		case 1:
			File file = context.getFilesDir();
			if (file != null) {
				result = file.getAbsolutePath() + "/";
				break;
			}
			if (UpgradeManager.DEBUG) {
				LibLogger.w("UpgradeManager", "context.getFilesDir() return null");
			}
			result = PathManager.APP_PATH + "/app-update/";
			break;
		default:
			throw new IllegalStateException("Unknown download destination:" + downloadDest);
		}
		return result;
	}

	/**
	 * Only files whose names start with the package name plus "-update_" are considered; a missing
	 * directory or a null listing does nothing.
	 */
	public static void removeObsoltedFiles(File dir, Context context) {
		final String fileNamePrefix = context.getPackageName() + "-update_";
		if (dir.exists() && dir.isDirectory()) {
			File[] files = dir.listFiles(new FilenameFilter() {
				public boolean accept(File dir, String filename) {
					return filename.startsWith(fileNamePrefix);
				}
			});
			long currTime = System.currentTimeMillis();
			if (files != null) {
				for (File f : files) {
					long diff = currTime - f.lastModified();
					if (UpgradeManager.DEBUG) {
						LibLogger.d("UpgradeManager",
								"file:" + f.getAbsolutePath() + ", last modified:" + f.lastModified());
					}
					// 172800000 ms is 48 hours, so a file modified 50 hours ago is deleted; a
					// negative age, from a timestamp in the future, also deletes it.
					if (diff < 0 || diff > 172800000) {
						boolean removed = f.delete();
						if (UpgradeManager.DEBUG) {
							LibLogger.d("UpgradeManager",
									"Delete old updated file " + f.getAbsolutePath() + " removed:" + removed);
						}
					}
				}
			}
		}
	}

	/**
	 * A stored local update takes priority over the server response, so the user is offered an
	 * install instead of a new download.
	 */
	public static void showUpgradeDialog(ClientUpdateCheckRes res, Context context) {
		UpgradeManager manager = UpgradeManager.getInstance(context);
		UpdateArchiveInfo localUpdateInfo = manager.getLocalAvailableUpdate();
		if (localUpdateInfo != null) {
			showUpgradeDialog(localUpdateInfo, context, manager);
		} else {
			showUpgradeDialog(res, context, manager);
		}
	}

	public static void showUpgradeDialog(ClientUpdateCheckRes res, Context context, final UpgradeManager manager) {
		CommonDialog dialog = new CommonDialog(context);
		dialog.setTitle(R.string.upgrade_title);
		dialog.setMessage(res.guideMemo);
		dialog.setOkBtn(R.string.upgrade_now, new View.OnClickListener() {
			public void onClick(View v) {
				manager.startDownload();
			}
		});
		// No listener is passed here, so declining a download does not call ignoreThisUpdate,
		// unlike the local-update dialog.
		dialog.setCancelBtn(R.string.cancel, null);
		dialog.show();
	}

	public static void showUpgradeDialog(UpdateArchiveInfo updateInfo, Context context, final UpgradeManager manager) {
		CommonDialog dialog = new CommonDialog(context);
		dialog.setTitle(R.string.upgrade_title);
		dialog.setMessage(updateInfo.description);
		// Download method 0 adds a hint below the message: full width, 20dp top margin, and a text
		// size given in pixels (unit 0).
		if (updateInfo.downloadMethod == 0) {
			TextView wifiMsgView = new TextView(context);
			wifiMsgView.setText(R.string.upgrade_wifi_hint);
			wifiMsgView.setTextColor(context.getResources().getColor(R.color.dark_gray));
			wifiMsgView.setTextSize(0, (float) context.getResources().getDimensionPixelSize(R.dimen.text_summary_size));
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
			lp.topMargin = (int) DensityUtil.dip2px(context, 20.0f);
			dialog.addContentView(wifiMsgView, lp);
		}
		dialog.setOkBtn(R.string.upgrade_free_flow, new View.OnClickListener() {
			public void onClick(View v) {
				manager.startInstall();
			}
		});
		// Both the cancel button and cancelling the dialog mark this update as ignored.
		dialog.setCancelBtn(R.string.cancel, new View.OnClickListener() {
			public void onClick(View v) {
				manager.ignoreThisUpdate();
			}
		});
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				manager.ignoreThisUpdate();
			}
		});
		dialog.show();
	}
}
