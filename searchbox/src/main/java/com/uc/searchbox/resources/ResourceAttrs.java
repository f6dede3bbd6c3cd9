/*
 * Final class with no members, so it holds no resource attributes.
 */
package com.uc.searchbox.resources;

public final class ResourceAttrs {
}
