/*
 * Runnable that completes the given ActivationRequest by calling deliverResult with null when run.
 */
package com.uc.searchbox.skin;

import com.uc.searchbox.engine.qa.ActivationRequest;

final class EngineCloseTask implements Runnable {

    final ActivationRequest task;

    EngineCloseTask(ActivationRequest task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.deliverResult(null);
    }
}
