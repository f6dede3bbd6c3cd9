/*
 * Static helpers for the patch manager: reading the app version, validating a patch file and
 * parsing its version code. They also cover reporting load results and reading the enabled flag in
 * the shared preferences file. isValidPatch compares a file's MD5 with the expected one, then
 * compares the patch's signing certificate with the app's own signature. The certificate step runs
 * through getPatchSignature and readEntryCertificates. getPatchSignature reuses one 8 KB read
 * buffer across calls, kept through a weak reference under bufferLock. getAppVersionName takes the
 * package name from an Application found by reflection on ActivityThread.
 */
package com.taobao.updatecenter.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.hotpatch.util.LogUtil;
import com.taobao.hotpatch.patch.PatchResult;
import com.taobao.hotpatch.util.HotPatchUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class UpdateCenterUtils {
	private static final char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd',
			'e', 'f' };
	/**
	 * Filled on first successful lookup; if the lookup returns null, the next call tries again.
	 */
	private static Application cachedApplication;
	private static final Object bufferLock = new Object();
	/**
	 * Holds the shared read buffer weakly so it can be collected when idle. A caller takes it out
	 * under the lock, so two calls never read into the same array at once.
	 */
	private static WeakReference bufferRef;

	private synchronized static Application getApplication() {
		if (null != cachedApplication) {
			return cachedApplication;
		}
		cachedApplication = loadApplicationReflectively();
		return cachedApplication;
	}

	/**
	 * 通过反射获取ActivityThread的mInitialApplication
	 * 
	 * @return
	 */
	private static Application loadApplicationReflectively() {
		Application application = null;
		try {
			Class activityThreadClass = Class.forName("android.app.ActivityThread");
			Method get = activityThreadClass.getDeclaredMethod("currentActivityThread", new Class[0]);
			Field Field = activityThreadClass.getDeclaredField("mInitialApplication");
			Field.setAccessible(true);
			application = (Application) Field.get(get.invoke(null, new Object[0]));
		} catch (Exception exception) {
			LogUtil.logException("hotpatch", exception);
		}
		return application;
	}

	/**
	 * Turns the first 16 bytes, the MD5 digest length, into 32 lowercase hex characters, high
	 * nibble first. Example: byte -85 (0xAB) becomes int 0xFFFFFFAB, and >>> 4 then & 0xf gives
	 * 0xa, producing "ab".
	 */
	private static final String toHexString(byte[] b) {
		char str[] = new char[16 * 2];
		int k = 0;
		for (int i = 0; i < 16; i++) {
			byte byte0 = b[i];
			str[k++] = hexDigits[byte0 >>> 4 & 0xf];
			str[k++] = hexDigits[byte0 & 0xf];
		}

		return new String(str);
	}

	/**
	 * Reads the file in 1 KB chunks through its channel and returns the hex MD5. It returns null
	 * for a null path or on any exception, including a missing file.
	 */
	private static String getFileMd5(String path) {
		String md5 = null;
		if (path == null) {
			return md5;
		}
		MessageDigest digest = null;
		FileInputStream in = null;
		FileChannel ch = null;
		try {
			int len = 0;
			digest = MessageDigest.getInstance("MD5");
			in = new FileInputStream(path);
			ch = in.getChannel();
			ByteBuffer bb = ByteBuffer.allocate(1024);
			do {
				len = ch.read(bb);
				if (len != -1) {
					digest.update(bb.array(), 0, len);
					// Rewinds the buffer so the next read fills it from the start; without this
					// the full buffer would make later reads return 0.
					bb.position(0);
					// Pauses 1 ms per chunk, so a 1 MB file (1024 chunks) takes at least about one
					// extra second.
					Thread.sleep(1);
				} else {
					// 完成，退出循环
					md5 = toHexString(digest.digest());

					break;
				}
			} while (true);
		} catch (Exception ex) {
			LogUtil.logException("hotpatch", ex);
		} finally {
			if (null != in) {
				try {
					in.close();
				} catch (IOException ioEx) {
					LogUtil.logException("hotpatch", ioEx);
				}
			}
			if (null != ch) {
				try {
					ch.close();
				} catch (IOException ioEx) {
					LogUtil.logException("hotpatch", ioEx);
				}
			}
		}
		return md5;
	}

	/**
	 * 通过解析补丁包获取 VersionCode
	 * 
	 * @param patchPath
	 * @return
	 */
	public static int getPatchVersionCode(String patchPath) {
		PackageInfo pInfo = null;
		int versionCode = 1;
		if (TextUtils.isEmpty(patchPath) || getPatchPackageInfo(patchPath) == null) {
			return versionCode;
		}

		pInfo = getPatchPackageInfo(patchPath);
		versionCode = pInfo.versionCode;
		LoggerFactory.getTraceLogger().debug("hotpatch", "isEnableHotPatch:" + versionCode);
		return versionCode;
	}

	/**
	 * Returns the first signature of the installed app as a char string, or null if the package
	 * lookup fails.
	 */
	private static String getAppSignature(Application context) {
		PackageManager pm = context.getPackageManager();
		String signatureStr = null;
		try {
			Signature[] sigs = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
			signatureStr = sigs[0].toCharsString();
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.logException("hotpatch", e);
		}
		return signatureStr;
	}

	/**
	 * 上报hotpatch补丁加载情况和失败原因
	 * 
	 * @param context
	 * @param isSuccess
	 * @param error
	 * @param info
	 * @param exception
	 */
	public static void logPatchLoad(Context context, boolean isSuccess, int error, String info, Throwable exception) {
		// 在失败信息后面附加上堆栈信息
		Log.d("hotpatch", (info + (null == exception ? "" : Log.getStackTraceString(exception))));
		// The crash flag is written only once; later crashes find it already true and skip the
		// write.
		if (error == PatchResult.LOAD_SO_CRASHED) {
			SharedPreferences settings = context.getSharedPreferences("hotpatch_filepath_md5_storage",
					Context.MODE_MULTI_PROCESS);
			SharedPreferences.Editor editor = settings.edit();
			boolean isDalvikCrashed = settings.getBoolean("is_trace_dvm_crash", false);
			if (!isDalvikCrashed) {
				editor.putBoolean("is_trace_dvm_crash", true);
				editor.apply();
			}
		}
		LogUtil.logLoadPatch(isSuccess, error, info, exception);
	}

	/**
	 * hotpatch是否可用
	 * 
	 * @return
	 */
	public static boolean isHotPatchEnabled(Application application) {
		SharedPreferences settings = application.getSharedPreferences("hotpatch_filepath_md5_storage",
				Context.MODE_MULTI_PROCESS);
		boolean isEnabled = settings.getBoolean("is_enable_hotpatch", true);
		LoggerFactory.getTraceLogger().debug("hotpatch", "isEnableHotPatch:" + isEnabled);
		return isEnabled && HotPatchUtils.isDeviceSupport(application);
	}

	/**
	 * 判断补丁是否能用
	 * 
	 * @param application
	 * @param patchFilePath
	 * @param md5
	 * @return
	 */
	public static boolean isValidPatch(Application application, String patchFilePath, String md5) {
		LoggerFactory.getTraceLogger().debug("hotpatch", "isValidPatch:" + patchFilePath);

		if (TextUtils.isEmpty(patchFilePath)) {
			return false;
		}

		File file = new File(patchFilePath);
		boolean isValid = false;
		if (file.exists()) {
			if (!TextUtils.isEmpty(md5)) {
				String thisMD5 = getFileMd5(patchFilePath);
				if (!TextUtils.isEmpty(thisMD5) && md5.equals(thisMD5)) {
					isValid = true;
				} else {
					LoggerFactory.getTraceLogger().warn("hotpatch",
							String.format("MD5校验失败，expectDM5:%s, thisMD5:%s", md5, thisMD5));
				}
			} else {
				// md5为空仍然可以使用
				isValid = true;
			}

			// MD5校验通过后再校验签名
			if (isValid) {
				final String expectedSignature = getAppSignature(application);
				final String patchSignature = getPatchSignature(patchFilePath);

				// A null patch signature, from unsigned, mixed-signed or unreadable APKs, always
				// fails the match.
				if (null != patchSignature && expectedSignature.equals(patchSignature)) {
					LoggerFactory.getTraceLogger().debug("hotpatch", "sign is match");
					isValid = true;
				} else {
					LoggerFactory.getTraceLogger().warn("hotpatch", "sign is not match");
					isValid = false;
				}

				if (!isValid) {
					LoggerFactory.getTraceLogger().warn("hotpatch", "签名校验失败");
				}
			}
			// 校验失败时，仅debug版本忽略校验结果
			if (!isValid) {
				if (HotPatchUtils.isDebuggable(application)) {
					LoggerFactory.getTraceLogger().warn("hotpatch", "debug模式，忽略校验结果");
					isValid = true;
				}
			}
		} else {
			LoggerFactory.getTraceLogger().warn("hotpatch", "文件不存在");
		}
		return isValid;
	}

	/**
	 * 获取补丁包的包信息
	 * 
	 * @param patchPath
	 * @return
	 */
	private final static PackageInfo getPatchPackageInfo(String patchPath) {
		PackageInfo packageInfo = null;
		try {
			ApkMetaParser parser = ApkMetaParser.parse(new File(patchPath));
			packageInfo = new PackageInfo();
			packageInfo.packageName = parser.packageName;
			packageInfo.versionCode = parser.versionCode;
			packageInfo.versionName = parser.versionName;

			packageInfo.applicationInfo = new ApplicationInfo();
			packageInfo.applicationInfo.metaData = parser.metaData;
		} catch (Exception e) {
			e.printStackTrace();
			packageInfo = null;
		}
		return packageInfo;
	}

	/**
	 * Every file entry outside META-INF/ must carry certificates, and each must match the first
	 * entry's set in count and members. It returns the first certificate as a Signature char
	 * string, or null otherwise.
	 */
	private static String getPatchSignature(String apkPath) {
		byte[] readBuffer = null;
		WeakReference readBufferRef;
		synchronized (bufferLock) {
			readBufferRef = bufferRef;
			if (readBufferRef != null) {
				bufferRef = null;
				readBuffer = (byte[]) readBufferRef.get();
			}
			if (readBuffer == null) {
				readBuffer = new byte[8192];
				readBufferRef = new WeakReference(readBuffer);
			}
		}
		Certificate[] certs = null;
		JarFile jarFile = null;
		try {

			jarFile = new JarFile(apkPath);

			Enumeration entries = jarFile.entries();
			while (entries.hasMoreElements()) {

				JarEntry je = (JarEntry) entries.nextElement();
				if (je.isDirectory())
					continue;

				// Entries under META-INF/ hold the signature files themselves and carry no
				// certificates, so checking them would wrongly fail.
				if (je.getName().startsWith("META-INF/"))
					continue;

				Certificate[] localCerts = readEntryCertificates(jarFile, je, readBuffer);

				if (null == localCerts)
					return null;
				else if (null == certs) {

					certs = localCerts;
				}
				else {

					boolean isTheSame = true;
					for (int i = 0; i < certs.length; i++) {
						boolean hasEntry = false;
						for (int j = 0; j < localCerts.length; j++) {
							if (certs[i] != null && certs[i].equals(localCerts[j])) {
								hasEntry = true;
								break;
							}
						}
						// The length check means a set that only contains the first set, with
						// extra certificates, still counts as different.
						if (!hasEntry || certs.length != localCerts.length) {
							isTheSame = false;
							break;
						}
					}

					if (!isTheSame)
						return null;
				}
			}
			jarFile.close();
			synchronized (bufferLock) {
				// The buffer goes back to the pool only here; the early null returns drop it, and
				// the next call allocates a new one.
				bufferRef = readBufferRef;
			}

			if (null != certs && certs.length > 0) {

				final int N = certs.length;
				final Signature[] sigs = new Signature[certs.length];
				for (int i = 0; i < N; i++) {
					sigs[i] = new Signature(certs[i].getEncoded());
				}

				return sigs[0].toCharsString();
			} else {
				return null;
			}
		} catch (Exception e) {
			LogUtil.logException("hotpatch", e);
			return null;
		} finally {
			if (null != jarFile) {
				try {
					jarFile.close();
				} catch (IOException ioEx) {
					LogUtil.logException("hotpatch", ioEx);
				}
			}
		}
	}

	/**
	 * JarEntry.getCertificates reports certificates only after the entry's data is read to the
	 * end, so the contents are read and discarded first. Any exception gives null.
	 */
	private static Certificate[] readEntryCertificates(JarFile jarFile, JarEntry entry, byte[] readBuffer) {
		Certificate[] certs = null;
		try {
			InputStream is = new BufferedInputStream(jarFile.getInputStream(entry));
			while (is.read(readBuffer, 0, readBuffer.length) != -1) {
			}
			is.close();
			certs = entry != null ? entry.getCertificates() : null;
		} catch (Exception e) {
			LoggerFactory.getTraceLogger().warn("hotpatch", "Exception reading " + entry.getName() + " in " + jarFile.getName());
			LogUtil.logException("hotpatch", e);

		}
		return certs;
	}

	
	/**
	 * The package name comes from the reflectively found Application, while the PackageManager
	 * comes from the argument. Failures give "", but a package with no versionName gives null.
	 */
	public static final String getAppVersionName(Application application) {
		String versionName = "";
		try {
			PackageInfo pi = application.getPackageManager().getPackageInfo(getApplication().getPackageName(), 0);
			versionName = pi.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}

}
