/*
 * Loads a native library from a copy unpacked into the app's private files directory. setup stores
 * the version, and then loadFromPlugin gets the files directory. extractLibIfMissing makes sure
 * lib<name>_<version>.so exists under <files>/<name>_BK, copying it from the class-loader resource
 * lib/x86 or lib/armeabi after deleting stale entries. Finally System.load loads that copy by its
 * absolute path. The context and version are static, so every instance uses the values from the
 * most recent constructor or setup call.
 */
package com.alipay.mobile.security.senative;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class NativeLibLoader {

	/**
	 * This is static and is replaced by every constructor call, so it always holds the context
	 * from the newest instance.
	 */
	private static Context mContext;
	private static String version = "";

	public NativeLibLoader(Context context) {
		mContext = context;
	}

	/**
	 * @name setup just only support 'x86' and 'armeabi'
	 * @return true if success, false on error
	 * @param name
	 *            the base name of the lib, it will search for lib[name].so in configured path.
	 * @param version
	 *            the version of the lib
	 */
	public boolean setup(String name, String version) {
		// Writes the shared static field, which both loadFromPlugin and extractLibIfMissing read
		// when they build the file name, so it must be set before they run.
		this.version = version;
		return loadFromPlugin(name);
	}

	private boolean loadFromPlugin(String name) {
		boolean ret = true;

		// For name "APSE" the private subdirectory is "APSE_BK".
		String mName = name + "_BK";
		// 资源文件及可写文件要放在data/data/<应用程序名>/files/<子目录>下，并且只有该应用程序的进程可以访问；filesDir=data/data/files
		File filesDir;
		try {
			filesDir = getFilesDirectory();
		} catch (FileNotFoundException e) {
			Log.e("SEProtect", e.toString());
			// Without a files directory no extraction or load is tried.
			return false;
		}

		// A load is tried only after the library file is known to exist or has just been copied.
		if (extractLibIfMissing(filesDir.toString(), mName, name)) {

			String libName = "lib" + name + '_' + version + ".so"; // libAPSE_1.0.so
			String mLibName = mName + File.separator + libName; // APSE_BK/libXXX.so

			// This path must match the destination that extractLibIfMissing builds from the same
			// parts, or the copied file will not be found.
			File libFile = new File(filesDir.toString() + File.separator + mLibName);  // data/data/files/APSE_BK/libXXX.so
			if (libFile.exists()) {
				try {
					// System.load needs an absolute path, which is why the full path under the
					// files directory is passed instead of the short name.
					System.load(libFile.toString());
				} catch (UnsatisfiedLinkError e) {
					Log.e("SEProtect", e.toString());
					ret = false;
				}
			} else {
				Log.d("SEProtect", String.format(Locale.ENGLISH, "error can't find %1$s lib in plugins_lib", name));
				ret = false;
			}
		} else {
			Log.e("SEProtect", String.format(Locale.ENGLISH, "error copy %1$s lib fail", name));
			ret = false;
		}
		return ret;
	}

	/**
	 * Deletes every entry directly under _path whose name starts with lib, which includes the
	 * target directory itself. For lib "APSE_BK" it also matches a sibling such as "APSE_BK2". Any
	 * exception, including the one thrown when listFiles returns null for an unreadable path, is
	 * only logged.
	 */
	private void cleanOldFiles(String _path, String lib) {
		try {
			File[] oldDirs = new File(_path).listFiles(new PrefixFileFilter(this, lib));
			for (File dir : oldDirs) {
				deleteRecursively(dir);
			}
		} catch (Exception ex) {
			Log.e("SEProtect", ex.toString());
		}

	}

	/**
	 * Deletes depth-first, removing children before their directory, because File.delete does not
	 * remove a directory that is not empty. The boolean results of delete are ignored.
	 */
	private void deleteRecursively(File fileOrDir) {

		// 此处增加对文件是否存在的判断。
		if (!fileOrDir.exists()) {
			Log.d("SEProtect", "\u93b5\ufffd\u57b9\u95c4\u3087\u6b91\u93c2\u56e6\u6b22\u6d93\u5d85\u74e8\u9366\ue7d2\u7d12\n");
		} else {

			if (fileOrDir.isFile()) {
				fileOrDir.delete();
			} else if (fileOrDir.isDirectory()) {
				File[] files = fileOrDir.listFiles();
				for (int i = 0; i < files.length; i++) {
					this.deleteRecursively(files[i]);
				}
				fileOrDir.delete();
			}
		}
	}

	private File getFilesDirectory() throws FileNotFoundException {
		return mContext.getFilesDir();
	}

	/**
	 * sysName is the files directory, dirName the _BK subdirectory, and soName the library base
	 * name. Returns true when the versioned .so is present afterwards or was copied successfully.
	 */
	private boolean extractLibIfMissing(final String sysName, final String dirName, final String soName) {
		// Only the primary ABI is checked. "x86" must match exactly, and any value that starts
		// with "armeabi", such as "armeabi-v7a", uses the armeabi copy. Others, such as
		// "arm64-v8a" or "x86_64", return false.
		String abi = Build.CPU_ABI;
		String address = null;

		String fileName = "lib" + soName + '_' + version + ".so";

		if ("x86".equals(abi)) {
			address = "lib/x86/" + fileName;
		} else if (abi.startsWith("armeabi")) {
			address = "lib/armeabi/" + fileName;
		} else {
			Log.e("SEProtect", "apse is not support for this mode");
			return false;
		}

		File destDirectory = new File(sysName + File.separator + dirName);
		File libToLoad = new File(destDirectory.toString() + File.separator + fileName);
		Log.d("SEProtect", "libSE:" + libToLoad.toString());

		// An existing file is reused as it is, with no check beyond its name. A new version string
		// gives a new file name, so that file is extracted again.
		if (libToLoad.exists()) {
			Log.d("SEProtect", "file " + libToLoad.toString() + " is exist");
			return true;
		} else {
			// Stale prefix-matching entries are removed first, and then the directory is recreated
			// so the copy has somewhere to go.
			cleanOldFiles(sysName, dirName);
			destDirectory.mkdirs();
			return copyResource(sysName, address, fileName, libToLoad);
		}
	}

	private boolean copyResource(final String sysName, final String address, final String fileName, final File destFile) {

		boolean ret = false;

		// The library is read as a class-loader resource at a path such as
		// lib/armeabi/libAPSE_1.0.so. A null stream means the resource is absent, and false is
		// returned.
		InputStream inputStream = NativeLibLoader.class.getClassLoader().getResourceAsStream(address);  // lib/armeabi/libAPSE_1.0.so

		if (inputStream != null) {
			// A null sysName is only logged, and the copy still goes ahead.
			if (sysName == null)
				Log.e("SEProtect", "apse file cann't be null...");
			ret = writeStream(inputStream, destFile);

			try {
				inputStream.close();
			} catch (IOException e) {
				Log.e("SEProtect", e.toString());
			}

		} else {
			Log.d("SEProtect", "error: can't find " + fileName + " in apk");
		}

		return ret;

	}

	/**
	 * Replaces destFile with the stream's bytes, copied in 512-byte chunks. Returns true only if
	 * both the copy and every close succeed.
	 */
	private boolean writeStream(final InputStream inputStream, final File destFile) {

		InputStream bufferedIn = null;
		FileOutputStream fileOut = null;
		BufferedOutputStream bos = null;

		boolean ret = false;
		byte[] buffer = new byte[512];
		try {
			if (destFile.exists()) {
				destFile.delete();
			}
			destFile.createNewFile();

			bufferedIn = new BufferedInputStream(inputStream);
			fileOut = new FileOutputStream(destFile);
			bos = new BufferedOutputStream(fileOut);

			int i;

			while ((i = bufferedIn.read(buffer)) != -1) {
				bos.write(buffer, 0, i);
			}
			// The buffered data is flushed here because the finally block closes fileOut before
			// bos, so bytes still buffered in bos would otherwise not reach the file.
			bos.flush();
			fileOut.flush();
			ret = true;
		} catch (FileNotFoundException e) {
			Log.e("SEProtect", e.toString());
		} catch (IOException e) {
			Log.e("SEProtect", e.toString());
		} finally {
			try {
				if (fileOut != null)
					fileOut.close();
				if (bufferedIn != null)
					bufferedIn.close();
				if (bos != null)
					bos.close();
			} catch (IOException e) {
				Log.e("SEProtect", e.toString());
				ret = false;
			}

		}

		// A failed or partial copy is deleted, so the existence check in extractLibIfMissing
		// cannot later accept a truncated library.
		if (!ret) {
			destFile.delete();
		}

		return ret;
	}

}
