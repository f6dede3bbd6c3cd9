/*
 * Runnable that asks the shared manager to query the fixed group with the enabled flag set false,
 * so a finished download is stored but not loaded.
 */
package com.taobao.updatecenter.hotpatch;

/**
 * Activates the android_taobao_hotpatch group for {@link HotpatchReceiver}.
 */
class HotpatchReceiverTask implements Runnable {

    final HotpatchReceiver receiver;

    HotpatchReceiverTask(final HotpatchReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        HotpatchManager.getInstance().activateGroupWithFlag("android_taobao_hotpatch",false);
    }
}
