/*
 * Groups a timestamp, a nonce and a signature as plain public fields with no behaviour.
 */
package com.uc.searchbox.engine.dto.account;

public class LoginSignature {

    public long timestamp;

    public String nonce;

    public String signature;
}
