/*
 * Runnable that sets the target's drag state to 0 when run, so the reset can be posted for later
 * instead of done inline.
 */
package com.uc.searchbox.camera.slidinguppanel;

class DragStateResetRunnable implements Runnable {

    final DragStateTarget dragTarget;

    DragStateResetRunnable(DragStateTarget dragTarget) {
        this.dragTarget = dragTarget;
    }

    @Override
    public void run() {
        // Reset the drag state to idle
        dragTarget.setDragState(0);
    }
}
