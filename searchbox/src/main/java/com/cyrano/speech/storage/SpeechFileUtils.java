/*
 * Copies three configuration assets into the app's private config directory and records their
 * paths for the getters, which return null until prepareConfigFiles runs. Each asset goes to a
 * temporary file first and is then renamed into place. Also reads streams into UTF-8 strings and
 * appends text to a log file.
 */
package com.cyrano.speech.storage;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

public class SpeechFileUtils {

	/**
	 * prepareConfigFiles sets these paths even when copying fails, so a non-null path does not
	 * prove that the file exists.
	 */
	static String fbConfigPath;
	static String ftConfigPath;
	static String nnConfigPath;

	public static boolean prepareConfigFiles(Activity activity) {
		boolean success_fb = true;
		boolean success_ft = true;
		boolean success_nn = true;

		File configDir = activity.getDir("config", Context.MODE_PRIVATE);
		
		File configFb = new File(configDir, "fb.cfg");
		File configFt = new File(configDir, "ft.cfg");
		File configNn = new File(configDir, "nn.cfg");

		// An existing file is kept, so an asset is copied only when its target file is absent.
		if (!configFb.isFile()) {
			File configFbTemp = new File(configDir, "fb.cfg.tmp");
			copyAssetToFile(activity, configFbTemp, "fb.cfg");
			File orgConfigFb = new File(configDir, "fb.cfg.tmp");
			// If copyAssetToFile deleted the temp file after an error, renameTo fails and leaves
			// this flag false.
			success_fb = orgConfigFb.renameTo(configFb);
		}
		if (!configFt.isFile()) {
			File configFtTemp = new File(configDir, "ft.cfg.tmp");
			copyAssetToFile(activity, configFtTemp, "ft.cfg");
			File orgConfigFt = new File(configDir, "ft.cfg.tmp");
			success_ft = orgConfigFt.renameTo(configFt);
		}
		if (!configNn.isFile()) {
			File configNnTemp = new File(configDir, "nn.cfg.tmp");
			copyAssetToFile(activity, configNnTemp, "nn.cfg");
			File orgConfigNn = new File(configDir, "nn.cfg.tmp");
			success_nn = orgConfigNn.renameTo(configNn);
		}
		fbConfigPath = configFb.getPath();
		ftConfigPath = configFt.getPath();
		nnConfigPath = configNn.getPath();

		// if the config files exist and copy successfully
		return configFb.isFile() && configFt.isFile() && configNn.isFile()
				&& success_fb && success_ft && success_nn;
	}

	/**
	 * Streams an asset into dst in 1024-byte chunks. On any failure dst is deleted after both
	 * streams are closed, so no half-written file is left behind.
	 */
	private static void copyAssetToFile(Context context, File dst,
			String src) {
		InputStream is = null;
		OutputStream os = null;
		boolean ok = false;

		try {
			// The output is opened before the asset, so a missing asset still creates dst, which
			// the finally block then deletes.
			os = new FileOutputStream(dst);

			is = context.getAssets().open(src);
			byte[] buffer = new byte[1024];
			while (true) {
				int length = is.read(buffer);
				if (length == -1)
					break;
				os.write(buffer, 0, length);
			}
			ok = true;
		} catch (FileNotFoundException f) {
			f.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (!ok) {
				dst.delete();
			}
		}
	}

	/**
	 * Reads until end of stream, decodes the bytes as UTF-8, and returns null on a read error. The
	 * stream is left open.
	 */
	public static String inputStreamToString(InputStream is) {
		ByteArrayOutputStream bOutStream = new ByteArrayOutputStream();
		try {
			byte[] buf = new byte[1024];
			int len = -1;
			while ((len = is.read(buf)) != -1) {
				bOutStream.write(buf, 0, len);
			}
			byte[] data = bOutStream.toByteArray();
			try {
				return new String(data, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		} catch (IOException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * The log file sits at the root of external storage, and its path is computed once when the
	 * class is initialised.
	 */
	private static final String logPath = Environment
			.getExternalStorageDirectory().getPath() + "/CyranoSpeech.log";

	public static void writeLog(String stackTrace) {
		OutputStreamWriter outputWriter = null;
		BufferedWriter bufferedWriter = null;
		try {
			// Append mode adds each call's text at the end of the file, with no separator between
			// entries.
			outputWriter = new OutputStreamWriter(new FileOutputStream(logPath,
					true), "UTF-8");
			bufferedWriter = new BufferedWriter(outputWriter);
			bufferedWriter.write(stackTrace);
		} catch (FileNotFoundException f) {
			f.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// the buffered writer must be closed first so its content is flushed
			if (bufferedWriter != null) {
				try {
					bufferedWriter.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// This matters only if outputWriter opened but bufferedWriter was never built;
			// otherwise closing bufferedWriter has already closed outputWriter.
			if (outputWriter != null) {
				try {
					outputWriter.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public static  String getFbConfigPath(){
		return fbConfigPath;
	}
	
	public static String getFtConfigPath(){
		return ftConfigPath;
	}
	
	public static String getNnConfigPath(){
		return nnConfigPath;
	}

}
