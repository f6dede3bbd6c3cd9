/*
 * Runnable that passes the channel to setChannel on the monitor service, discarding any Throwable.
 */
package com.alibaba.mtl.appmonitor;

final class SetChannelTask implements Runnable {
    SetChannelTask(String channel) {
        this.channel = channel;
    }
    final String channel;
    @Override
    public void run() {
        try {
            AppMonitor.monitorService.setChannel(channel);
        } catch (Throwable e) {

        }
    }
}
