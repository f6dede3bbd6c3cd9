/*
 * Names every thread it creates "CONFIG_CONTAINER", so scheduler threads are recognisable.
 */
package com.taobao.wswitch.config2;

import java.util.concurrent.ThreadFactory;

final class ConfigThreadFactory implements ThreadFactory {

    @Override
    public Thread newThread(final Runnable runnable) {
        return new Thread(runnable, "CONFIG_CONTAINER");
    }

}
