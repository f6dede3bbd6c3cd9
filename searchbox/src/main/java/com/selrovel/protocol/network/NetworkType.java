/*
 * Network kinds, each carrying a display label; fromLabel maps a label string back to its
 * constant.
 */
package com.selrovel.protocol.network;

public enum NetworkType {
    WIFI("wifi"),
    _2G("2G"),
    _3G("3G"),
    _4G("4G"),
    OTHER("Other"),
    NONE("None");

    public String label;

    private NetworkType(String label) {
        this.label = label;
    }

    /**
     * Case-sensitive linear search over values(); an unknown or null label yields OTHER, so "wifi"
     * gives WIFI but "WIFI" gives OTHER.
     */
    public static NetworkType fromLabel(String label) {
        NetworkType[] types;
        int length = (types = values()).length;

        for(int i = 0; i < length; ++i) {
            NetworkType type = types[i];
            if (type.label.equals(label)) {
                return type;
            }
        }

        return OTHER;
    }
}
