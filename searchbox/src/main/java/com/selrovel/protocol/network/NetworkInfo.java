/*
 * Empty public class with no fields or methods, so instances carry no state.
 */
package com.selrovel.protocol.network;

public class NetworkInfo {
}
