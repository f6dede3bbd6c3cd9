package com.alibaba.doraemon.impl.threadpool;

import com.alibaba.doraemon.Priority;

import java.util.Comparator;

/**
 * Orders waiting tasks most urgent first; a task without priority counts as NORMAL.
 */
class TaskComparator implements Comparator<Task> {
    final TaskRunner taskRunner;

    TaskComparator(TaskRunner taskRunner) {
        this.taskRunner = taskRunner;
    }

    @Override
    public int compare(Task lhs, Task rhs) {
        return rank(lhs.mPriority) - rank(rhs.mPriority);
    }

    private static int rank(Priority priority) {
        return (priority == null ? Priority.NORMAL : priority).ordinal();
    }
}
