/*
 * Handles the server reply to a request that removes a service from favorites. A reply flagged
 * success clears the flag on the shared Service. A failed reply, or an error while the activity
 * lives, sets it back to true, shows a toast chosen by network state and redraws the button as
 * collected through the owning adapter.
 */
package com.uc.searchbox.lifeservice.adapter;

import android.app.Activity;
import android.widget.TextView;

import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.engine.dto.service.CollectService;
import com.uc.searchbox.engine.dto.service.Service;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;
import com.uc.searchbox.lifeservice.im.util.ImUtils;

class UncollectCallback extends JsonTaskCallback {
  final Service service;
  final TextView view;
  final CollectServiceAdapter owner;

  UncollectCallback(CollectServiceAdapter owner, Service service, TextView view) {
    this.owner = owner;
    this.service = service;
    this.view = view;
  }

  @Override
  public void onSuccess(Object result) {
    handleResult((CollectService) result);
  }

  public void handleResult(CollectService result) {
    // Only the success flag is checked here, while collecting judges success by the returned id.
    if (result.success) {
      service.isFavo = false;
    } else {
      revertFavorite();
    }
  }

  @Override
  public void onError(TaskError error) {
    // Errors are ignored once the activity is gone; the cast expects the adapter's context to be
    // an Activity.
    if (ImUtils.isActivityAlive((Activity) owner.mContext)) {
      revertFavorite();
    }
  }

  /**
   * Restores the collected state; the toast text is the uncollect failure when online and the
   * network error when offline.
   */
  private void revertFavorite() {
    service.isFavo = true;
    if (ImUtils.isNetworkConnected(owner.mContext)) {
      owner.dialogHelper.showToast(owner.mContext.getString(LifeServiceStringIds.uncollect_service_failed));
    } else {
      owner.dialogHelper.showToast(owner.mContext.getString(LifeServiceStringIds.network_error));
    }
    owner.updateCollectButton(true, view);
  }
}
