/*
 * Static helpers for app-level tasks: exiting while system downloads may be running, detecting and
 * installing launcher shortcuts, and opening an APK installer. The exit paths all end by resetting
 * DownloadManagerFactory and navigating home; a running download first triggers a dialog whose two
 * listeners perform those same steps. Shortcut detection queries the launcher's favorites table
 * through a content URI. That URI is found by scanning installed providers for a launcher settings
 * permission, and falls back to an SDK-based default authority.
 */
package com.uc.searchbox.theme;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.text.TextUtils;

import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.commonui.dialog.CommonDialog;
import com.uc.searchbox.commonui.util.ActivityNavigator;
import com.uc.searchbox.download.DownloadManagerFactory;
import com.uc.searchbox.download.IDownloadManager;
import com.uc.searchbox.download.IDownloadManager.DownloadServiceType;
import com.uc.searchbox.resources2.StringResources;

import java.util.List;

public class AppHelper {

	/**
	 * Check if the download tasks are running in progress. If true, ask the
	 * user whether to keep or cancel them before exiting; otherwise exit
	 * directly.
	 * 
	 * @param context
	 */
	public static void checkDownloadsOnExit(Context context) {
		// The dialog is shown only when the system download manager reports more than zero running
		// downloads.
		IDownloadManager manager = DownloadManagerFactory.getManager(
				DownloadServiceType.SERVICE_SYSTEM, context);
		if (manager.getDownloadingCount() > 0) {
			CommonDialog dialog = new CommonDialog(context);
            dialog.setKeepAlive(true);
			dialog.setTitle(StringResources.alert_title);
			// The message is formatted with the current count of running downloads.
			dialog.setMessage(context.getString(
					StringResources.search_core_downloading_msg,
					manager.getDownloadingCount()));
			// Continue leaves the downloads running, and Exit cancels them. Both then reset the
			// factory and go home.
			dialog.setPositiveButton(StringResources.btn_download,
					new DownloadContinueListener(context));
			dialog.setCancelButton(StringResources.btn_exit,
					new DownloadCancelListener(manager, context));
			dialog.show();
		} else {
			// No running downloads: the same reset-and-go-home steps run without asking.
			DownloadManagerFactory.reset();
			ActivityNavigator.navigateHome(context);
		}
	}

	/**
	 * Both branches reset and navigate home. They differ only in whether cancelAll is called
	 * first.
	 */
	public static void cancelDownloads(Context context) {
		IDownloadManager manager = DownloadManagerFactory.getManager(
				DownloadServiceType.SERVICE_SYSTEM, context);
		if (manager.getDownloadingCount() > 0) {
			manager.cancelAll();
			DownloadManagerFactory.reset();
			ActivityNavigator.navigateHome(context);
		} else {
			DownloadManagerFactory.reset();
			ActivityNavigator.navigateHome(context);
		}
	}

	public static boolean hasShortcut(Context context, String title,
			Intent shortcutIntent) {
		// A null context or an empty title returns false without touching the launcher.
		if (context == null || TextUtils.isEmpty(title)) {
			return false;
		}
		boolean result = false;
		String uriStr = "";
		// uriStr starts empty, so the favorites URI is always resolved from the installed
		// launcher.
		if (TextUtils.isEmpty(uriStr)) {
			uriStr = getFavoritesUri(context);
		}
		final ContentResolver cr = context.getContentResolver();
		Cursor c = null;
		if (!TextUtils.isEmpty(uriStr)) {
			try {
				// Only rows whose title equals the given title are requested. Each row's title is
				// then compared again before checking its intent.
				c = cr.query(Uri.parse(uriStr), new String[] { "title",
						"intent", "iconResource" }, "title=?",
						new String[] { title }, null);
				while (c.moveToNext()) {
					String name = c.getString(c.getColumnIndexOrThrow("title"));
					if (title.equals(name)) {
						String intentUri = c.getString(c
								.getColumnIndexOrThrow("intent"));
						String shortcutClassName = shortcutIntent
								.getComponent().getClassName();
						// The class name with the package-name prefix removed. For example, class
						// "a.b.Main" in package "a.b" gives ".Main".
						String shortcutAlias = shortcutClassName.substring(
								shortcutIntent.getComponent().getPackageName()
										.length(), shortcutClassName.length());
						// The shortcut exists if the stored intent URI contains either the full
						// class name or that short alias.
						if (intentUri.contains(shortcutIntent.getComponent()
								.getClassName())
								|| intentUri.contains(shortcutAlias)) {
							result = true;
							break;
						}
					}
				}
			} catch (Exception ex) {
				// Any failure during the query or the comparisons is printed and leaves result
				// false. The finally block closes the cursor if one was opened.
				ex.printStackTrace();
			} finally {
				if (c != null && !c.isClosed()) {
					c.close();
				}
			}
		}
		return result;
	}

