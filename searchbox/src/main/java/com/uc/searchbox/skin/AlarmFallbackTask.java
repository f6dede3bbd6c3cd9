/*
 * Continues activation with zero coordinates and no description or city code; LocationCallback
 * posts it when a location lookup fails.
 */
package com.uc.searchbox.skin;

class AlarmFallbackTask implements Runnable {

    final LocationCallback owner;

    AlarmFallbackTask(LocationCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ActivateManager.continueActivate(owner.context, 0, 0, null, null);
    }
}
