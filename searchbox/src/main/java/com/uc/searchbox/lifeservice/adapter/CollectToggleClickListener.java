/*
 * Toggles a service's collected state from its button, using the button text itself as the state.
 * It updates the button first and then starts the matching task.
 */
package com.uc.searchbox.lifeservice.adapter;

import android.view.View;
import android.widget.TextView;

import com.uc.searchbox.engine.dto.service.Service;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;

class CollectToggleClickListener implements View.OnClickListener {

    final Service service;
    final CollectServiceAdapter outer;
    CollectToggleClickListener(CollectServiceAdapter outer,Service service) {
        this.outer = outer;
        this.service = service;
    }

    @Override
    public void onClick(View v) {
        TextView btn = (TextView) v;
        // Text equal to neither the collected string nor the collect string falls through both
        // checks, and the click does nothing.
        if (outer.mContext.getString(LifeServiceStringIds.collected_service).equals(btn.getText().toString())) {
            outer.updateCollectButton(false, btn);
            outer.cancelCollect(service,btn);
        } else if (outer.mContext.getString(LifeServiceStringIds.collect_service)
                .equals(btn.getText().toString())) {
            outer.updateCollectButton(true, btn);
            outer.collect(service,btn);
        }
    }
}