	/**
	 * Resolves the default home activity's package. It returns "" when nothing resolves or when
	 * the result is the "android" package.
	 */
	private static String getHomePackage(Context context) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		ResolveInfo info = context.getPackageManager().resolveActivity(intent,
				0);
		if (info != null && info.activityInfo != null) {
			if ("android".equals(info.activityInfo.packageName)) {
				return "";
			}
			return info.activityInfo.packageName;
		}
		return "";
	}

	private static String getLauncherSettingsPermission(Context context) {
		return findProviderAuthority(context,
				"com.android.launcher.permission.READ_SETTINGS");
	}

	/**
	 * Checks the providers of every installed package in order. It returns the authority of the
	 * first provider whose read or write permission equals appPermission. It returns "" on an
	 * empty permission, when no provider matches, or on any exception.
	 */
	private static String findProviderAuthority(final Context context,
			final String appPermission) {
		if (TextUtils.isEmpty(appPermission)) {
			return "";
		}
		try {
			final PackageManager pm = context.getPackageManager();
			final List<PackageInfo> pisSystem = pm
					.getInstalledPackages(PackageManager.GET_PROVIDERS);
			if (pisSystem == null) {
				return "";
			}
			for (final PackageInfo pi : pisSystem) {
				final ProviderInfo[] providers = pi.providers;
				if (providers != null) {
					for (final ProviderInfo provider : providers) {
						if (appPermission.equals(provider.readPermission)) {
							return provider.authority;
						}
						if (appPermission.equals(provider.writePermission)) {
							return provider.authority;
						}
					}
				}
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Despite its name, launcherSettingsPermission holds a provider authority here.
	 */
	private static String getFavoritesUri(Context Context) {
		String launcherSettingsPermission = getLauncherSettingsPermission(Context);
		if (launcherSettingsPermission == null
				|| "".equals(launcherSettingsPermission.trim())) {
			// Second try: the home package name plus ".permission.READ_SETTINGS". If the home
			// package is "", this becomes ".permission.READ_SETTINGS".
			String permission = getHomePackage(Context) + ".permission.READ_SETTINGS";
			launcherSettingsPermission = findProviderAuthority(Context, permission);
		}
		if(TextUtils.isEmpty(launcherSettingsPermission)){
			// Last fallback by platform level. For example, SDK 19 (KITKAT) gives the launcher3
			// authority, while SDK 18 gives launcher2.
			int sdk = Build.VERSION.SDK_INT;
			if (sdk < Build.VERSION_CODES.FROYO) {
				launcherSettingsPermission = "com.android.launcher.settings";
			} else if (sdk < Build.VERSION_CODES.KITKAT) {
				launcherSettingsPermission = "com.android.launcher2.settings";
			} else {
				launcherSettingsPermission = "com.android.launcher3.settings";
			}
		}
		String baseUri = "content://" + launcherSettingsPermission
				+ "/favorites?notify=true";
		return baseUri;
	}

	/**
	 * 把快捷方式添加到桌面
	 * 
	 * @param context
	 *            应用上下文
	 * @param title
	 *            桌面快捷方式的名字
	 * @param target
	 *            快捷方式对应的Intent
	 * @param resourceId
	 *            桌面快捷方式对应的图标
	 */
	public static void installShortcut(Context context, String title,
			Parcelable target, int resourceId) {
		// The shortcut request is sent as a broadcast. duplicate=false asks the launcher not to
		// add a second shortcut with the same name.
		Intent installer = new Intent(
				"com.android.launcher.action.INSTALL_SHORTCUT");
		installer.putExtra("duplicate", false);
		installer.putExtra("android.intent.extra.shortcut.NAME", title);
		installer
				.putExtra(
						"android.intent.extra.shortcut.ICON_RESOURCE",
						Intent.ShortcutIconResource.fromContext(
								context.getApplicationContext(), resourceId));

		installer.putExtra(Intent.EXTRA_SHORTCUT_INTENT, target);
		context.sendBroadcast(installer);
	}

	/**
	 * Starts the system package installer for the APK at the given file path.
	 */
	public static void installApk(String path) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri uri = Uri.parse("file://" + path);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		// Required because the activity is started from the application context rather than from
		// an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		AppState.getAppContext().startActivity(intent);
	}

}
