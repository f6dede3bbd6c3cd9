package com.selrovel.protocol.media;

/**
 * Types of uploaded media; the name ends with the file extension.
 */
public enum MediaType {
    IMAGE_JPG(1), IMAGE_PNG(2), IMAGE_GIF(3), IMAGE_WEBP(4), IMAGE_BMP(5),
    AUDIO_AMR(10), AUDIO_AAC(11), AUDIO_MP3(12), VIDEO_MP4(20), FILE_OTHER(99);

    private final int value;

    MediaType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * The file extension, lower case.
     */
    public String extension() {
        return name().substring(name().indexOf('_') + 1).toLowerCase();
    }

    public static MediaType getMediaType(int value) throws MediaIdEncodingException {
        for (MediaType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        throw new MediaIdEncodingException("unknown media type " + value);
    }

    /**
     * The type of a file by its extension; FILE_OTHER when none matches.
     */
    public static MediaType fromExtension(String extension) {
        if (extension != null) {
            String ext = "jpeg".equalsIgnoreCase(extension) ? "JPG" : extension.toUpperCase();
            for (MediaType type : values()) {
                if (type.name().endsWith("_" + ext)) {
                    return type;
                }
            }
        }
        return FILE_OTHER;
    }
}
