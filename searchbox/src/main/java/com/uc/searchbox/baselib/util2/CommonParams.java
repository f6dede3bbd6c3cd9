package com.uc.searchbox.baselib.util2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.uc.searchbox.baselib.config.AppPrefs;
import com.ut.device.UTDevice;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * 客户端通用参数
 */
public class CommonParams {
	private static final String COMMON_PARAM_GI = "gi";
	private static final String COMMON_PARAM_PI = "pi";
	private static final String COMMON_PARAM_JB = "jb";
	private static final String COMMON_PARAM_NW = "nw";
	public static final String COMMON_PARAM_FR = "fr";
	private static final String COMMON_PARAM_DN = "dn";
	private static final String COMMON_PARAM_NT = "nt";

	private static String CHANNEL = null;
	private static String SIZE = null;
	private static String OS_INFO = null;
	private static String UC_COMMON_PARAMS = null;

	/** 根据手机获取UC公共参数 */
	public static String buildParamString(Context context, String expectedParams)  {
		// An empty or null filter means all seven keys: gi, pi, jb, nw, dn, fr, nt.
		if (TextUtils.isEmpty(expectedParams)) {
			expectedParams = "gipijbnwdnfrnt";
		}

		// Output follows filter order as key=value pairs joined by '&'. A repeated key is written
		// again, and if nothing matches the result is empty.
		StringBuilder builder = new StringBuilder();
		if (AppState.isDebugEnabled()) {
			Log.i("UCCommonParams", "filter: " + expectedParams);
		}

		// The filter is read as two-letter keys at even offsets, and an odd trailing letter is
		// ignored. For example, a length of 5 gives N = 4.
		int N = expectedParams.length() / 2 * 2;
		for (int i = 0; i < N; i += 2) {
			String key = null;
			String value = null;
			if (expectedParams.startsWith(COMMON_PARAM_GI, i)) {
				key = COMMON_PARAM_GI;
				value = LocationUtils.getLocationInfo(context);
				// No gi pair is written when no location value is returned.
				if (null == value) {
					key = null;
				}
			} else if (expectedParams.startsWith(COMMON_PARAM_PI, i)) {
				key = COMMON_PARAM_PI;
				value = StringUtils.urlEncode(getScreenSize(context));
			} else if (expectedParams.startsWith(COMMON_PARAM_JB, i)) {
				key = COMMON_PARAM_JB;
				value = "0";
			} else if (expectedParams.startsWith(COMMON_PARAM_NW, i)) {
				key = COMMON_PARAM_NW;
				int networkType = DeviceInfo.getNetworkGeneration();
				value = "0";
				// Type 1 maps to WIFI, 2 to 2G and 3 to 3G. Any other type sends "0".
				switch (networkType) {
					case 1: {
						value = "WIFI";
						break;
					}
					case 2: {
						value = "2G";
						break;
					}
					case 3: {
						value = "3G";
						break;
					}
					default: {
						value = "0";
						break;
					}
				}
			} else if (expectedParams.startsWith(COMMON_PARAM_NT, i)) {
				key = COMMON_PARAM_NT;
				value = String.valueOf(NetworkUtil.getNetworkType(context));
			}else if (expectedParams.startsWith(COMMON_PARAM_DN, i)) {
				//dn表示用户唯一标识
				key = COMMON_PARAM_DN;
				value = StringUtils.urlEncode(getUtdid(context));
			} else if (expectedParams.startsWith(COMMON_PARAM_FR, i)) {
				key = COMMON_PARAM_FR;
				value = "android";
			} else if (AppState.isDebugEnabled()) {
				Logger.warn("UCCommonParams", "Unknown param: " + expectedParams.substring(i, i + 2));
			}

			// Only the pi and dn values pass through urlEncode. The others are appended unchanged.
			if (key != null) {
				if (builder.length() > 0) {
					builder.append('&');
				}
				builder.append(key)
						.append("=")
						.append(value);
			}
		}
		return builder.toString();
	}

	public static String getAppName() {
		return "alisearchapp";
	}

