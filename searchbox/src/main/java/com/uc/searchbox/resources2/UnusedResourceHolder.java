/*
 * Declares a public final class with no fields or methods of its own.
 */
package com.uc.searchbox.resources2;

public final class UnusedResourceHolder {
}
