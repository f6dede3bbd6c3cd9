/*
 * Declares a package-private class with no fields or methods.
 */
package com.uc.searchbox.commonui.ptr.header;

class EmptyHeader
{
}
