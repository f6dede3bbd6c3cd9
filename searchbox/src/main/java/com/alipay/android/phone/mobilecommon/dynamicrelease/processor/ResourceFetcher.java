/*
 * Writes a resource into the private directory named by SP_NAME as type_name, hashing the bytes
 * with MD5 while writing them. It then compares the hex digest with the expected md5 and returns
 * the file's absolute path.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.security.MessageDigest;

/**
 * Puts a release resource into a file: its inline content (Base64) or a download of its url,
 * checked against its md5 when one is given.
 */
final class ResourceFetcher {
	final Context context;

	ResourceFetcher(Context context) {
		this.context = context;
	}

	String fetch(ResourceInfo info) throws Exception {
		// The same type and name overwrite the earlier file, since FileOutputStream truncates it.
		File file = new File(context.getDir(DynamicReleaseProcessor.SP_NAME, Context.MODE_PRIVATE), info.type + "_" + info.name);
		MessageDigest digest = MessageDigest.getInstance("MD5");
		OutputStream out = new FileOutputStream(file);
		try {
			// Inline content wins; the url is read only when content is null or empty.
			if (!TextUtils.isEmpty(info.content)) {
				byte[] data = Base64.decode(info.content, Base64.DEFAULT);
				digest.update(data);
				out.write(data);
			} else {
				InputStream in = new URL(info.url).openStream();
				try {
					byte[] buffer = new byte[8192];
					for (int n; (n = in.read(buffer)) > 0;) {
						digest.update(buffer, 0, n);
						out.write(buffer, 0, n);
					}
				} finally {
					in.close();
				}
			}
		} finally {
			out.close();
		}
		StringBuilder md5 = new StringBuilder();
		for (byte b : digest.digest()) {
			// %02x treats a byte as unsigned, so byte -1 prints as "ff" and 10 as "0a".
			md5.append(String.format("%02x", b));
		}
		// A null or empty md5 skips the check; on a mismatch the file is deleted and the call
		// throws. Case is ignored, so "AB" matches "ab".
		if (!TextUtils.isEmpty(info.md5) && !info.md5.equalsIgnoreCase(md5.toString())) {
			file.delete();
			throw new IOException("md5 mismatch: " + info.name);
		}
		return file.getAbsolutePath();
	}
}
