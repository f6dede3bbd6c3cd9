/*
 * Declares an empty public final class that has no members.
 */
package com.uc.searchbox.styleable;

public final class Constants {
}
