/*
 * Static UI and device helpers: dp/px conversion, screen size, network checks, soft-keyboard
 * control, vibration, toasts, an activity liveness check, and image-loader memory-cache keys. Most
 * look up a system service from the given Context on every call and keep no state between calls.
 * addImageKey and removeImagesFromCache are meant to work together: keys collected for views can
 * later be evicted from the image loader's memory cache.
 */
package com.uc.searchbox.lifeservice.im.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.utils.ImageSizeUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.util.List;
import java.util.Set;

@SuppressWarnings("unused")
public class UiUtils {
	static String USER_AGENT = null;

	public static int dpToPx(Context context, float dp) {
		if (context != null && context.getResources() != null
				&& context.getResources().getDisplayMetrics() != null) {

			float density = context.getResources().getDisplayMetrics().density;
			Log.d("and tool", "density=" + density);
			// Adding 0.5 before truncating rounds to the nearest pixel. For example, density 2.0
			// and 10.3dp give 20.6 + 0.5 = 21.1, which becomes 21. Without usable metrics, dp is
			// just truncated.
			return (int) (density * dp + 0.5f);
		}
		return (int) dp;
	}

	public static int px2dip(Context context, float pxValue) {
		if (context != null && context.getResources() != null
				&& context.getResources().getDisplayMetrics() != null) {
			float scale = context.getResources().getDisplayMetrics().density;
			// The inverse rounding of dpToPx. For example, 31px at density 1.5 gives 20.67 + 0.5 =
			// 21.17, which becomes 21.
			return (int) (pxValue / scale + 0.5f);
		} else {
			return (int) pxValue;
		}
	}

	@SuppressWarnings("deprecation")
	public static int getScreenWidth(Context context) {
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		@SuppressWarnings("deprecation")
		Display display = windowManager.getDefaultDisplay();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		display.getMetrics(displayMetrics);

		// Reads the default display's metrics, while getDisplayWidth below reads the resource
		// metrics of the given Context.
		return displayMetrics.widthPixels;
	}

	/**
	 * Check if there is any connectivity
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info != null) {
			// isAvailable only says the network could be used. isNetworkConnected below requires
			// an established connection.
			return info.isAvailable();
		} else {
			return false;
		}
	}

	/*
	 * 判断网络是否可用，sim是否可读
	 */
	public static boolean isNetworkConnected(Context context) {
		boolean result = false;

		ConnectivityManager mgrConn = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = mgrConn.getActiveNetworkInfo();

		if (info != null) {
			// 网络是否可用
			result = info.isConnected();

			// Only non-Wi-Fi connections are checked further. If a call is not idle and the
			// subscriber ID starts with one of the three listed prefixes, the result is forced to
			// false.
			if (result && ConnectivityManager.TYPE_WIFI != info.getType()) {
				// 移动网络情况下，SIM 卡是否被禁用
				TelephonyManager tel = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				// 通话状态检查
				if (TelephonyManager.CALL_STATE_IDLE != tel.getCallState()) {
					// IMSI检查
					String imsi = tel.getSubscriberId();
					if (imsi != null
							&& (imsi.startsWith("46000") || imsi
									.startsWith("46002") || imsi
									.startsWith("46003"))) {
						result = false;
					}
				}
			}
		}

		Log.i("NetState", "isConnected:" + result);
		return result;

	}

	public static void showKeyboard(Context context, View view) {
		InputMethodManager mIMM;
		mIMM = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The toggle comes before showSoftInput so the keyboard is raised even when showSoftInput
		// alone would not take effect.
		mIMM.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		mIMM.showSoftInput(view, 0);
	}

	public static void showKeyboardDelayed(View view) {
		// Handler() binds to the calling thread's Looper, so this must be called from a thread
		// that has one, normally the UI thread.
		new Handler().postDelayed(new TabLayoutListener(view), 200);
	}

	public static void hideKeyboard(Context context, View view) {
		InputMethodManager mIMM;
		mIMM = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the view's window token, so the view must be attached to a window for this to hide
		// anything.
		mIMM.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static boolean isImeAcceptingText(Activity activity) {
		InputMethodManager mIMM;
		mIMM = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		return mIMM.isAcceptingText();
	}

	public static void vibrate(Context context, long milliseconds) {
		Vibrator vibrator = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator != null) {
			vibrator.vibrate(milliseconds);
		}

	}

	public static void showToastRes(Context ctx, int resId) {
		// A null context or an empty resource string shows nothing. The string is resolved twice,
		// once to check and once to show.
		if (ctx != null && !TextUtils.isEmpty(ctx.getString(resId))) {
			Toast.makeText(ctx, ctx.getString(resId), Toast.LENGTH_SHORT)
					.show();
		}
	}

	public static void showToast(Context ctx, String msg) {
		// Only the message is checked, so ctx must not be null when msg is non-empty.
		if (!TextUtils.isEmpty(msg)) {
			Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
		}
	}

	public static void showCenterToast(Context ctx, String msg) {
		if (!TextUtils.isEmpty(msg)) {
			Toast toast = Toast.makeText(ctx, msg, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}

	}

	public static int getDisplayWidth(Context ctx) {
		return ctx.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getDisplayHeight(Context ctx) {
		return ctx.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * 判断activity是否存活
	 */
	public static boolean isActivityAlive(Activity act) {
		// Checks only isFinishing, so a null or finishing activity counts as not alive.
		if (act != null && !act.isFinishing()) {
			return true;
		}
		return false;
	}

	public static void addImageKey(ImageView imageView, String imageUri,
			Set<String> imageKeys, ImageSize maxImageSize) {
		// Builds the key from the URI and the target size computed for this view, so
		// removeImagesFromCache can later evict the same entry.
		imageKeys
				.add(MemoryCacheUtils.generateKey(
						imageUri,
						ImageSizeUtils.defineTargetSizeForView(
								new ImageViewAware(imageView), maxImageSize)));
	}

	public static void removeImagesFromCache(Set<String> imageUrls) {
		// A null or empty set is a no-op.
		if (imageUrls != null && imageUrls.size() > 0) {
			MemoryCache memoryCache = ImageLoader.getInstance().getMemoryCache();
			for (String key : imageUrls) {
				MemoryCacheUtils.removeFromCache(key, memoryCache);
			}
		}

	}

	/**
	 * Swaps in place and returns the same list. Equal indices leave it unchanged, and an
	 * out-of-range index throws IndexOutOfBoundsException from get.
	 */
	public static <T> List<T> swapItems(List<T> list, int a, int b) {
		T atemp = list.get(a);
		list.set(a, list.get(b));
		list.set(b, atemp);
		return list;
	}
}
