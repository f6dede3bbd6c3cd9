/*
 * Installs the bundled city_info.txt through AssetFileCopier and parses its JSON into a
 * ProvinceList. A null files directory or null file content yields null.
 */
package com.uc.searchbox.skin;

import android.content.Context;

import com.uc.searchbox.baselib.task.GsonProvider;
import com.uc.searchbox.baselib.util2.FileUtils;
import com.uc.searchbox.engine.dto.lbs.ProvinceList;

import java.io.File;

public class CityInfoLoader {

    public static void init(Context context) {
        // Version 1 beats the -1 read when no version is stored, so the first call copies even if
        // the file already exists.
        AssetFileCopier.copyAssetIfMissing(context, "city_info.txt", "city_info_db", 1);
    }

    public static File getCityInfoFile(Context context) {
        File filesDir = context.getFilesDir();
        return filesDir != null ? new File(filesDir, "city_info.txt") : null;
    }

    public static ProvinceList loadCityList(Context context) {
        File file = getCityInfoFile(context);
        if (file == null) {
            return null;
        }
        String content = FileUtils.readFile(file);
        if (content == null) {
            return null;
        }
        return GsonProvider.getGson().fromJson(content, ProvinceList.class);
    }
}
