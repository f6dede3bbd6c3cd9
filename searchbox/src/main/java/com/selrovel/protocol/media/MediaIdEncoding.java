/*
 * Converts a MediaId to and from compact text and builds file names and URLs from it. Encoding
 * writes a header byte, the type value, the sequence and, for sized ids, burn, height, width and
 * angle as big-endian bytes, then Base64-encodes them url-safe; decoding reverses the Base64 and
 * hands the bytes to MediaIdUnpacker. One shared instance holds the two domains, and
 * mediaIdEncoding replaces it.
 */
package com.selrovel.protocol.media;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Media ids as text: the packed MediaId in url-safe Base64, read by MediaIdUnpacker. Images are
 * served as "id_size_mode.ext" from the http domain, other files as "id.ext".
 */
public class MediaIdEncoding {
    /**
     * volatile so that an instance installed by mediaIdEncoding is seen by threads calling
     * mediaUrlEncoding.
     */
    private static volatile MediaIdEncoding urlEncoding = new MediaIdEncoding();

    private String httpDomain = "http://media.example";
    private String tfsDomain = "http://tfs.example";

    public static MediaIdEncoding mediaUrlEncoding() {
        return urlEncoding;
    }

    /**
     * Installs a new shared instance on every call; a null argument keeps the default for that
     * domain.
     */
    public static MediaIdEncoding mediaIdEncoding(String httpDomain, String tfsDomain) {
        MediaIdEncoding encoding = new MediaIdEncoding();
        if (httpDomain != null) {
            encoding.httpDomain = httpDomain;
        }
        if (tfsDomain != null) {
            encoding.tfsDomain = tfsDomain;
        }
        urlEncoding = encoding;
        return encoding;
    }

    public String encodingMediaId(MediaId mediaId) throws MediaIdEncodingException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            // An id counts as sized when width or height is positive, burn is set, or angle is 0
            // or more; the default angle of -1 means no angle is written.
            boolean sized = mediaId.getWidth() > 0 || mediaId.getHeight() > 0 || mediaId.isBurn() || mediaId.getAngle() >= 0;
            // The low bits of the header byte are 5 for sized ids and 2 otherwise.
            out.writeByte(0x90 | (sized ? 5 : 2));
            writeDigit(out, mediaId.getType().getValue());
            writeDigit(out, mediaId.getSequence());
            if (sized) {
                if (mediaId.isBurn()) {
                    // This byte is written only for burn ids, so its presence alone marks the
                    // flag.
                    out.writeByte(0xC3);
                }
                writeDigit(out, mediaId.getHeight());
                writeDigit(out, mediaId.getWidth());
                if (mediaId.getAngle() >= 0) {
                    out.writeByte(mediaId.getAngle());
                }
            }
            // Url-safe with no wrapping and no padding; mediaIdDecoding must decode with the same
            // flags.
            return Base64.encodeToString(bytes.toByteArray(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        } catch (IOException e) {
            throw new MediaIdEncodingException(e);
        }
    }

    public MediaId mediaIdDecoding(String mediaId) throws MediaIdEncodingException {
        try {
            // Base64 errors (IllegalArgumentException) and read errors (IOException) both become
            // MediaIdEncodingException.
            return new MediaIdUnpacker(Base64.decode(mediaId, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING)).unpack();
        } catch (IOException | IllegalArgumentException e) {
            throw new MediaIdEncodingException(e);
        }
    }

    /**
     * The http url of the file; size such as "100x100" picks a scaled image, crop a cropped one.
     */
    public String mediaIdToUrlWithParas(String mediaId, String size, boolean tfs, boolean crop) throws MediaIdEncodingException {
        // The id is decoded to learn its type and size, while the given string is reused as the
        // file name stem.
        MediaId id = mediaIdDecoding(mediaId);
        String domain = tfs ? tfsDomain : httpDomain;
        return domain + "/" + fileName(id, mediaId, size, crop);
    }

    public String getMediaFileName(MediaId mediaId, String mediaStr, String size) throws MediaIdEncodingException {
        // A supplied media string is used as is; otherwise the MediaId is encoded.
        String id = mediaStr != null ? mediaStr : encodingMediaId(mediaId);
        return fileName(mediaId, id, size, false);
    }

    private String fileName(MediaId mediaId, String id, String size, boolean crop) {
        StringBuilder name = new StringBuilder(id);
        if (mediaId.getType().name().startsWith("IMAGE")) {
            // Only image types get size and mode; e.g. a 640x480 JPG id with no size and crop
            // false gives "id_640x480_o.jpg", and size "100x100" with crop true gives
            // "id_100x100_c.jpg".
            name.append('_').append(size != null ? size : mediaId.getWidth() + "x" + mediaId.getHeight());
            name.append('_').append(crop ? 'c' : 'o');
        }
        return name.append('.').append(mediaId.getType().extension()).toString();
    }

    private static void writeDigit(DataOutputStream out, long value) throws IOException {
        // E.g. 100 takes one byte; 300 takes three, the marker then 0x01 0x2C; 70000 or any
        // negative int takes five, and larger longs take nine.
        if (value >= 0 && value < 128) {
            out.writeByte((int) value);
        } else if (value >= 0 && value < 65536) {
            out.writeByte(0xcd);
            out.writeShort((int) value);
        } else if (value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE) {
            out.writeByte(0xd2);
            out.writeInt((int) value);
        } else {
            out.writeByte(0xd3);
            out.writeLong(value);
        }
    }
}
