package com.alipay.mobile.security.senative;

import android.content.Context;

/**
 * APSE encryption Interface {@link #init(Object)}
 * {@link #encrypt(Object, byte[])} {@link #encryptAndSign(Object, byte[])} {@link #getErrorCode()} {@link #getVersion()}
 * {@link #delete(Object, String, int)} {@link #store(Object, String, byte[], int)}
 * <p>
 * In APSE usually need two parameters, one is the content, and another is container.
 * <ul>
 * <li>RAW encrytion
 * <li>Local encrytion
 * <li>Remote encrytion
 * </ul>
 */
public class APSE {

	public static APSE instance;

	public static boolean isLoad = false;

	// load the lib from jni
	static {
		// A failed system load is only logged. isLoad stays false, and getInstance then tries the
		// copy packed in the APK.
		try {
			System.loadLibrary("APSE_1.0");
			isLoad = true;
		} catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs once per process, on the first getInstance. The boolean from setup is not kept, and
	 * isLoad stays false.
	 */
	private void ensureLoaded(Context context) {
		if(!isLoad){
			NativeLibLoader loader = new NativeLibLoader(context);
			loader.setup("APSE", "1.0");
		}
	}

	/**
	 * Use only one instance model, lazy-evaluation
	 * 
	 * @return static instance
	 */
	public synchronized static APSE getInstance(Context context) {
		// The context is used only by the first call. Later calls return the existing instance and
		// ignore it.
		if (instance == null) {
			instance = new APSE();
			instance.ensureLoaded(context);
		}

		return instance;
	}

	private APSE() {
		// 防止被初始化
	}

	@Deprecated
	public native int getVersion();

	/**
	 * Non background
	 * 
	 * @param src
	 *            input raw string
	 */
	public native byte[] encrypt(Object src, byte[] seedKey);

	/**
	 * Signature
	 * 
	 * @param src
	 *            raw string
	 */
	public native byte[] encryptAndSign(Object src, byte[] seedKey);

	/**
	 * SignatureRds
	 * 
	 * @param src
	 *            raw string
	 */
	public native byte[] encryptAndSignRds(Object src, byte[] seedKey);

	/**
	 * Non background get error code
	 * 
	 * @return
	 */
	public native String getErrorCode();

	/**
	 * Delete the data in container
	 * 
	 * @param seedKey
	 * @param type
	 *            local or remote
	 * @return int
	 */
	public native int delete(Object seedKey, String containerName, int type);

	/**
	 * Store container
	 * 
	 * @param containerName
	 *            name
	 * @param inputBytes
	 *            byte array
	 * @param type
	 *            local or remote
	 */
	public native int store(Object seedKey, String containerName, byte[] inputBytes, int type);

	/**
	 * Read out from container
	 * 
	 * @return byte array
	 */
	public native byte[] load(Object seedKey, String containerName, int type);
	/**
	 * Init (Load config file)
	 */
	public native int init(Object seedKey);
}
