/*
 * Captures a status code, header map and context when built, then on run forwards them unchanged
 * to the adapter's onHeaderReceived, so that callback runs on whatever thread executes this task.
 */
package mtopsdk.mtop.common;

import java.util.Map;

/**
 * A task that runs NetworkListenerAdapter's header callback.
 */
class AdapterDataTask implements Runnable {

    final NetworkListenerAdapter adapter;
    final int code;
    final Map headers;
    final Object context;

    AdapterDataTask(NetworkListenerAdapter adapter, int code, Map headers, Object context) {
        this.adapter = adapter;
        this.code = code;
        this.headers = headers;
        this.context = context;
    }

    @Override
    public void run() {
        adapter.onHeaderReceived(code, headers, context);
    }
}
