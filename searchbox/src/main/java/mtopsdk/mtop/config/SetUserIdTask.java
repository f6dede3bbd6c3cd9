/*
 * Runnable that records a new user id in the network GlobalContext, then tells UnitConfigManager
 * about the change, in that order.
 */
package mtopsdk.mtop.config;

import anet.channel.GlobalContext;

import mtopsdk.mtop.unit.UnitConfigManager;

final class SetUserIdTask implements Runnable {
    final String userId;

    SetUserIdTask(String userId) {
        this.userId = userId;
    }

    public void run() {
        GlobalContext.setUserId(userId);

        UnitConfigManager.onUserIdChanged(userId);
    }
}
