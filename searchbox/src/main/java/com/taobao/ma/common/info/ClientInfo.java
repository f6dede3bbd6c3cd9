/*
 * Scan SDK piece (missing from the tree): the process-wide decoder object that DecoderRegistry
 * hands out.
 */
package com.taobao.ma.common.info;

public class ClientInfo {
}
