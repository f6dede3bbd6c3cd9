/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.taobao.android.ssologinwrapper;

class SsoLoginPlaceholder {

}
