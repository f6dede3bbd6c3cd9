/*
 * Clears dataChanged, so the page transformer stops forcing full size on the current page and
 * cover scale on the others.
 */
package com.uc.searchbox.browser;

class ResetFlagRunnable implements Runnable {

        final MultiWindowFragment fragment;

        ResetFlagRunnable(MultiWindowFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            fragment.dataChanged = false;
        }

    };
