/*
 * Names delay-task threads ANet.DelayTaskThread so they stand out in thread dumps.
 */
package anetwork.channel.delay;

import java.util.concurrent.ThreadFactory;

final class DelayThreadFactory implements ThreadFactory {

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, "ANet.DelayTaskThread");
    }
}
