/*
 * Declares an empty package-private class with no members.
 */
package com.uc.searchbox.lifeservice.im.util;

@SuppressWarnings("unused")
class Placeholder {
}
