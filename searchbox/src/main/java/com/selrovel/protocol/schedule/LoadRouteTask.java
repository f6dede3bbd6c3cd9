/*
 * Background task, queued once by the RouteCommand constructor, that loads cached routes into the
 * shared RouterManager and swallows any failure.
 */
package com.selrovel.protocol.schedule;

import com.selrovel.protocol.thread.TaskRunner;

class LoadRouteTask extends TaskRunner.Task {
    final RouteCommand owner;

    LoadRouteTask(RouteCommand owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            owner.manager.init();
        } catch (Throwable ioe) {
            // loading cached routes is best effort
        }
    }

}
