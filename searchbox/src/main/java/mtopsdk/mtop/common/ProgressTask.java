/*
 * When run, builds a progress event with an empty description and passes it to the adapter's
 * progress listener with the holder's context.
 */
package mtopsdk.mtop.common;

class ProgressTask implements Runnable {

    final ListenerContext holder;
    final int total;

    ProgressTask(ListenerContext holder, int total) {
        this.holder = holder;
        this.total = total;
    }

    @Override
    public void run() {
        // The size is read from the adapter at run time, not when the task was built, while the
        // total was fixed at construction.
        holder.adapter.progressListener.onProgressEvent(
                new MtopProgressEvent("", holder.adapter.size, total), holder.context);
    }
}
