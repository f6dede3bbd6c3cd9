/*
 * Sends clicks from the title bar's cancel and confirm items and from the service-time field to
 * the controller. Clicks that UiUtils.isFastClick reports are dropped.
 */
package com.uc.searchbox.lifeservice.order.send;

import android.view.View;

import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.util.UiUtils;

class NavClickListener implements View.OnClickListener {
    final SendOrderController controller;

    NavClickListener(SendOrderController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        if(!UiUtils.isFastClick()) {
            // All three views share this listener, so their ids, set in
            // SendOrderController.initData, are the only way to tell them apart.
            if (v.getId() == LifeServiceViewIds.left_nav_bar_item) {
                controller.onNavCancel();
            } else if (v.getId() == LifeServiceViewIds.right_nav_bar_item) {
                controller.onNavConfirm();
            }else if (v.getId()==LifeServiceViewIds.order_service_time){
                // The picker exists only when initData had a content view. The service-time view
                // is passed to show.
                if (controller.timePicker!=null) {
                    controller.timePicker.show(controller.contentView.getServiceTimeTextView());
                }
            }
        }
    }
}
