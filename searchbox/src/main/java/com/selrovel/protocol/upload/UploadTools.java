/*
 * Helpers for uploads: the extension and media type of a file path, and turning the server's
 * "name=value;" response text into an UpResponse.
 */
package com.selrovel.protocol.upload;

import com.selrovel.protocol.media.MediaType;

import java.nio.charset.Charset;

final class UploadTools {
    private UploadTools() {
    }

    /**
     * The text after the last dot, lower case, or null.
     */
    static String getExtension(String path) {
        if (path == null) {
            return null;
        }
        int dot = path.lastIndexOf('.');
        // E.g. "a/b.JPG" gives "jpg"; "file." and "file" give null.
        return dot < 0 || dot == path.length() - 1 ? null : path.substring(dot + 1).toLowerCase();
    }

    static MediaType getMediaType(String path) {
        // A path with no extension yields FILE_OTHER.
        return MediaType.fromExtension(getExtension(path));
    }

    /**
     * The "up-resp" header holds "name=value" pairs split by ';': id, idx, frag, url1, url2, hd,
     * mi. Pairs in the payload, if any, come after.
     */
    static UpResponse parseResponse(String head, byte[] payload) {
        UpResponse response = new UpResponse();
        StringBuilder text = new StringBuilder(head == null ? "" : head);
        if (payload != null && payload.length > 0) {
            // The payload's pairs come after the header's, so a name present in both takes the
            // payload's value because later assignments win.
            text.append(';').append(new String(payload, Charset.forName("UTF-8")));
        }
        for (String pair : text.toString().split(";")) {
                int eq = pair.indexOf('=');
                // Pairs with no '=' or with an empty name are skipped; a value may contain '='
                // because only the first one splits.
                if (eq <= 0) {
                    continue;
                }
                String name = pair.substring(0, eq).trim();
                String value = pair.substring(eq + 1).trim();
                if ("id".equals(name)) {
                    response.taskId = value;
                } else if ("idx".equals(name)) {
                    // A non-numeric idx or frag throws NumberFormatException to the caller. E.g.
                    // "id=abc; idx=2;frag=65536" gives task id "abc", index 2 and fragment 65536;
                    // unknown names are ignored.
                    response.upIdx = Integer.parseInt(value);
                } else if ("frag".equals(name)) {
                    response.upFrag = Integer.parseInt(value);
                } else if ("url1".equals(name)) {
                    response.url1 = value;
                } else if ("url2".equals(name)) {
                    response.url2 = value;
                } else if ("hd".equals(name)) {
                    response.hd = value;
                } else if ("mi".equals(name)) {
                    response.mediaId = value;
                }
            }
        return response;
    }
}
