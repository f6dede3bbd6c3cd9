/*
 * Links the chat-login flow started from the favorite service list back to that list's adapter:
 * progress shows when the request goes out and hides on hideLoading, errors go to the adapter's
 * dialog helper, and a received account id records a stats event.
 */
package com.uc.searchbox.lifeservice.adapter;

import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.lifeservice.im.ChatLoginListener;

class ContactDialogCallback implements ChatLoginListener  {

  final ServiceClickListener owner;

  ContactDialogCallback(ServiceClickListener owner) {
    this.owner = owner;
  }

  @Override
  public void onRequestSent() {
    owner.owner.dialogHelper.showProgress("");
  }

  @Override
  public void hideLoading() {
    owner.owner.dialogHelper.dismissProgress();
  }

  @Override
  public Object getRequestParam() {
    return null;
  }

  @Override
  public void onAccountId(long id) {
    StatsReportHelper.onEventWithLabel(owner.owner.mContext,
        "View_Dialogue", "从我收藏的服务列表进入");
  }

  @Override
  public void onError(TaskError error) {
    owner.owner.dialogHelper.showError(error);
  }

}
