/*
 * Callback told when a page becomes shown or hidden.
 */
package com.uc.searchbox.adapters;

public interface PageVisibilityListener {
        void onShown();

        void onHidden();
    }
