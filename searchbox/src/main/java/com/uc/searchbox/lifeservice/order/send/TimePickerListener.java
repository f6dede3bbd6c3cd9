/*
 * Takes the date-time picker's choice. Its title is shown in the service-time view, and its
 * millisecond value is stored as selectedTime, replacing the 1L no-pick value that submitOrder
 * checks.
 */
package com.uc.searchbox.lifeservice.order.send;

import com.uc.searchbox.commonui.pickerview.OnTimeSelectedListener;

class TimePickerListener implements OnTimeSelectedListener {
    final SendOrderController controller;

    TimePickerListener(SendOrderController controller) {
        this.controller = controller;
    }

    @Override
    public void onTimeSelected(String title, long timeMillis) {
        controller.contentView.getServiceTimeTextView().setText(title);
        controller.selectedTime = timeMillis;
    }
}
