package com.alibaba.wukong.settings;

/**
 * Effect scope of cloud setting
 */
public enum CloudSetting$EffectScopeType {

    /** Unknown settings */
    UNKNOWN(-1),

    /** Global settings, including client and server */
    ALL(0),

    /** Client settings only */
    CLIENT(1),

    /** Server settings only */
    SERVER(2);

    /**
     * This is the integer carried in the protocol. UNKNOWN uses -1.
     */
    private int value;

    private CloudSetting$EffectScopeType(int value) {
        this.value = value;
    }

    /** Transform to protocol value */
    public int toValue() {
        return this.value;
    }

    /** Transform from protocol value */
    public static CloudSetting$EffectScopeType fromValue(int value) {
        for (CloudSetting$EffectScopeType type : CloudSetting$EffectScopeType.values()) {
            if (type.toValue() == value) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
