/*
 * The environments an Mtop instance can target; ONLINE is its default.
 */
package mtopsdk.mtop.domain;

public enum EnvModeEnum {
    ONLINE, PREPARE, TEST
}
