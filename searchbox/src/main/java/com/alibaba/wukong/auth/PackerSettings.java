package com.alibaba.wukong.auth;

/**
 * Packer settings.
 */
public final class PackerSettings {
    /**
     * true writes a Date as the 0xc1 extension with its milliseconds, false as a plain int64.
     */
    public static boolean dateAsExtension = true;

    private PackerSettings() {
    }
}
