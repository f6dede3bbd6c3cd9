/*
 * Helpers for launcher shortcuts and for leaving the app. Shortcuts are added or removed by
 * sending launcher broadcasts, and their presence is checked by querying the launcher's favorites
 * content provider. The provider's authority is found by scanning installed packages for a
 * provider guarded by a launcher READ_SETTINGS permission, with a fallback chosen by SDK level.
 * exitApp checks the download manager for running downloads before exiting.
 */
package com.uc.searchbox.search;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.uc.searchbox.commonui.utils.UriManager;
import com.uc.searchbox.search.download.lib.IDownloadManager;
import com.uc.searchbox.search.download.lib.IDownloadManager$DownloadServiceType;
import com.uc.searchbox.search.download.lib.IDownloadManager$stub;
import com.uc.searchbox.search.views.CommonDialog;

import java.util.List;

public class AppUtils {

    /**
     * Uses an icon resource ID, resolved against the application context, rather than a bitmap.
     * "duplicate" set to false asks the launcher not to add a second copy with the same name.
     */
    public static void createShortcut(Context context, String title, Intent intent, int res) {
        Intent it = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        // 不允许重复创建
        it.putExtra("duplicate", false);
        it.putExtra("android.intent.extra.shortcut.NAME", title);
        // 快捷方式的图标
        Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(context.getApplicationContext(), res);
        it.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", iconRes);
        // 快捷方式的动作
        it.putExtra("android.intent.extra.shortcut.INTENT", intent);
        context.sendBroadcast(it);
    }

	/**
	 * Same broadcast as the resource variant, but the icon travels as a Bitmap extra.
	 */
	public static void createShortcut(Context context, String title, Intent intent, Bitmap bitmap) {
		Intent it = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		// 不允许重复创建
		it.putExtra("duplicate", false);
		it.putExtra("android.intent.extra.shortcut.NAME", title);
		// 快捷方式的图标
		it.putExtra("android.intent.extra.shortcut.ICON", bitmap);
		// 快捷方式的动作
		it.putExtra("android.intent.extra.shortcut.INTENT", intent);
		context.sendBroadcast(it);
	}
	/**
	 * The launcher picks the shortcut to remove by matching both the name and the intent, so both
	 * must equal the ones used at creation.
	 */
	private void delShortcut(Context context, String title, Intent intent) {
		Intent it = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");

		// 删除快捷方式要传递的参数，即要删除的快捷方式
		it.putExtra("android.intent.extra.shortcut.NAME", title);
		it.putExtra("android.intent.extra.shortcut.INTENT", intent);
		context.sendBroadcast(it);
	}

	/**
	 * 退出时先检查是否有下载任务，有下载任务的话提示取消还是后台下载继续来做出用户选择
	 */
	public static void exitApp(final Context context) {
		// If nothing is downloading, the app exits at once. Otherwise a dialog gives two choices.
		// The OK button only resets the stub and leaves the download manager running. The cancel
		// button calls shutdown() on it before resetting.
		final IDownloadManager dm = IDownloadManager$stub.asInterfase(IDownloadManager$DownloadServiceType.SERVICE_SYSTEM, context);
		if (dm.getDownloadingCount() > 0) {
			CommonDialog dialog = new CommonDialog(context);
			dialog.setTitle(R$string.alert_title);
			dialog.setMessage(context.getString(R$string.downloading_msg, dm.getDownloadingCount()));
			dialog.setOkBtn(R$string.btn_download, new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					IDownloadManager$stub.reset();
					UriManager.exitApp(context);
				}
			});
			dialog.setCancelBtn(R$string.btn_exit, new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dm.shutdown();
					IDownloadManager$stub.reset();
					UriManager.exitApp(context);
				}
			});
			dialog.show();
		} else {
			IDownloadManager$stub.reset();
			UriManager.exitApp(context);
		}
	}

	/**
	 * 从默认启动器中获取favorites表的权限名
	 */
	private static String getAuthorityFromPermission(Context context) {
		String authority = getAuthorityFromPermissionDefault(context);
		if (authority == null || authority.trim().equals("")) {
			String launcherPackage = getCurrentLauncherPackageName(context);

			authority = getThirdAuthorityFromPermission(context, launcherPackage + ".permission.READ_SETTINGS");
		}
		if (TextUtils.isEmpty(authority)) {
			if (Build.VERSION.SDK_INT < 8) {
				authority = "com.android.launcher.settings";
			} else if (Build.VERSION.SDK_INT < 19) {
				authority = "com.android.launcher2.settings";
			} else {
				authority = "com.android.launcher3.settings";
			}
		}
		return "content://" + authority + "/favorites?notify=true";

	}

	/**
	 * 从默认启动器中获取favorites表的权限名
	 */
	private static String getAuthorityFromPermissionDefault(Context context) {
		return getThirdAuthorityFromPermission(context, "com.android.launcher.permission.READ_SETTINGS");
	}

	/**
	 * 获取当前手机默认启动器的包名
	 */
	private static String getCurrentLauncherPackageName(Context context) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		// Resolves the activity that would handle a HOME intent. The result is "" when there is
		// none or when it is the system resolver.
		ResolveInfo res = context.getPackageManager().resolveActivity(intent, 0);
		if (res == null || res.activityInfo == null) {
			// should not happen. A home is always installed, isn't it?
			return "";
		}
		if (res.activityInfo.packageName.equals("android")) {
			// 有多个桌面程序存在，且未指定默认项时；
			return "";
		} else {
			return res.activityInfo.packageName;
		}
	}

	/**
	 * Returns the authority of the first provider, in package-list order, whose read or write
	 * permission equals the given string. It returns "" when there is no match, the list is null,
	 * or any exception is thrown.
	 */
	private static String getThirdAuthorityFromPermission(Context context, String permission) {
		if (TextUtils.isEmpty(permission)) {
			return "";
		}

		try {
			List<PackageInfo> packInfos = context.getPackageManager().getInstalledPackages(PackageManager.GET_PROVIDERS);
			if (packInfos == null) {
				return "";
			}
			for (PackageInfo info : packInfos) {
				ProviderInfo[] providers = info.providers;
				if (providers != null) {
					for (ProviderInfo provider : providers) {

						if (permission.equals(provider.readPermission)) {
							return provider.authority;
						}
						if (permission.equals(provider.writePermission)) {
							return provider.authority;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";

	}

	/**
	 * 判断快捷方式在桌面上是否存在
	 */
	public static boolean isShortCutExist(Context context, String title, Intent actionIntent) {
		// Returns false for a null context or empty title, and when the lookup throws.
		if (context == null || TextUtils.isEmpty(title)) {
			return false;
		}
		boolean result = false;
			String url = "";
			if (TextUtils.isEmpty(url)) {
				url = getAuthorityFromPermission(context);
				if (TextUtils.isEmpty(url)) {
					return false;
				}
			}

			ContentResolver resolver = context.getContentResolver();
			Cursor cursor = null;
			try {
				// The selection already filters by title. The loop also requires the stored intent
				// string to contain the class name of actionIntent's component, so actionIntent
				// needs a component; otherwise the exception is caught and the result stays false.
				cursor = resolver.query(Uri.parse(url), new String[] { "title", "intent", "iconResource" }, "title=?",
						new String[] { title }, null);
				while (cursor.moveToNext()) {
					if (title.equals(cursor.getString(cursor.getColumnIndexOrThrow("title")))) {
						if (cursor.getString(cursor.getColumnIndexOrThrow("intent")).contains(actionIntent.getComponent().getClassName())) {
							result = true;
							break;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}

		return result;
	}
}
