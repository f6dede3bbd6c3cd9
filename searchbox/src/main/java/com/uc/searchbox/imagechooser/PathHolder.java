package com.uc.searchbox.imagechooser;

/**
 * The folder that new photos are taken into.
 */
public class PathHolder {
    private static String path;

    public static String getPath() {
        return path;
    }

    public static void setPath(String path) {
        PathHolder.path = path;
    }
}
