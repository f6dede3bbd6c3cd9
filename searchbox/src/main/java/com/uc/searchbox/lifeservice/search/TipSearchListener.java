/*
 * Receives the AMap input-tip results requested in LocationTipTask.onPostExecute and applies them
 * to the fragment's suggestion adapter.
 */
package com.uc.searchbox.lifeservice.search;

import com.amap.api.services.help.Tip;
import com.uc.searchbox.baselib.util2.Logger;

import java.util.List;

class TipSearchListener implements com.amap.api.services.help.InputTipsListener {
    /**
     * The task supplies the cancel flag and the keyword, and through its fragment the adapter and
     * toSearchServices.
     */
    final LocationTipTask task;

    TipSearchListener(LocationTipTask paramLocationTipTask) {
        this.task = paramLocationTipTask;
    }

    /**
     * A cancelled task only logs. Code 0 replaces the suggestions, and any other code clears them.
     */
    @Override
    public void onTips(List<Tip> paramList, int paramInt) {
        if (this.task.isCancelled())
            Logger.debug("SearchFragment", "SearchFragment cancel search:" + this.task.keyword);
        else if (paramInt == 0)
            this.task.fragment.adapter.updateServices(this.task.fragment.toSearchServices(paramList));
        else
            this.task.fragment.adapter.clearServices();
    }
}
