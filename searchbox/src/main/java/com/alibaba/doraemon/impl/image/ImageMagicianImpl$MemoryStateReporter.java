/*
 * Relays memory-cache state to the registered image event listeners. Bitmap allocation and
 * release, and byte fill and release, go out as process events 4 to 7 with a null view and the
 * size as the last argument. An overflow first makes the magician sweep its view pool. It is
 * forwarded only when that sweep returns at least one activity name.
 */
package com.alibaba.doraemon.impl.image;

import com.alibaba.doraemon.image.ImageEventListener;

class ImageMagicianImpl$MemoryStateReporter implements ImageMemoryStateListener {

        final ImageMagicianImpl outer;

        ImageMagicianImpl$MemoryStateReporter(ImageMagicianImpl outer) {
            this.outer = outer;
        }

        public void onMemoryOverflow(long dirtyMemSize, long maxMemSize) {
            // reportStates also flushes drawables of hidden views back to the cache, so the sweep
            // has effects even when nothing is forwarded.
            String[] appNames = outer.reportStates();
            if (appNames != null && appNames.length > 0) {
                this.notifyMemoryOverflow(dirtyMemSize, maxMemSize, appNames);
            }

        }

        public void onAllocateBitmap(String bindedUrl, long bitmapSize) {
            this.notifyBitmapEvent(4, bindedUrl, bitmapSize);
        }

        public void onReleaseBitmap(String bindedUrl, long bitmapSize) {
            this.notifyBitmapEvent(5, bindedUrl, bitmapSize);
        }

        public void onImageBytesFilled(String bindedUrl, long bytesSize) {
            this.notifyBitmapEvent(6, bindedUrl, bytesSize);
        }

        public void onImageBytesReleased(String bindedUrl, long bytesSize) {
            this.notifyBitmapEvent(7, bindedUrl, bytesSize);
        }

        private void notifyBitmapEvent(int id, String bindedUrl, long memoryDelta) {

            for (ImageEventListener listener : this.outer.mEventListeners) {
                if (listener != null) {
                    listener.onImageProcessListener(id, null, bindedUrl, memoryDelta);
                }
            }

        }

        private void notifyMemoryOverflow(long dirtyMemSize, long maxMemSize, String[] appNames) {
            for (ImageEventListener listener : this.outer.mEventListeners) {
                if (listener != null) {
                    listener.onMemoryOverflow(dirtyMemSize, maxMemSize, appNames);
                }
            }

        }

    }
