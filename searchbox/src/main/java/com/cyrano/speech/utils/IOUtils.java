/*
 * Copies three config files from the app's assets into a directory, and reads streams into
 * strings. copyConfigFromAsset writes each asset to a ".tmp" file through copy, renames it onto
 * its target, and reports success only when all three targets exist afterwards.
 */
package com.cyrano.speech.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class IOUtils {
	
	public static final String FBCONFIG = "fb.cfg";
	public static final String FTCONFIG = "ft.cfg";
	public static final String NNCONFIG = "nn.cfg";
	public static final String CONFIG = "config";

	/**
	 * Reads the stream to its end in 1024-byte chunks and decodes the bytes with the platform
	 * default charset. The stream is not closed here.
	 */
	public static String I2S(InputStream is) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		byte[] buffer = new byte[1024];
		int len = -1;
		while ((len = is.read(buffer)) != -1) {
			baos.write(buffer, 0, len);
		}

		buffer = baos.toByteArray();

		return new String(buffer);
	}

	/**
	 * Opening dest truncates any existing file before the named asset is streamed into it. Both
	 * streams are closed in finally blocks, even when a read or write fails.
	 */
	private static void copy(Context context, File dest, String from)
			throws IOException {
		FileOutputStream fos = new FileOutputStream(dest);
		try {
			InputStream is = context.getAssets().open(from);
			try {
				byte[] buffer = new byte[1024];
				int length = is.read(buffer);
				while (length > 0) {
					fos.write(buffer, 0, length);
					length = is.read(buffer);
				}
				fos.flush();
			} finally {
				is.close();
			}
		} finally {
			fos.close();
		}
	}

	/**
	 * Returns false as soon as any copy throws, and the files after it are left uncopied.
	 */
	public static boolean copyConfigFromAsset(Context context, File parent,	File fb, File ft, File nn) {
		try {
			File fbtmp = new File(parent, FBCONFIG + ".tmp");
			File fttmp = new File(parent, FTCONFIG + ".tmp");
			File nntmp = new File(parent, NNCONFIG + ".tmp");

			copy(context, fbtmp, FBCONFIG);
			fbtmp.renameTo(fb);

			copy(context, fttmp, FTCONFIG);
			fttmp.renameTo(ft);

			copy(context, nntmp, NNCONFIG);
			nntmp.renameTo(nn);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}

		// The check runs after the renames, so a target that already existed still counts.
		if (fb.exists() && ft.exists() && nn.exists()) {
			return true;
		}

		return false;
	}

}
