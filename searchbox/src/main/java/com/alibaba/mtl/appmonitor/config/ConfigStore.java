package com.alibaba.mtl.appmonitor.config;

/**
 * The monitor configuration in force.
 */
class ConfigStore {
    private static volatile String config;

    static void updateConfig(String newConfig) {
        config = newConfig;
    }
}
