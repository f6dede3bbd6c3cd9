/*
 * Carries one event onto an executor thread and passes the event's value string to the listener's
 * xcmdActionCenter.
 */
package com.taobao.wswitch.xcmd.listener;

class OnEventTask implements Runnable {
    final WswitchXcmdExListener listener;
    final mtopsdk.mtop.f.a event;

    OnEventTask(WswitchXcmdExListener listener, mtopsdk.mtop.f.a event) {
        this.listener = listener;
        this.event = event;
    }

    @Override
    public void run() {
        listener.xcmdActionCenter(event.getValue());
    }
}
