/*
 * Stand-in for the push SDK's server mode (org.android.agoo.client.Mode); see
 * com.taobao.agoo.TaobaoRegister.
 */
package org.android.agoo.client;

public enum Mode {
    TAOBAO, PREVIEW, TEST
}
