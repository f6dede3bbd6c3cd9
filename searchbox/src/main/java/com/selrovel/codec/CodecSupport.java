/*
 * Package-private class with no members or behaviour.
 */
package com.selrovel.codec;

class CodecSupport {
}
