/*
 * Installs the bundled category_info.txt into the files directory through AssetFileCopier and
 * parses its JSON into a CategoryList with the shared Gson instance. init must run before
 * loadCategoryList on a fresh install or there is no file to read.
 */
package com.uc.searchbox.skin;

import android.content.Context;

import com.uc.searchbox.baselib.task.GsonProvider;
import com.uc.searchbox.baselib.util2.FileUtils;
import com.uc.searchbox.engine.dto.service.CategoryList;

import java.io.File;

public class CategoryInfoLoader {

    public static void init(Context context) {
        // Raising this number above the stored one makes the next init overwrite the copy already
        // on disk.
        AssetFileCopier.copyAssetIfMissing(context, "category_info.txt", "category_info_db", 1443516903);
    }

    public static File getCategoryInfoFile(Context context) {
        File filesDir = context.getFilesDir();
        return filesDir != null ? new File(filesDir, "category_info.txt") : null;
    }

    public static CategoryList loadCategoryList(Context context) {
        File file = getCategoryInfoFile(context);
        if (file == null) {
            return null;
        }
        String content = FileUtils.readFile(file);
        // Null content from FileUtils.readFile is returned as a null list instead of being passed
        // to Gson.
        if (content == null) {
            return null;
        }
        return GsonProvider.getGson().fromJson(content, CategoryList.class);
    }
}
