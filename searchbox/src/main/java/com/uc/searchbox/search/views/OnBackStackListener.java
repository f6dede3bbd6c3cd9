/*
 * A single-method callback; onBackStack reports its result as a boolean.
 */
package com.uc.searchbox.search.views;

public interface OnBackStackListener {
    boolean onBackStack();
}
