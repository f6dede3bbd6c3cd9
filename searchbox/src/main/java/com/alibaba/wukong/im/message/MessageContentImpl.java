/*
 * Each content class names its JSON kind and adds its own fields after the shared "kind" and
 * "type" keys. read uses the kind to rebuild the matching class, and reads multi content
 * recursively. The media classes call super.write first, so url and size go in before their own
 * fields. Because org.json's put removes a key when the value is null, null strings are left out,
 * and opt reads a missing key back as null.
 */
package com.alibaba.wukong.im.message;


import com.alibaba.wukong.im.MessageContent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The content of a message. toString gives the JSON text the message table keeps, and fromString
 * reads it back.
 */
public class MessageContentImpl implements MessageContent {
    private static final long serialVersionUID = 1L;

    final int mType;

    public MessageContentImpl(int type) {
        mType = type;
    }

    @Override
    public int type() {
        return mType;
    }

    /**
     * The base writes nothing more, so a plain content keeps only its kind and type.
     */
    void write(JSONObject json) throws JSONException {
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("kind", kind());
            json.put("type", mType);
            // Any JSONException from the subclass turns the whole content into "{}". read gives
            // that back as a plain content of type -1, because both keys are missing.
            write(json);
        } catch (JSONException e) {
            return "{}";
        }
        return json.toString();
    }

    String kind() {
        return "base";
    }

    /**
     * The content kept as text; null text gives content of the type with nothing in it.
     */
    public static MessageContentImpl fromString(int type, String text) {
        // The type argument is used only when text is null or not valid JSON. Text that parses
        // takes its type from the stored "type" key.
        if (text == null) {
            return new MessageContentImpl(type);
        }
        try {
            return read(new JSONObject(text));
        } catch (JSONException e) {
            return new MessageContentImpl(type);
        }
    }

    static MessageContentImpl read(JSONObject json) throws JSONException {
        String kind = json.optString("kind");
        // A missing "type" gives -1. Only the custom, multi and unknown-kind branches use it,
        // because the other classes set a fixed type in their constructors.
        int type = json.optInt("type", -1);
        if ("text".equals(kind)) {
            return new TextContentImpl(opt(json, "text"), opt(json, "templateId"), strings(json.optJSONArray("templateData")));
        } else if ("image".equals(kind)) {
            // Raw image data is never written, so it comes back null. Width and height are not
            // stored either.
            return new ImageContentImpl(opt(json, "url"), json.optLong("size"), json.optInt("picType"),
                    json.optInt("fileType"), null, json.optInt("orientation"));
        } else if ("audio".equals(kind)) {
            // The key "volumns" must match the one write uses, spelling included.
            return new AudioContentImpl(opt(json, "url"), json.optLong("duration"), ints(json.optJSONArray("volumns")));
        } else if ("file".equals(kind)) {
            return new FileContentImpl(opt(json, "url"), json.optLong("size"), opt(json, "fileName"), opt(json, "fileType"));
        } else if ("link".equals(kind)) {
            return new LinkedContentImpl(opt(json, "url"), opt(json, "title"), opt(json, "text"), opt(json, "picUrl"),
                    map(json.optJSONObject("extension")));
        } else if ("custom".equals(kind)) {
            // A custom part keeps its stored type, which is separate from customType.
            return new CustomMessageContentImpl(type, json.optInt("customType"), opt(json, "url"), json.optLong("size"),
                    map(json.optJSONObject("extension")));
        } else if ("multi".equals(kind)) {
            MultiMessageContentImpl multi = new MultiMessageContentImpl(type);
            JSONArray parts = json.optJSONArray("contents");
            // Each part is read by the same method, so multi content inside multi content nests. A
            // part that is not a JSON object throws, and fromString then returns an empty content
            // of the type passed to it.
            for (int i = 0; parts != null && i < parts.length(); i++) {
                multi.add(read(parts.getJSONObject(i)));
            }
            return multi;
        }
        // An unknown or missing kind falls back to a plain content that carries only the type.
        return new MessageContentImpl(type);
    }

    private static String opt(JSONObject json, String key) {
        // isNull is true both for a missing key and for a JSON null, so both read as null. A value
        // that is not a string is coerced to its text.
        return json.isNull(key) ? null : json.optString(key, null);
    }

    private static List<String> strings(JSONArray array) throws JSONException {
        if (array == null) {
            return null;
        }
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getString(i));
        }
        return list;
    }

    private static List<Integer> ints(JSONArray array) throws JSONException {
        if (array == null) {
            return null;
        }
        List<Integer> list = new ArrayList<Integer>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getInt(i));
        }
        return list;
    }

    private static Map<String, String> map(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }
        Map<String, String> map = new HashMap<String, String>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // Every extension value is read back as a string, matching the Map of String that
            // write put in.
            map.put(key, json.getString(key));
        }
        return map;
    }

    public static class TextContentImpl extends MessageContentImpl implements TextContent {
        final String mText;
        final String mTemplateId;
        final List<String> mTemplateData;

        public TextContentImpl(String text, String templateId, List<String> templateData) {
            super(MessageContentType.TEXT);
            mText = text;
            mTemplateId = templateId;
            mTemplateData = templateData;
        }

        @Override
        public String text() {
            return mText;
        }

        @Override
        public String templateId() {
            return mTemplateId;
        }

        @Override
        public List<String> templateData() {
            return mTemplateData;
        }

        @Override
        String kind() {
            return "text";
        }

        @Override
        void write(JSONObject json) throws JSONException {
            json.put("text", mText);
            json.put("templateId", mTemplateId);
            if (mTemplateData != null) {
                // Template data is written only when present, so a null list reads back as null,
                // not as an empty list.
                json.put("templateData", new JSONArray(mTemplateData));
            }
        }
    }

    /**
     * Content that points to a file by url; the url is local until the file is uploaded.
     */
    public static class MediaContentImpl extends MessageContentImpl implements MediaContent {
        public String mUrl;
        public long mSize;

        public MediaContentImpl(int type, String url, long size) {
            super(type);
            mUrl = url;
            mSize = size;
        }

        @Override
        public String url() {
            return mUrl;
        }

        @Override
        public long size() {
            return mSize;
        }

        @Override
        void write(JSONObject json) throws JSONException {
            json.put("url", mUrl);
            json.put("size", mSize);
        }
    }

    public static class ImageContentImpl extends MediaContentImpl implements ImageContent {
        final int mPicType;
        final int mFileType;
        /**
         * Marked transient, and write leaves it out, so the raw bytes never reach the stored text.
         */
        final transient byte[] mData;
        final int mOrientation;

        public ImageContentImpl(String url, long size, int picType, int fileType, byte[] data, int orientation) {
            super(MessageContentType.IMAGE, url, size);
            mPicType = picType;
            mFileType = fileType;
            mData = data;
            mOrientation = orientation;
        }

        @Override
        public int fileType() {
            return mFileType;
        }

        @Override
        public int picType() {
            return mPicType;
        }

        @Override
        public byte[] getData() {
            return mData;
        }

        @Override
        public int getOrientation() {
            return mOrientation;
        }

        @Override
        public int getWidth() {
            // Width and height are always 0 here, because this class keeps neither.
            return 0;
        }

        @Override
        public int getHeight() {
            return 0;
        }

        @Override
        String kind() {
            return "image";
        }

        @Override
        void write(JSONObject json) throws JSONException {
            super.write(json);
            json.put("picType", mPicType);
            json.put("fileType", mFileType);
            json.put("orientation", mOrientation);
        }
    }

    public static class AudioContentImpl extends MediaContentImpl implements AudioContent {
        /**
         * These fields are not final, so the audio stream controller's finish can set the duration
         * and volumes after the message is built.
         */
        long mDuration;
        List<Integer> mVolumns;
        final transient byte[] mData;

        public AudioContentImpl(String url, long duration, List<Integer> volumns) {
            this(url, duration, volumns, null);
        }

        public AudioContentImpl(String url, long duration, List<Integer> volumns, byte[] data) {
            // Audio size is fixed at 0, and write still stores "size": 0.
            super(MessageContentType.AUDIO, url, 0);
            mDuration = duration;
            mVolumns = volumns;
            mData = data;
        }

        @Override
        public byte[] getData() {
            return mData;
        }

        @Override
        public long duration() {
            return mDuration;
        }

        @Override
        public List<Integer> volumns() {
            return mVolumns;
        }

        @Override
        String kind() {
            return "audio";
        }

        @Override
        void write(JSONObject json) throws JSONException {
            super.write(json);
            json.put("duration", mDuration);
            if (mVolumns != null) {
                // A null volume list is left out, so it reads back as null.
                json.put("volumns", new JSONArray(mVolumns));
            }
        }
    }

    public static class FileContentImpl extends MediaContentImpl implements FileContent {
        final String mFileName;
        final String mFileType;

        public FileContentImpl(String url, long size, String fileName, String fileType) {
            super(MessageContentType.FILE, url, size);
            mFileName = fileName;
            mFileType = fileType;
        }

        @Override
        public String fileName() {
            return mFileName;
        }

        @Override
        public String fileType() {
            return mFileType;
        }

        @Override
        String kind() {
            return "file";
        }

        @Override
        void write(JSONObject json) throws JSONException {
            super.write(json);
            json.put("fileName", mFileName);
            json.put("fileType", mFileType);
        }
    }

    public static class LinkedContentImpl extends MediaContentImpl implements LinkedContent {
        final String mTitle;
        final String mText;
        final String mPicUrl;
        final Map<String, String> mExtension;

        public LinkedContentImpl(String url, String title, String text, String picUrl, Map<String, String> extension) {
            // A link's size is always 0; its url is held in the media base.
            super(MessageContentType.LINKED, url, 0);
            mTitle = title;
            mText = text;
            mPicUrl = picUrl;
            mExtension = extension;
        }

        @Override
        public String title() {
            return mTitle;
        }

        @Override
        public String text() {
            return mText;
        }

        @Override
        public String picUrl() {
            return mPicUrl;
        }

        @Override
        public Map<String, String> extension() {
            return mExtension;
        }

        @Override
        String kind() {
            return "link";
        }

        @Override
        void write(JSONObject json) throws JSONException {
            super.write(json);
            json.put("title", mTitle);
            json.put("text", mText);
            json.put("picUrl", mPicUrl);
            if (mExtension != null) {
                json.put("extension", new JSONObject(mExtension));
            }
        }
    }

    /**
     * An app-defined part of a message: its own type, an optional file and string fields.
     */
    public static class CustomMessageContentImpl extends MediaContentImpl implements CustomMessageContent {
        final int mCustomType;
        final Map<String, String> mExtension;

        public CustomMessageContentImpl(int type, int customType, String url, long size, Map<String, String> extension) {
            // The type is passed through as given, not fixed, and buildMessage uses it as the type
            // of the wrapping multi content.
            super(type, url, size);
            mCustomType = customType;
            mExtension = extension;
        }

        @Override
        public int customType() {
            return mCustomType;
        }

        @Override
        public Map<String, String> extension() {
            return mExtension;
        }

        @Override
        String kind() {
            return "custom";
        }

        @Override
        void write(JSONObject json) throws JSONException {
            super.write(json);
            json.put("customType", mCustomType);
            if (mExtension != null) {
                json.put("extension", new JSONObject(mExtension));
            }
        }
    }

    public static class MultiMessageContentImpl extends MessageContentImpl implements MultiMessageContent {
        /**
         * contents() returns this list itself, so a caller that changes the returned list changes
         * this content.
         */
        final List<MessageContent> mContents = new ArrayList<MessageContent>();

        public MultiMessageContentImpl(int type) {
            super(type);
        }

        @Override
        public void add(MessageContent messageContent) {
            // Null parts are ignored, so size() counts only the parts that were actually added.
            if (messageContent != null) {
                mContents.add(messageContent);
            }
        }

        @Override
        public void remove(MessageContent messageContent) {
            // This removes the first part equal to the argument. None of these classes overrides
            // equals, so the argument must be the same object.
            mContents.remove(messageContent);
        }

        @Override
        public List<MessageContent> contents() {
            return mContents;
        }

        @Override
        public int size() {
            return mContents.size();
        }

        @Override
        String kind() {
            return "multi";
        }

        @Override
        void write(JSONObject json) throws JSONException {
            JSONArray parts = new JSONArray();
            for (MessageContent content : mContents) {
                // Each part is written through its own toString and parsed again. A part whose
                // write failed is stored as "{}" and reads back as a plain content of type -1.
                parts.put(new JSONObject(content.toString()));
            }
            json.put("contents", parts);
        }
    }
}
