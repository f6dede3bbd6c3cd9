/*
 * Handles a tap on a share cell through three checks, each of which ends in a toast. A missing
 * model gives error 4, an unavailable target gives 5, and a target the model denies gives 6.
 * Otherwise it logs the click and shares a model that the target builds from the original.
 */
package com.uc.searchbox.commonui.share;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.uc.searchbox.commonui.share.log.ShareLogHelper;
import com.uc.searchbox.commonui.util.ToastUtils;

class ShareItemClickListener implements AdapterView.OnItemClickListener {

  final ShareActivity activity;

  ShareItemClickListener(ShareActivity shareActivity) {
    this.activity = shareActivity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    if(activity.shareModel == null){
      ToastUtils.makeToast(activity, ShareError.getMessage(activity, 4), Toast.LENGTH_SHORT);
      return;
    }

    // The cast works because ShareAdapter.getItem returns the controller's ShareTarget for that
    // position.
    ShareTarget target = (ShareTarget) parent.getAdapter().getItem(position);
    if (!target.isAvailable(activity)) {
      ToastUtils.makeToast(activity, ShareError.getMessage(activity,5), Toast.LENGTH_SHORT);
      return;
    }
    // The deny check comes after the availability check, so an unavailable target shows error 5
    // even if it is also denied.
    if (!activity.shareModel.containDenyTarget(target.getType())) {
      ShareLogHelper.logShareClick(target.getType());
      activity.shareManager.share(activity, target.createModel(activity.shareModel));
    } else {
      ToastUtils.makeToast(activity, ShareError.getMessage(activity,6), Toast.LENGTH_SHORT);
    }

  }
}
