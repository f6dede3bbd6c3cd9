/*
 * Saves a bitmap as a JPEG on external storage and tells the user the outcome with a toast.
 * saveImageFromUrl tries the UC webview's stored response first, then the image loader's cache,
 * then a fresh ImageLoader download. saveImageForPicture checks the cache for the Wi-Fi and mobile
 * variants of a Picture, and otherwise downloads the one matching the current network. Every route
 * ends in saveBitmap, either directly or through ImageLoadListener once an asynchronous load
 * finishes. saveBitmap checks the card and free space, writes the file through writeBitmapToFile
 * into the folder from getSaveDirectory, then asks the media scanner to index it.
 */
package com.uc.searchbox.theme;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.uc.searchbox.R;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.baselib.util2.FileUtils;
import com.uc.searchbox.baselib.util2.NetworkUtil;
import com.uc.searchbox.commonui.util.ImageOptionsFactory;
import com.uc.searchbox.commonui.util.ToastUtils;
import com.uc.searchbox.engine.dto.Picture;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.extension.UCCore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 保存图片类
 *
 */
public class ImageSaver {

    /**
     * Created on the first getInstance call; only saveImageForPicture and isImageCached need an
     * instance, and the other entry points are static.
     */
    private static ImageSaver instance = null;

    private ImageSaver() {
    }

    public static ImageSaver getInstance() {
        if (instance == null) {
            synchronized (ImageSaver.class) {
                if (instance == null) {
                    instance = new ImageSaver();
                }
            }
        }
        return instance;
    }

    /**
     * 从url保存图片
     * @param imageUrl
     */
    public static void saveImageFromUrl(final String imageUrl) {
        if (imageUrl != null) {
            final WebResourceResponse resp =
                    UCCore.getResponseByUrl(imageUrl);
            if (resp != null) {
                InputStream inputStream = resp.getData();
                if (inputStream != null) {
                    // The stream is closed after decoding whatever the result. A null bitmap,
                    // meaning the data could not be decoded, falls back to the loader path, just
                    // like a missing response or stream.
                    Bitmap bitmap = BitmapFactory
                            .decodeStream(inputStream);
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (bitmap != null) {
                        saveBitmap(bitmap);
                    } else {
                        saveImageFromLoader(imageUrl);
                    }
                } else {
                    saveImageFromLoader(imageUrl);
                }
            } else {
                saveImageFromLoader(imageUrl);
            }
        } else {
            // A null URL ends here with the failure toast, and no source is tried.
            ToastUtils.showToast(R.string.save_image_failure, Toast.LENGTH_SHORT);
        }
    }

    /**
     * 从universalImageLoader的缓存保存图片
     * @param imageUrl
     */
    public static void saveImageFromLoader(String imageUrl) {
        Bitmap bitmap = ImageOptionsFactory.getCachedBitmap(imageUrl);
        if (bitmap != null) {
            saveBitmap(bitmap);
        } else {
            // On a cache miss this returns at once, and the save happens later in
            // ImageLoadListener when the download succeeds or fails.
            ImageLoader.getInstance().loadImage(imageUrl, new ImageLoadListener());
        }
    }

    public void saveImageForPicture(Context context,
            Picture picture) {
        // A null picture is ignored without any toast.
        if (picture != null) {
            boolean useWifiUrl = false;
            String originalUrl = picture.getOriginalUrl();
            String wifiUrl = picture.buildWifiUrl(context, originalUrl);
            String mobileUrl = picture.buildMobileUrl(context,
                    originalUrl);
            // Both cached variants are tried, Wi-Fi first, and if neither yields a bitmap the code
            // falls through to a download. For example, on a mobile network with only the mobile
            // URL cached, the Wi-Fi lookup returns null and the mobile bitmap is saved.
            if (isImageCached(context, wifiUrl, mobileUrl)) {
                Bitmap bitmap = ImageOptionsFactory.getCachedBitmap(wifiUrl);
                if (bitmap != null) {
                    saveBitmap(bitmap);
                    return;
                }
                bitmap = ImageOptionsFactory.getCachedBitmap(mobileUrl);
                if (bitmap != null) {
                    saveBitmap(bitmap);
                    return;
                }
            }
            if (NetworkUtil.getNetworkType(context) == ConnectivityManager.TYPE_WIFI) {
                useWifiUrl = true;
            }
            if (useWifiUrl) {
                ImageLoader.getInstance().loadImage(wifiUrl,
                        new ImageLoadListener());
            } else {
                ImageLoader.getInstance().loadImage(mobileUrl,
                        new ImageLoadListener());
            }
        }
    }

