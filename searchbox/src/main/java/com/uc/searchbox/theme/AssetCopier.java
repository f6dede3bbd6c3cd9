/*
 * Loads a named asset into the cached search-entry preference, but only when the given version is
 * higher than the stored one. The stored version is updated before the asset is read.
 */
package com.uc.searchbox.theme;

import android.content.Context;
import android.content.res.AssetManager;

import com.uc.searchbox.baselib.util2.FileUtils;
import com.uc.searchbox.prefs.AppPrefs;

import java.io.IOException;
import java.io.InputStream;

public class AssetCopier {
	
	public static void copyAssetIfUpdated(final Context context,
			String assetName, int version) {

		boolean needCopy = false;
		int oldVersion = AppPrefs.getSearchEntryVersion(context);
		// An equal or lower version skips the copy entirely.
		if (version > oldVersion) {
			AppPrefs.setSearchEntryVersion(context, version);
			needCopy = true;
		}

		if (needCopy) {
			InputStream is = null;
			try {
				AssetManager am = context.getAssets();
				if (am != null) {
					is = am.open(assetName);
					// The whole asset is read as one string into preferences. An IOException is
					// ignored and leaves the previous cache as it was.
					AppPrefs.setCacheSearchEntry(context, FileUtils.readStreamToString(is));
				}
			} catch (IOException e) {
				// ignore
			} finally {
				// is stays null if there is no AssetManager, so this close must accept a null
				// stream.
				FileUtils.close(is);
			}
		}
	}
}
