/*
 * Scheduling state for one task group: waiting tasks, submitted tasks, a concurrency limit and a
 * pause flag, all read and changed under TaskRunner's lock.
 */
package com.alibaba.doraemon.impl.threadpool;

import java.util.ArrayList;
import java.util.List;
import java.util.PriorityQueue;
import java.util.Queue;

class GroupInfo {
    public Queue<Task> mWaitingTasks;
    public List<Task> mRunningTasks;
    public int mConcurrents;
    public boolean mPaused;

    final TaskRunner taskRunner;
    GroupInfo(TaskRunner taskRunner) {
        this.taskRunner = taskRunner;
        // No limit by default; setGroupConcurrents lowers it.
        mConcurrents = Integer.MAX_VALUE;
        mPaused = false;
        // Waiting tasks are ordered by TaskComparator, so poll() returns the head it picks.
        mWaitingTasks = new PriorityQueue<Task>(5, new TaskComparator(this.taskRunner));
        mRunningTasks = new ArrayList<Task>();
    }
}
