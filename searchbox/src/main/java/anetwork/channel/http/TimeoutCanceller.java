/*
 * Timer action for HttpTask. At the deadline, if the future is still running and no response has
 * been recorded, it cancels the future with interruption and finishes the task with code -14. The
 * future is set here because the timer is armed only after submit stored it.
 */
package anetwork.channel.http;

class TimeoutCanceller implements Runnable {

    final HttpTask task;

    TimeoutCanceller(HttpTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // 若请求未回包，进行超时处理
        if (!task.future.isDone() && !task.statistics.responded) {
            task.future.cancel(true);
            task.onFinish(-14);
        }
    }
}
