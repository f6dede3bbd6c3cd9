/*
 * Helpers for downloaded files, mostly APKs. They recognise an APK by its URL, read package and
 * application info from an archive, and load its icon. They also open a download either by
 * launching the installed app or by handing the file to a system viewer. Archive PackageInfo,
 * ApplicationInfo and icon bitmaps are held in static caches that stay until reset clears all
 * three. Application info and icons are read through reflection on platform classes. Failures are
 * caught and printed, so callers get null or the fallback icon.
 */
package com.uc.searchbox.commonui.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.uc.searchbox.R;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.baselib.util2.StoragePaths;
import com.uc.searchbox.download.DownloadItem;
import com.uc.searchbox.prefs.DownloadPrefs;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

public class ApkUtils {

    /**
     * Keyed by the download URL and bounded by bytes through BitmapCache's sizeOf.
     */
    private static LruCache<String, Bitmap> bitmapCache = null;
    /**
     * Keyed by archive path with no size limit; only non-null results are stored, so failed parses
     * are tried again.
     */
    private static Map<String, ApplicationInfo> appInfoCache = new HashMap<String, ApplicationInfo>();
    private static Map<String, PackageInfo> packageInfoCache = new HashMap<String, PackageInfo>();

    static {
        // Holds up to 4 * 1024 * 1024 = 4194304 bytes of bitmap data.
        bitmapCache = new BitmapCache(1024 * 1024 * 4);
    }
    
    /**
     * Only the last path segment is checked, so query strings do not matter. The ".apk" match is
     * case-sensitive.
     */
    public static boolean isApkFile(DownloadItem item) {
        return !TextUtils.isEmpty(item.url)
                && Uri.parse(item.url).getLastPathSegment() != null
                && Uri.parse(item.url).getLastPathSegment().endsWith(".apk");
    }

