/*
 * Holds the state shared by both upload tasks: request id, upload extra, endpoint, timeout and the
 * keys read from the result map. It also converts an UploaderExtra to and from a flat breakpoint
 * string. extra2String writes fourteen fields in a fixed order, each followed by the separator
 * character. string2Extra splits on that same character and reads the fields back by position, so
 * the two methods must change together.
 */
package com.alibaba.wukong.upload;

import android.text.TextUtils;

import com.alibaba.wukong.im.utils.Utils;
import com.selrovel.protocol.upload.UploaderExtra;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

abstract class UploaderTask {
    protected final String mRequestID;
    protected final UploaderExtra mInfo;
    public static final int UPLOAD_TIMEOUT = 30000;
    protected static final String UPLOAD_URL = "lws://lws.selrovel.com";
    protected static final String keyUpHd = "up-hd";
    protected static final String KeyUpUri = "up-uri";

    /**
     * Field separator for the breakpoint string; values are appended without escaping, so no field
     * may contain this character.
     */
    private static final char SEPARATE_CHAR = 1;

    public abstract void start();

    public abstract void addObserver(UploadObserver observer);

    public abstract void removeObserver(UploadObserver observer);

    public UploaderTask(String id, UploaderExtra info) {
        mRequestID = id;
        mInfo = info;
    }

    /**
     * A null extra or one with an empty file path counts as not resumable, so callers save no
     * breakpoint for it.
     */
    public boolean isUploaderExtraValid(UploaderExtra info) {
        boolean result = true;
        if (info == null) {
            result = false;

        } else if (TextUtils.isEmpty(info.getFilePath())) {
            result = false;
        }
        return result;
    }

    /**
     * Returns null for null input. StringBuilder writes a null String field as the text "null",
     * which string2Extra maps back to null for most text fields. An absent or empty parameter map
     * becomes an empty last field.
     */
    public static String extra2String(UploaderExtra info) {
        String result = null;
        if (info == null) {
            result = null;
        } else {
            StringBuilder builder = new StringBuilder(64);
            builder.append(info.getUserAgent()).append(SEPARATE_CHAR);
            builder.append(info.getToken()).append(SEPARATE_CHAR);
            builder.append(info.getFilePath()).append(SEPARATE_CHAR);
            builder.append(info.getUpId()).append(SEPARATE_CHAR);
            builder.append(info.getUpIdx()).append(SEPARATE_CHAR);
            builder.append(info.getUpFrag()).append(SEPARATE_CHAR);
            builder.append(info.getUip()).append(SEPARATE_CHAR);
            builder.append(info.getMimeType()).append(SEPARATE_CHAR);
            builder.append(info.isPrivate()).append(SEPARATE_CHAR);
            builder.append(info.isHd()).append(SEPARATE_CHAR);
            builder.append(info.isMediaId()).append(SEPARATE_CHAR);
            builder.append(info.isWebpToJpg()).append(SEPARATE_CHAR);
            builder.append(info.getPointsSet()).append(SEPARATE_CHAR);
            Map<String, String> params = info.getParameters();
            if (params != null && !params.isEmpty()) {
                String jsonString = Utils.toJson(info.getParameters());
                builder.append(jsonString).append(SEPARATE_CHAR);
            } else {
                builder.append("").append(SEPARATE_CHAR);
            }
            result = builder.toString();
        }
        return result;
    }

    private static String nullIfNullText(String item) {
        return "null".equals(item) ? null : item;
    }

    public static UploaderExtra string2Extra(String string) {
        UploaderExtra result = null;
        if (!TextUtils.isEmpty(string)) {
            List<String> items = new ArrayList<String>(12);
            int pos = 0;
            while (true) {
                // Only text ending in a separator becomes an item, so anything after the last
                // separator is ignored; a string from extra2String yields exactly fourteen items.
                int found = string.indexOf(SEPARATE_CHAR, pos);
                if (found == -1) {
                    break;
                }
                String item = string.substring(pos, found);
                items.add(item);
                pos = found + 1;
            }

            // Empty input or fewer than fourteen fields yields null rather than a partly filled
            // extra.
            if (items.size() < 14) {
                result = null;
            } else {
                result = new UploaderExtra();
                result.setUserAgent(nullIfNullText(items.get(0)));
                result.setToken(nullIfNullText(items.get(1)));
                // The file path is kept as stored, without mapping the text "null" back to null.
                result.setFilePath(items.get(2));
                result.setUpId(nullIfNullText(items.get(3)));
                result.setUpIdx(Utils.toInt(items.get(4)));
                result.setUpFrag(Utils.toInt(items.get(5)));
                result.setUip(Utils.toLong(items.get(6)));
                result.setMimeType(nullIfNullText(items.get(7)));

                // Any text other than exactly "true", including "null", reads as false.
                boolean temp = "true".equals(items.get(8));
                result.setPrivate(temp);
                temp = "true".equals(items.get(9));
                result.setHd(temp);
                temp = "true".equals(items.get(10));
                result.setMediaId(temp);
                temp = "true".equals(items.get(11));
                result.setWebpToJpg(temp);
                result.setPointsSet(Utils.toLong(items.get(12)));
                // The last field holds the parameter map as JSON; each entry of the parsed map is
                // added, and a null or empty result adds none.
                Map<String, String> extraMap = Utils.fromJson(items.get(13));
                if (extraMap != null && !extraMap.isEmpty()) {
                    for (Map.Entry<String, String> entry : extraMap.entrySet()) {
                        result.putParameter(entry.getKey(), entry.getValue());
                    }
                }
            }
        }
        return result;
    }
}
