/*
 * Holds the views of one row in the own-services list and handles clicks on that row's links,
 * order button and pictures, dispatching on the view id. Each click records a stats event and then
 * does one of three things: starts a request, launches another screen, or shows a dialog. Picture
 * and limit-price clicks are guarded against fast repeats. Requests first show the adapter's
 * cancelable progress, then report back through callback objects that receive this holder. The
 * row's data is read from service, which the adapter sets after each bind.
 */
package com.uc.searchbox.lifeservice.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.uc.searchbox.base.BaseFragmentActivity;
import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.commonui.dialog.CommonDialog;
import com.uc.searchbox.engine.dto.service.Service;
import com.uc.searchbox.engine.request3.OpenServiceTask;
import com.uc.searchbox.engine.request3.ServiceExposureTask;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.fragment.ImageBrowserFragment;
import com.uc.searchbox.lifeservice.fragment.LimitPriceFragment;
import com.uc.searchbox.lifeservice.util.UiUtils;
import com.uc.searchbox.lifeservice.view.SquareImageView;

class MyServiceViewHolder implements View.OnClickListener {
    final UserServiceAdapter adapter;
    /**
     * The adapter's getView assigns this right after binding, and every click branch and callback
     * reads the row's data from it.
     */
    Service service;

    ImageView statusIcon;
    TextView statusText;
    TextView otherInfoText;
    TextView titleText;
    TextView verificationText;
    TextView descriptionText;
    TextView viewersText;

    TextView priceText;
    TextView discountPriceText;
    View discountContainer;
    TextView countDownText;

    Button actionButton;
    TextView exposeText;
    TextView limitPriceText;

    View picListContainer;
    SquareImageView picView0;
    SquareImageView picView1;
    SquareImageView picView2;

    MyServiceViewHolder(UserServiceAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == LifeServiceViewIds.tv_service_expose) {
            StatsReportHelper.onEventWithLabel(AppState.getAppContext(), "View_Myservice", "服务曝光");
            // An already exposed service only gets a toast, and no request is sent.
            if (this.service.serviceExposure) {
                this.adapter.loadingController.toast(v.getResources().getString(LifeServiceStringIds.service_exposure_disable_hint));
                return;
            }
            // The progress is shown before the task starts so that cancelling it can cancel the
            // task through ExposureCancelListener.
            this.adapter.loadingController.showProgress(true, new ExposureCancelListener(this));
            ServiceExposureTask task = new ServiceExposureTask(service.serviceId, new ExposeRequestCallback(this, v));
            task.deliverResult("UserServiceListAdapter");
        } else if (i == LifeServiceViewIds.tv_service_limit_price) {
            if (!UiUtils.isFastClick()) {
                StatsReportHelper.onEventWithLabel(AppState.getAppContext(), "View_Myservice", "限时特价");
                // Recording this holder lets the receiver apply the limit-price result to this
                // row. The receiver is registered before the screen opens.
                adapter.pendingHolder = this;
                adapter.registerReceiver(v.getContext());
                // The cast requires the row's context to be a BaseFragmentActivity; any other
                // context throws ClassCastException.
                LimitPriceFragment.launch(service.serviceId, (BaseFragmentActivity) v.getContext());
            }
        } else if (i == LifeServiceViewIds.btn_action) {
            if (service.serviceOpen) {
                StatsReportHelper.onEventWithLabel(AppState.getAppContext(), "View_Myservice", "停止接单");
            } else {
                StatsReportHelper.onEventWithLabel(AppState.getAppContext(), "View_Myservice", "开始接单");
            }
            // Stopping an open service asks for confirmation and toggles only from the OK button.
            // Opening a closed service toggles at once.
            if (service.serviceOpen) {
                CommonDialog dialog = new CommonDialog(v.getContext());
                dialog.setTitle(LifeServiceStringIds.stop_for_order);
                dialog.setMessageRes(LifeServiceStringIds.stop_for_order_hint);
                dialog.setPositiveButton(LifeServiceStringIds.ok, new StopOrderConfirmListener(this));
                dialog.setCancelButton(LifeServiceStringIds.cancel, null);
                dialog.show();
            } else {
                toggleOrderStatus();
            }
        } else if (i == LifeServiceViewIds.iv_service_pic_0) {
            if (!UiUtils.isFastClick()) {
                StatsReportHelper.onEventWithLabel(AppState.getAppContext(), "View_Myservice", "点击图片进入大图模式");
                ImageBrowserFragment.launchUrls(this.service.servicePicList, 0, false, v.getContext());
            }
        } else if (i == LifeServiceViewIds.iv_service_pic_1) {
            if (!UiUtils.isFastClick()) {
                StatsReportHelper.onEventWithLabel(AppState.getAppContext(), "View_Myservice", "点击图片进入大图模式");
                ImageBrowserFragment.launchUrls(this.service.servicePicList, 1, false, v.getContext());
            }
        } else if (i == LifeServiceViewIds.iv_service_pic_2 && !UiUtils.isFastClick()) {
            StatsReportHelper.onEventWithLabel(AppState.getAppContext(), "View_Myservice", "点击图片进入大图模式");
            ImageBrowserFragment.launchUrls(this.service.servicePicList, 2, false, v.getContext());
        }
    }

    /**
     * Shows the cancelable progress and sends a request for the opposite of the current open
     * state. For example, serviceOpen true asks to close. The local flag is not changed here.
     */
    final void toggleOrderStatus() {
        this.adapter.loadingController.showProgress(true, new ServiceCancelListener(this));
        OpenServiceTask task = new OpenServiceTask(this.service.serviceId, !this.service.serviceOpen, new ServiceToggleCallback(this));
        task.deliverResult("UserServiceListAdapter");
    }
}
