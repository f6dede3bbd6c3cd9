/*
 * Sets the starting input mode after bindViews has finished.
 */
package com.uc.searchbox.lifeservice.order.send;

class InitialModeRunnable implements Runnable {
    final SendOrderController controller;

    InitialModeRunnable(SendOrderController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        // entry type 101 opens in text input mode
        if (controller.entryType == 101){
            // Each switch method acts only when the filter shows the opposite mode, so the
            // selection is forced first to make the switch run.
            controller.filterView.setIsVoiceSelect(true);
            controller.switchToTextInput(101);
        }else {
            controller.filterView.setIsVoiceSelect(false);
            controller.switchToVoice();
        }
    }
}
