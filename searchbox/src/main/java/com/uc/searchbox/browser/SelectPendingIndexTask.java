/*
 * Removes the window at the fragment's pending index, first resetting the field to -1 so the
 * pending request is consumed before removal runs.
 */
package com.uc.searchbox.browser;

class SelectPendingIndexTask implements Runnable {

        final MultiWindowFragment fragment;

        SelectPendingIndexTask(MultiWindowFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            int index = fragment.pendingIndex;
            fragment.pendingIndex = -1;
            fragment.removeWindow(index);
        }

    };
