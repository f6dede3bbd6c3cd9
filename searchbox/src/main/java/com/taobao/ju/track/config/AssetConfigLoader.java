/*
 * Reads a CSV asset into named sections, each mapping column headers to one row's values. It
 * returns null when ConfigCsvUtil rejects the file name, the context is null, reading yields a
 * null header or row list, or any row's length differs from the header count. loadConfig opens the
 * asset twice, once for the headers and once for the rows. putSection then files each row twice,
 * under its _key value and under its _AndroidKey value, and a later entry with the same name
 * replaces an earlier one.
 */
package com.taobao.ju.track.config;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AssetConfigLoader {

    public Map<String, Map<String, String>> load(Context context, String filename) {
        return loadConfig(context, filename);
    }

    private Map<String, Map<String, String>> loadConfig(Context context, String filename) {
        if (ConfigCsvUtil.isConfigFile(filename)) {
            String[] headers = new String[0];
            Map<String, Map<String, String>> result = null;
            try {
                if (context != null) {
                    headers = ConfigCsvUtil.readHeaders(context.getAssets().open(filename));
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (headers == null) return result;
            }

            List<String[]> cvsList = null;
            try {
                if (context != null) {
                    cvsList = ConfigCsvUtil.readRows(context.getAssets().open(filename));
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (cvsList == null) return result;
            }
            result = new HashMap<String, Map<String, String>>();
            for (String[] data : cvsList) {
                // One mismatched row throws away every section already built, not only itself.
                if (headers.length == data.length) {
                    putSection(result, headers, data, "_key");
                    putSection(result, headers, data, "_AndroidKey");
                } else return null;
            }
            return result;
        }

        return null;
    }

    /**
     * With headers [_key, _AndroidKey, spm], row [[Home], H, x] and keyColumn _key, the result is
     * Home -> {_AndroidKey=H, spm=x}. The brackets around the name are stripped, the other key
     * column stays in the map as a value, and an empty name skips the row.
     */
    private void putSection(Map<String, Map<String, String>> result, String[] headers, String[] data, String keyColumn) {
        Map<String, String> headerMap = new HashMap<String, String>();
        String name = null;
        for (int i = 0; i < headers.length; i++) {
            if (keyColumn.equals(headers[i])) {
                if (null == name) {
                    name = data[i];
                }
            } else {
                headerMap.put(headers[i], data[i]);
            }
        }
        if (!TextUtils.isEmpty(name)) {
            if (name.startsWith("[") && name.endsWith("]")) {
                name = name.substring(1, name.length() - 1);
            }
            result.put(name, headerMap);
        }
    }

}
