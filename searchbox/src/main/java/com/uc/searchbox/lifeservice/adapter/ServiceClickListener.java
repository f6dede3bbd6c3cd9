/*
 * Handles a click on a favorited service. When no account is logged in or the service belongs to
 * another user, it records a stats event and opens a chat through ImHelper with login, with
 * progress and errors reported by ContactDialogCallback. Otherwise it opens the service's own
 * detail page.
 */
package com.uc.searchbox.lifeservice.adapter;

import android.app.Activity;
import android.view.View;

import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.engine.dto.account.AccountInfo;
import com.uc.searchbox.engine.dto.service.Service;
import com.uc.searchbox.lifeservice.fragment.MyServiceDetailFragment;
import com.uc.searchbox.lifeservice.im.ImHelper;
import com.uc.searchbox.lifeservice.login.LoginHelper;

class ServiceClickListener implements View.OnClickListener {
  final Service service;
  final CollectServiceAdapter owner;

  ServiceClickListener(CollectServiceAdapter owner, Service service) {
    this.owner = owner;
    this.service = service;
  }

  @Override
  public void onClick(View v) {
    AccountInfo info = LoginHelper.getAccountInfo();
    // A null account counts as not the owner, so logged-out users take the chat path.
    if (info == null || info.uid != service.uid){
      StatsReportHelper.onEventWithLabel(owner.mContext,
          "View_Dialogue", "从我收藏的服务列表进入");
      // The adapter's context is cast to Activity, so the adapter must be built with one.
      ImHelper.openChatWithLogin((Activity) owner.mContext,
          service.servicePhone, service.serviceId, service.sourceId, service.serviceProvider,
          new ContactDialogCallback(this),
          "服务列表页点联系");
    } else {
      // the user's own service opens its detail page instead of a chat
      MyServiceDetailFragment.startDetailWithId(service.serviceId, false, 101,
          (Activity) owner.mContext);
    }
  }
}
