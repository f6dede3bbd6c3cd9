package com.alibaba.wukong.settings;

/**
 * A setting the server pushes to the client: a value under a module and a key.
 */
public interface CloudSetting {

    String getModuleName();

    String getKey();

    String getValue();

    EffectScopeType getEffectScope();

    /**
     * Effect scope of cloud setting
     */
    public enum EffectScopeType {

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

        private EffectScopeType(int value) {
            this.value = value;
        }

        /** Transform to protocol value */
        public int toValue() {
            return this.value;
        }

        /** Transform from protocol value */
        public static EffectScopeType fromValue(int value) {
            for (EffectScopeType type : EffectScopeType.values()) {
                if (type.toValue() == value) {
                    return type;
                }
            }
            return UNKNOWN;
        }
    }
}
