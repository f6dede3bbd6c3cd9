/*
 * An empty package-private class that declares no fields or methods.
 */
package com.uc.searchbox.push;

class PushTagHolder {
}
