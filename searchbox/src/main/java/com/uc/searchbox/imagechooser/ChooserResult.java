package com.uc.searchbox.imagechooser;

/**
 * One chosen image, copied into the PathHolder folder; the copy is shown, sent and later deleted.
 */
public class ChooserResult {
    private final String path;

    public ChooserResult(String path) {
        this.path = path;
    }

    public String getSourceUri() {
        return path;
    }

    public String getThumbnailPath() {
        return path;
    }

    public String getOutputPath() {
        return path;
    }
}
