/*
 * Handles the server reply to a request that marks a service as a favorite. A reply with a
 * positive id sets the flag on the shared Service. A non-positive id, or an error while the
 * activity lives, clears the flag, shows a toast chosen by network state and redraws the button as
 * not collected through the owning adapter.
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

class CollectCallback extends JsonTaskCallback {
  final Service service;
  final CollectServiceAdapter owner;
  final TextView view;

  CollectCallback(CollectServiceAdapter owner, Service service, TextView view) {
    this.owner = owner;
    this.service = service;
    this.view = view;
  }

  @Override
  public void onSuccess(Object result) {
    handleResult((CollectService) result);
  }

  public void handleResult(CollectService result) {
    // A positive id means the favorite record exists; zero or a negative id is treated as failure.
    if (result.id > 0) {
      service.isFavo = true;
    } else {
      revertFavorite();
    }
  }

  @Override
  public void onError(TaskError error) {
    // Errors are ignored once the activity is gone, so no toast or button update reaches a
    // finished screen; the cast expects the adapter's context to be an Activity.
    if (ImUtils.isActivityAlive((Activity) owner.mContext)) {
      revertFavorite();
    }
  }

  /**
   * Puts the service back to not collected; the toast text is the collect failure when online and
   * the network error when offline.
   */
  private void revertFavorite() {
    service.isFavo = false;
    if (ImUtils.isNetworkConnected(owner.mContext)) {
      owner.dialogHelper.showToast(owner.mContext.getString(LifeServiceStringIds.collect_service_failed));
    } else {
      owner.dialogHelper.showToast(owner.mContext.getString(LifeServiceStringIds.network_error));
    }
    owner.updateCollectButton(false, view);
  }
}
