/*
 * Runnable that clears the user id held by the network layer's GlobalContext.
 */
package mtopsdk.mtop.config;

import anet.channel.GlobalContext;

final class ClearUserIdTask implements Runnable {
    public void run() {
        GlobalContext.setUserId(null);
    }
}