    /**
     * Returns true whenever the Wi-Fi URL is cached, on any network; the mobile URL counts only
     * off Wi-Fi. On Wi-Fi with just the mobile URL cached, the result is false and a fresh Wi-Fi
     * download follows.
     */
    public boolean isImageCached(Context context, String wifiUrl, String mobileUrl) {
        boolean isWifi = NetworkUtil.getNetworkType(context) == ConnectivityManager.TYPE_WIFI;
        if (!ImageOptionsFactory.hasCachedImage(wifiUrl)) {
            if (isWifi) {
                return false;
            }
            if (!ImageOptionsFactory.hasCachedImage(
                    mobileUrl)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Null bitmap, no card and no space each end with a toast, and so does a write that returns
     * no URI.
     */
    public static void saveBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            ToastUtils.showToast(R.string.save_image_failure, Toast.LENGTH_SHORT);
            return;
        }
        if (!StorageUtils.isSdCardMounted()) {
            ToastUtils.showToast(R.string.save_image_no_sdcard, Toast.LENGTH_SHORT);
            return;
        }
        long space = StorageUtils.getAvailableBytes();
        // The size is the bitmap's uncompressed pixel memory, not the JPEG size. A 1080 by 1920
        // ARGB_8888 bitmap counts as 1080 × 4 × 1920 = 8,294,400 bytes, and saving needs more free
        // bytes than that.
        int fileSize = getBitmapSize(bitmap);
        if (fileSize >= space) {
            ToastUtils.showToast(R.string.save_image_no_space, Toast.LENGTH_SHORT);
        } else {
            Uri fileUri =writeBitmapToFile(bitmap);
            if (fileUri != null) {
                String path = fileUri.toString();
                if (path.startsWith("file://")) {
                    path = path.substring("file://".length());
                }
                scanMediaFile(path);
                String savePath = path.substring(0,
                        path.lastIndexOf(File.separator));
                String showText = String.format(
                        AppState.getAppContext().getResources()
                                .getString(R.string.save_image_success), savePath);
                ToastUtils.showToast(showText, Toast.LENGTH_SHORT);
            } else {
                ToastUtils.showToast(R.string.save_image_failure, Toast.LENGTH_SHORT);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    protected static int getBitmapSize(Bitmap bitmap) {
        // Before API 12 getByteCount does not exist, so row bytes times height gives the same
        // figure, e.g. 400 row bytes × 50 rows = 20,000.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1) {
            return bitmap.getRowBytes() * bitmap.getHeight();
        } else {
            return bitmap.getByteCount();
        }
    }

    private static Uri writeBitmapToFile(Bitmap bitmap) {
        Uri fileUri = null;
        File dir = getSaveDirectory();
        // mkdirs returns false both when the folder already exists and when it cannot be made;
        // either way the write below is still attempted.
        boolean isSuccess = dir.mkdirs();
        if (!isSuccess) {
            Log.e("SavePicUtils", "file mksdir failure");
        }
        // The name comes from the current time in milliseconds, so a second save in the same
        // millisecond reuses it; the existing file is then deleted and replaced.
        String fileName = "Image-" + System.currentTimeMillis() + ".jpg";
        File file = new File(dir, fileName);
        if (file.exists()) {
            isSuccess = file.delete();
            if (!isSuccess) {
                Log.e("SavePicUtils", "file delete failure");
            }
        }
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            // Written as JPEG at quality 100. Any exception leaves fileUri null, which saveBitmap
            // turns into the failure toast.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
            fileUri = Uri.fromFile(file);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            FileUtils.close(outputStream);
        }
        return fileUri;
    }

    /**
     * Registers the new file with the media scanner so it shows up in media queries;
     * MediaScanListener takes no action on the result.
     */
    public static void scanMediaFile(String path) {
        MediaScannerConnection.scanFile(AppState.getAppContext(), new String[]{path},
                null, new MediaScanListener());
    }

    /**
     * Uses the SMSearchBox folder when it is writable, and otherwise the shared Pictures
     * directory.
     */
    public static File getSaveDirectory() {
        File dir;
        File file = getAppPictureDirectory();
        if (file.canWrite()) {
            dir = new File(file.toString());
            if (!dir.exists()) {
                boolean isSuccess = dir.mkdirs();
                if (!isSuccess) {
                    Log.e("SavePicUtils", "file mkdirs failure");
                }
            }
        } else {
            dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        }
        return dir;
    }

    public static File getAppPictureDirectory() {
        File file = null;
        StringBuilder filePath = new StringBuilder();
        String diskState = Environment.getExternalStorageState();
        // When storage is not mounted the parent stays empty, and java.io.File resolves the folder
        // name against a system default directory instead of external storage.
        if (Environment.MEDIA_MOUNTED.equals(diskState)) {
            filePath.append(Environment.getExternalStorageDirectory().getPath());
        }
        file = new File(filePath.toString(), "SMSearchBox");
        if (!file.exists()) {
            boolean isSuccess = file.mkdirs();
            if (!isSuccess) {
                Log.e("SavePicUtils", "file mkdirs failure");
            }
        }
        return file;
    }
}