    public static boolean isUpToDate(String apkFile, Context context) {
        // True when the installed package is at least the archive's version
        boolean upToDate = false;
        PackageInfo packageInfo = ApkUtils.getCachedArchiveInfo(apkFile,
                context);
        if (packageInfo != null) {
            PackageInfo installedPackage = null;
            // A package that is not installed throws NameNotFoundException, which is printed and
            // leaves installedPackage null, so the result stays false.
            try {
            	installedPackage = context.getPackageManager()
                        .getPackageInfo(packageInfo.packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
               e.printStackTrace();
            }
            if (installedPackage != null
                    && installedPackage.versionCode >= packageInfo.versionCode) {
                upToDate = true;
            }
        }
        return upToDate;
    }

    public static PackageInfo getArchiveInfo(String apkFile, Context context) {
        // A null or empty path returns null without asking PackageManager; GET_ACTIVITIES also
        // fills in the archive's activity list.
        return TextUtils.isEmpty(apkFile) ? null : context.getPackageManager()
                .getPackageArchiveInfo(apkFile,
                        PackageManager.GET_ACTIVITIES);
    }

    public static PackageInfo getCachedArchiveInfo(String apkFile,
            Context context) {
        // Once stored, the info for a path is reused until reset, even if the file at that path
        // changes.
        PackageInfo packageInfo = packageInfoCache.get(apkFile);
        if (packageInfo == null) {
            packageInfo = getArchiveInfo(apkFile, context);
            if (packageInfo != null) {
                packageInfoCache.put(apkFile, packageInfo);
            }
        }

        return packageInfo;
    }

    public static Bitmap loadApkIcon(DownloadItem item, Context context) {
        String apkfile = item.localUri.substring(7);
        Bitmap bmp = bitmapCache.get(item.url);
        if(bmp == null) {
        try {
            ApplicationInfo applicationInfo = getApplicationInfo(apkfile,
                    context);
            // A fresh AssetManager with the APK added as an asset path lets the archive's
            // resources be read without installing it.
            String PATH_AssetManager = "android.content.res.AssetManager";
            Class<?> class_AssetManager = Class.forName(PATH_AssetManager);
            Object assetMG = class_AssetManager.getConstructor(
                    (Class[]) null).newInstance((Object[]) null);
            Method method_addAssetPath = class_AssetManager.getDeclaredMethod(
                    "addAssetPath", String.class);
            method_addAssetPath.invoke(assetMG, apkfile);

            Resources mResources = context.getResources();

            // The Resources get the app's display metrics and configuration so the icon resolves
            // for the current screen.
            Constructor<Resources> constructor_Resouces = Resources.class
                    .getConstructor(assetMG.getClass(),
                            mResources.getDisplayMetrics().getClass(),
                            mResources.getConfiguration().getClass());
            Resources superRes = constructor_Resouces.newInstance(assetMG,
                    mResources.getDisplayMetrics(),
                    mResources.getConfiguration());

            // An icon id of 0 means no icon is declared. A null applicationInfo throws here and
            // the catch below absorbs it, so the fallback icon is used.
            if (applicationInfo.icon != 0) {
                bmp = ApkUtils.drawableToBitmap(superRes.getDrawable(applicationInfo.icon));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } 
        // The fallback icon is cached as well, so a failed load is not retried for this URL until
        // reset.
        if (bmp == null) {
            bmp = ApkUtils.drawableToBitmap(context.getResources().getDrawable(R.drawable.download_apk_icon));
        }  
        bitmapCache.put(item.url, bmp);
        }
        return bmp;
    }

    /**
     * 通过APK文件路径获取Application info
     */
    public static ApplicationInfo getApplicationInfo(String archiveFilePath,
            Context context) {
        // Only non-null results are cached, so an archive that fails to parse is parsed again on
        // the next call.
        ApplicationInfo appInfo = appInfoCache.get(archiveFilePath);
        if (appInfo == null) {
            appInfo = parseApplicationInfo(archiveFilePath, context);
            if (appInfo != null) {
                appInfoCache.put(archiveFilePath, appInfo);
            }
        }

        return appInfo;
    }

    /**
     * Parses the archive with PackageParser through reflection and reads the applicationInfo field
     * of the returned package object. Before Lollipop, the constructor takes the path and
     * parsePackage takes a file, path, metrics and flags. From Lollipop on, the constructor takes
     * no arguments and parsePackage takes only the file and flags. Any exception leaves the result
     * null.
     */
    private static ApplicationInfo parseApplicationInfo(
            String archiveFilePath, Context context) {
        ApplicationInfo appInfo = null;
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {

                Class<?> pkgParserCls = Class.forName("android.content.pm.PackageParser");

                Object pkgParser = pkgParserCls.getConstructor(String.class).newInstance(archiveFilePath);
                // 实例化一个PackageParser，构造函数接受Apk文件所在的路径

                DisplayMetrics metrics = new DisplayMetrics();
                // The older parsePackage signature needs display metrics, so default ones are
                // supplied.
                metrics.setToDefaults();

                Method method=pkgParserCls.getDeclaredMethod("parsePackage", File.class, String.class, DisplayMetrics.class, int.class);
                // 获得parsePackage的方法描述
                final Object pkgParserPkg = method
                        .invoke(pkgParser, new File(archiveFilePath), archiveFilePath, metrics, 0);
                // 调用这个方法进行解析，返回一个Package对象

                appInfo = (ApplicationInfo) pkgParserPkg.getClass().getDeclaredField("applicationInfo").get(pkgParserPkg);

            } else {

                Class<?> pkgParserCls = Class.forName("android.content.pm.PackageParser");
                Object pkgParser = pkgParserCls.getConstructor().newInstance();
                Method method=pkgParserCls.getDeclaredMethod("parsePackage", File.class, int.class);
                // 获得parsePackage的方法描述
                final Object pkgParserPkg = method
                        .invoke(pkgParser, new File(archiveFilePath), 0);


                appInfo = (ApplicationInfo) pkgParserPkg.getClass().getDeclaredField("applicationInfo").get(pkgParserPkg);
            }
        } catch (Exception e) {
           e.printStackTrace();
        }

        return appInfo;
    }

    /**
     * Renders the drawable at its intrinsic size. It uses RGB_565, half the bytes per pixel, only
     * for opaque drawables and otherwise ARGB_8888. A null drawable gives null.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = null;
        if (drawable != null) {
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            bitmap = Bitmap
                    .createBitmap(
                            width,
                            height,
                            drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                                    : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        }

        return bitmap;
    }

    public static void openFile(Context context, DownloadItem item, boolean gotoSystemViewer) {
        // The prefix is stripped only when localUri is longer than seven characters.
        String fileName = item.localUri.length() > 7 ? item.localUri.substring(7) : item.localUri;
        File file = new File(fileName);
        File downloadfile = new File(StoragePaths.downloadDir, item.mTitle);

        // The toast is shown only when neither the path from localUri nor a file named by the
        // title in the download directory exists.
        if (!file.exists() && !downloadfile.exists()) {
            ToastUtils.makeToast(context, context.getString(R.string.no_file),
                    Toast.LENGTH_SHORT);
            return;
        }

        // In this mode, only APKs are opened, and only when the download preference allows it;
        // anything else returns without action.
        if (gotoSystemViewer){
            if(ApkUtils.isApkFile(item) && DownloadPrefs.isAppDownloadSwitch(context.getApplicationContext())) {
                openWithSystemViewer(item);
            }
            return;
        }

        if (ApkUtils.isApkFile(item)) {
            // If the installed version is at least the archive's, the installed app is launched;
            // otherwise the archive goes to the system viewer.
            if (ApkUtils.isUpToDate(fileName, context)) {
                PackageInfo info = ApkUtils.getArchiveInfo(fileName,
                        context);
                if (info != null) {
                    try {
                        context.startActivity(context.getPackageManager().getLaunchIntentForPackage(info.packageName));
                    } catch (Exception e) {
                    	e.printStackTrace();
                    }
                }
            } else {
                openWithSystemViewer(item);
            }
        } else {
            openWithSystemViewer(item);
        }
    }

    /**
     * Requests the file's MIME type from URLConnection's file name map. The activity starts from
     * the application context, which is why NEW_TASK is added. Failures to start it are caught and
     * printed.
     */
    private static void openWithSystemViewer(DownloadItem item) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(android.content.Intent.ACTION_VIEW);

        FileNameMap nameMap = URLConnection.getFileNameMap();
        String type = nameMap.getContentTypeFor(item.localUri);

        Uri uri = Uri.parse(item.localUri);
        intent.setDataAndType(uri, type);
        try {
            AppState.getAppContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties all three caches, so later lookups read the archives again.
     */
    public static void reset() {
        if (bitmapCache != null) {
           bitmapCache.evictAll();
        }
        appInfoCache.clear();
        packageInfoCache.clear();
    }
}
