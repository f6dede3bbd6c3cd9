/*
 * Lists three login environments; Login.init keeps the chosen one in a static field.
 */
package com.taobao.login4android.constants;

public enum LoginEnvType {
    ONLINE, PRE, DEV
}