    public static String getISP(Context context) {
        try {
            TelephonyManager telephonyManager = ((TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE));
            String IMSI = telephonyManager.getSubscriberId();
            // Returns null when the IMSI is empty, matches none of these prefixes, or the lookup
            // throws, for instance without phone-state permission.
            if (!TextUtils.isEmpty(IMSI)) {
                if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) {
                    return "中国移动";
                } else if (IMSI.startsWith("46001")) {
                    return "中国联通";
                } else if (IMSI.startsWith("46003")) {
                    return "中国电信";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

	public static String getParamVersion(){
		return "1";
	}


	public static String getDeviceId(Context context) {
		// Any exception from the telephony lookup reaches the caller.
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	/** 当前渠道 */
	public static String getChannel(Context context) {
		// Looked up in memory, then preferences, then assets, and an assets value is written back
		// to preferences. A null result stays uncached here, so the next call tries again.
		if (CHANNEL == null) {
			CHANNEL = AppPrefs.getChannel(context);
			if (CHANNEL == null) {
				CHANNEL = getChannelFromAssets(context);
				AppPrefs.setChannel(context, CHANNEL);
			}
		}
		return CHANNEL;
	}

	private static String getChannelFromAssets(Context context) {
		// Reads channel_id from the channel.config asset. Returns null if the asset is missing,
		// unreadable or lacks that key.
		String channel = null;
		AssetManager am = context.getAssets();
		InputStream is;
		BufferedReader reader = null;
		try {
			is = am.open("channel.config");
			reader = new BufferedReader(new InputStreamReader(is));
			Properties p = new Properties();
			p.load(reader);
			channel = p.getProperty("channel_id");
		} catch (IOException e) {
		} finally {
			FileUtils.close(reader);
		}
		return channel;
	}

	public static String getUtdid(Context context){
		// Kept after the first non-null result for the rest of the process.
		if(null == UDID){
			UDID = UTDevice.getUtdid(context);
		}

		return UDID;
	}

	private static String UDID = null;

	/** 当前工作网络类型 */
	public static String getNetworkTypeCode(Context context) {
		return String.valueOf(DeviceInfo.getNetworkGeneration());
	}

	/** 屏幕大小 */
	public static String getScreenSize(Context context) {
		// Computed once as width x height in pixels, e.g. "1080x1920". A later rotation does not
		// change the cached value.
		if (SIZE == null) {
			DisplayMetrics dm = new DisplayMetrics();
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			wm.getDefaultDisplay().getMetrics(dm);
			StringBuilder sb = new StringBuilder();
			sb.append(dm.widthPixels);
			sb.append("x");
			sb.append(dm.heightPixels);
			SIZE = sb.toString();
		}
		return SIZE;
	}

	/** 操作系统及系统版本 */
	public static String getOsName() {
		// Cached as BRAND, MODEL and RELEASE joined by single spaces.
		if (OS_INFO == null) {
			StringBuilder sb = new StringBuilder();
			sb.append(Build.BRAND);
			sb.append(" ");
			sb.append(Build.MODEL);
			sb.append(" ");
			sb.append(Build.VERSION.RELEASE);
			OS_INFO = sb.toString();
		}
		return OS_INFO;
	}

	public static String getChannelId(Context context) {
		return String.valueOf(AppVersion.getVersionCode(context));
	}

	/**客户端版本号*/
	public static String getVersionName(Context context) {
		// Stays empty when the package lookup fails.
		String versionName = "";
		PackageManager pm = context.getPackageManager();
		PackageInfo pi = null;
		try {
			pi = pm.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (pi != null) {
			versionName = pi.versionName;
		}
		return versionName;
	}

	/** 客户端UA */
	public static String getUserAgent() {
		return System.getProperty("http.agent");
	}

	private static String encodeOrNull(String s) {
		return s == null ? null : StringUtils.urlEncode(s);
	}

	/** 客户端CPU类型 */
	public static String getCpuName() {
		FileReader fr = null;
		BufferedReader br = null;
		try {
			fr = new FileReader("/proc/cpuinfo");
			br = new BufferedReader(fr);
			// Takes the text after the first colon and its whitespace on the first line, e.g.
			// "Processor\t: ARMv7" gives "ARMv7". File and read failures return "".
			String text = br.readLine();
			String[] array = text.split(":\\s+", 2);
			return array[1];
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			FileUtils.close(fr);
			FileUtils.close(br);
		}
		return "";
	}

	/** 反馈用的公共参数 */
	public static String buildExtendedParamString(Context context, String expectedParams) {
		if (TextUtils.isEmpty(expectedParams)) {
			// The default keys are gi, ss, jb, nw, dn, fr, ve, cu, mi, bi, ua, ei. There is no gi
			// branch in this method, so gi is skipped.
			expectedParams = "gissjbnwdnfrvecumibiuaei";
		}

		StringBuilder builder = new StringBuilder();
		if (AppState.isDebugEnabled()) {
			Log.i("UCCommonParams", "filter: " + expectedParams);
		}

		// Same two-letter parsing and '&' joining as getUCCommonParams. Here every value except
		// jb, nw and fr is URL-encoded.
		int N = expectedParams.length() / 2 * 2;
		for (int i = 0; i < N; i += 2) {
			String key = null;
			String value = null;
			if (expectedParams.startsWith("ss", i)) {
				key = "ss";
				value = StringUtils.urlEncode(getScreenSize(context));
			} else if (expectedParams.startsWith("jb", i)) {
				key = "jb";
				value = "0";
			} else if (expectedParams.startsWith("nw", i)) {
				key = "nw";
				int networkType = DeviceInfo.getNetworkGeneration();
				value = "0";
				switch (networkType) {
					case 1: {
						value = "WIFI";
						break;
					}
					case 2: {
						value = "2G";
						break;
					}
					case 3: {
						value = "3G";
						break;
					}
					default: {
						value = "0";
						break;
					}
				}
			} else if (expectedParams.startsWith("dn", i)) {
				key = "dn";
				value = StringUtils.urlEncode(getUtdid(context));
			} else if (expectedParams.startsWith("fr", i)) {
				key = "fr";
				value = "android";
			} else if (expectedParams.startsWith("ve", i)) {
				key = "ve";
				value = encodeOrNull(getVersionName(context));
			} else if (expectedParams.startsWith("cu", i)) {
				key = "cu";
				value = encodeOrNull(getCpuName());
			} else if (expectedParams.startsWith("mi", i)) {
				key = "mi";
				value = encodeOrNull(getOsName());
			} else if (expectedParams.startsWith("bi", i)) {
				key = "bi";
				value = encodeOrNull(getChannel(context));
			} else if (expectedParams.startsWith("ua", i)) {
				key = "ua";
				value = encodeOrNull(getUserAgent());
			} else if (expectedParams.startsWith("ei", i)) {
				key = "ei";
				try {
					value = encodeOrNull(getDeviceId(context));
				} catch (SecurityException e) {
					key = null;
				}
			} else if (AppState.isDebugEnabled()) {
				Logger.warn("UCCommonParams", "Unknown param: " + expectedParams.substring(i, i + 2));
			}

			if (key != null) {
				if (builder.length() > 0) {
					builder.append('&');
				}
				builder.append(key)
						.append("=")
						.append(value);
			}
		}
		return builder.toString();
	}
}
