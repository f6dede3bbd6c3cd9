/*
 * Runs callables on a shared scheduled thread pool, grouped by name so a group can cap how many of
 * its tasks run at once and can be paused, resumed or cancelled as a unit. runTask records a Task
 * in mAllTasks keyed by the caller's callable, then either submits its CallableWrapper or parks it
 * in the group's waiting queue. When the wrapper finishes it posts itself to mMainHandler;
 * handleMessage then runs on the main looper, delivers the result to the task's callback, drops
 * the task and submits waiting tasks that now fit. mAllTasks and all group state are guarded by
 * this object's monitor, which the wrapper also takes on worker threads. Tasks without a group
 * name go to DEFAULT_GROUP, and runTask submits those without checking the limit or pause flag.
 */
package com.alibaba.doraemon.impl.threadpool;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.DoraemonLog;
import com.alibaba.doraemon.Priority;
import com.alibaba.doraemon.threadpool.ThreadMonitorTask;
import com.alibaba.doraemon.utils.CPUUtil;
import com.alibaba.doraemon.utils.LruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskRunner implements Handler.Callback {
    /**
     * CallableWrapper compares a thread's leftover traffic stats tag against this in debug mode.
     */
    public static final int TAG_BEGIN = 0xa0ff;
    public static final char LOG_ITEM_SEPARATOR = ':';
    private static final String LOG_TAG = "TaskRunner";
    /**
     * Event codes for notifyThreadMonitor; CallableWrapper passes 2 and 3 as literals, so these
     * values must stay in step with it.
     */
    private static final int EVENT_START = 1;
    private static final int EVENT_BEFORE = 2;
    private static final int EVENT_AFTER = 3;
    private static final int EVENT_CANCEL = 4;

    /**
     * Created lazily by getInstance.
     */
    private static TaskRunner sTaskHolder;

    /**
     * Group name to state, sized for 1000 entries. DEFAULT_GROUP holds the tasks submitted without
     * a group.
     */
    private LruCache<String, GroupInfo> mGroupConcurrents;
    /**
     * Reassigned after every put or remove of a group, so the rescheduling pass in handleMessage
     * iterates the groups as they currently are.
     */
    private Map<String, GroupInfo> mGroupSnapshot;

    private static final String DEFAULT_GROUP = "NonGroup";

    /**
     * Keyed by the caller's callable, so submitting the same instance again replaces the earlier
     * entry. Entries leave on completion, cancelTask or cancelGroup; a worker finding no entry
     * skips its task.
     */
    Map<Callable<?>, Task> mAllTasks;

    /**
     * Set only by the delayed CMD_SET_FREEZED message; setFreezed(false) clears it at once.
     */
    private boolean mIsFreezed = false;

    /**
     * Completion messages keep what at 0, so they never match this command or CMD_CRASH_NOTIFY.
     */
    private final int CMD_SET_FREEZED = 2097510;

    /**
     * Must equal the what value CallableWrapper uses when it reports a task's throwable.
     */
    private final int CMD_CRASH_NOTIFY = 2101555;

    private ScheduledExecutorService mThreadPool;
    /**
     * Built on the main looper with this object as its callback, so completion, crash and freeze
     * messages are all handled on the main thread.
     */
    Handler mMainHandler;

    /**
     * Copy-on-write because notifyThreadMonitor runs both under this lock and, from
     * CallableWrapper, on worker threads without it.
     */
    private List<ThreadMonitorTask> mThreadMonitor;

    protected TaskRunner() {
        mGroupConcurrents = new LruCache<String, GroupInfo>(1000);
        mGroupSnapshot = mGroupConcurrents.snapshot();
        mAllTasks = new HashMap<Callable<?>, Task>();
        mThreadMonitor = new CopyOnWriteArrayList<ThreadMonitorTask>();
        int processNum = CPUUtil.getNumCores();
        // If the core count is unknown it falls back to 2. For example, 4 cores give 12 pool
        // threads and a result of 0 gives 6.
        if (processNum <= 0) {
            processNum = 2;
        }
        //Doraemon线程池中线程数量设定为 3x CPU的核心个数
        mThreadPool = Executors.newScheduledThreadPool(processNum * 3, new ThreadFactory() {
            // Threads are numbered from 1, giving names such as "Doraemon-Thread-1".
            private AtomicInteger mCount = new AtomicInteger(1);
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r);
                t.setName("Doraemon-Thread-" + mCount.getAndIncrement());
                return t;
            }
        });
        // The main looper is used whatever thread builds the singleton, so callbacks and
        // rescheduling always happen on the main thread.
        mMainHandler = new Handler(Looper.getMainLooper(), this);
    }

    /**
     * Static synchronization makes concurrent first calls share one instance.
     */
    public static synchronized TaskRunner getInstance() {
        if (sTaskHolder == null) {
            sTaskHolder = new TaskRunner();
        }

        return sTaskHolder;
    }

    /**
     * Returns false both for a live task and for one no longer tracked, whether it finished or was
     * cancelled and removed.
     */
    public synchronized boolean isTaskCancelled(Callable<?> task) {
        Task actualTask = mAllTasks.get(task);
        if (actualTask != null) {
            return actualTask.isCancelled;
        }

        return false;
    }

    public synchronized void runTask(String name, Callable<?> task, Handler.Callback cb, String group, Priority priority) {
        // A ThreadMonitorTask is registered as a listener instead of being run, and one that is
        // already cancelled is dropped; a null task is ignored.
        if (task instanceof ThreadMonitorTask) {
            ThreadMonitorTask targetTask = (ThreadMonitorTask) task;
            if (!targetTask.isCancel()) {
                mThreadMonitor.add(targetTask);
            }
        } else if (task != null) {
            // Monitors hear the start event before the task is recorded, whether it is then
            // submitted or queued.
            notifyThreadMonitor(task, group, EVENT_START);
            Task run = new Task(this);
            run.mName = name;
            run.mCallable = new CallableWrapper(this, task);
            run.mCallback = cb;
            run.mGroupName = group;
            run.mPriority = priority;
            run.isCancelled = false;
            // Recorded before submission. The worker's lookup in CallableWrapper blocks on this
            // lock until runTask returns, then needs this entry to run.
            mAllTasks.put(task, run);
            // Default-group tasks are submitted straight away; only the freeze check can hold them
            // back.
            if (TextUtils.isEmpty(run.mGroupName)) {
                GroupInfo groupInfo = mGroupConcurrents.get(DEFAULT_GROUP);
                if (groupInfo == null) {
                    groupInfo = new GroupInfo(this);
                    mGroupConcurrents.put(DEFAULT_GROUP, groupInfo);
                    mGroupSnapshot = mGroupConcurrents.snapshot();
                }

                // When frozen and not allowed, debug mode logs the call stack and throws after the
                // task is already in mAllTasks. Otherwise the task waits for a rescheduling pass
                // in handleMessage.
                if(mIsFreezed && !isLegalTask(name)) {
                    if (Doraemon.getDebugMode()) {
                        writeLog(name);
                        throw new RuntimeException("add task " + name + " to doraemon thread pool in background!");
                    }

                    groupInfo.mWaitingTasks.add(run);
                } else {
                    // Setting mFuture marks the task as submitted; cancelTask uses a null mFuture
                    // to tell a waiting task from a running one.
                    run.mFuture = mThreadPool.submit(run.mCallable);
                    groupInfo.mRunningTasks.add(run);
                }
            } else {
                GroupInfo groupInfo = mGroupConcurrents.get(run.mGroupName);
                if (groupInfo == null) {
                    groupInfo = new GroupInfo(this);
                    mGroupConcurrents.put(run.mGroupName, groupInfo);
                    mGroupSnapshot = mGroupConcurrents.snapshot();
                }

                if(mIsFreezed && !isLegalTask(name)) {
                    if (Doraemon.getDebugMode()) {
                        writeLog(name);
                        throw new RuntimeException("add task " + name + " to doraemon thread pool in background!");
                    }

                    groupInfo.mWaitingTasks.add(run);
                } else {
                    // For example, with a limit of 2 and 2 running, a third task is queued;
                    // handleMessage submits it after one of the running tasks completes.
                    if (groupInfo.mRunningTasks.size() < groupInfo.mConcurrents && !groupInfo.mPaused) {
                        run.mFuture = mThreadPool.submit(run.mCallable);
                        groupInfo.mRunningTasks.add(run);
                    } else {
                        groupInfo.mWaitingTasks.add(run);
                    }
                }
            }
        }
    }

    public synchronized void cancelTask(Callable<?> callable, boolean mayInterruptIfRunning) {
		Task obj = mAllTasks.get(callable);
        if (obj != null) {
            // Monitors are told before the future is touched, so they hear about the cancel even
            // if it fails.
            notifyThreadMonitor(callable, obj.mGroupName, EVENT_CANCEL);

            obj.isCancelled = true;
			boolean canceled;
			if (obj.mFuture != null) {
				// This returns false when the task has already completed. The Task then stays
				// tracked with isCancelled set, and handleMessage removes it later without calling
				// the callback.
				canceled = obj.mFuture.cancel(mayInterruptIfRunning);
			} else {
				// A waiting task has no future, so flagging it is enough; no rescheduling pass
				// will ever see it once it leaves the queue below.
				canceled = true;
			}

			if (canceled) {
				if (!TextUtils.isEmpty(obj.mGroupName)) {
					GroupInfo groupInfo = mGroupConcurrents.get(obj.mGroupName);
					if (groupInfo != null) {
						// Whether mFuture is set decides which container holds the task.
						if (obj.mFuture != null) {
							groupInfo.mRunningTasks.remove(obj);
						} else {
							groupInfo.mWaitingTasks.remove(obj);
						}
					}
				} else {
					GroupInfo groupInfo = mGroupConcurrents.get(DEFAULT_GROUP);
					if (groupInfo != null) {
						if (obj.mFuture != null) {
							groupInfo.mRunningTasks.remove(obj);
						} else {
							groupInfo.mWaitingTasks.remove(obj);
						}
					}
				}
				// A task cancelled before it started never posts a completion, so this removal is
				// the only one. One interrupted mid-run may still post, and handleMessage then
				// logs it as a removed task.
				mAllTasks.remove(callable);
			}
        }
    }

    /**
     * The schedule methods pass straight to the pool; these tasks are not tracked, grouped, frozen
     * or reported to monitors.
     */
    public Future<?> schedule(Runnable command,
                              long delay, TimeUnit unit) {
        return mThreadPool.schedule(command, delay, unit);
    }

    public <V> Future<V> schedule(Callable<V> callable,
                                  long delay, TimeUnit unit) {
        return mThreadPool.schedule(callable, delay, unit);
    }

    public Future<?> scheduleAtFixedRate(Runnable command,
                                         long initialDelay,
                                         long period,
                                         TimeUnit unit) {
        return mThreadPool.scheduleAtFixedRate(command, initialDelay, period, unit);
    }

    public Future<?> scheduleWithFixedDelay(Runnable command,
                                            long initialDelay,
                                            long delay,
                                            TimeUnit unit) {
        return mThreadPool.scheduleWithFixedDelay(command, initialDelay, delay, unit);
    }

    /**
     * Cancels every waiting and running task of a named group and forgets the group. A later
     * runTask with the same name starts a fresh GroupInfo, so any limit or pause set earlier is
     * lost.
     */
    public synchronized void cancelGroup(String group, boolean mayInterruptIfRunning) {
        if(!TextUtils.isEmpty(group)) {
            GroupInfo groupInfo = mGroupConcurrents.get(group);
            if(groupInfo != null) {
                while(groupInfo.mWaitingTasks.size() > 0) {
                    Task task = groupInfo.mWaitingTasks.poll();
                    task.isCancelled = true;
                    // Removing the entry makes a worker that has not started skip the task, and
                    // makes handleMessage ignore any late completion.
                    mAllTasks.remove(task.mCallable.mRealCallable);
                }

                while(groupInfo.mRunningTasks.size() > 0) {
                    // Taking the last element lets the index removal below avoid shifting the
                    // list.
                    Task task = groupInfo.mRunningTasks.get(groupInfo.mRunningTasks.size() - 1);
                    task.isCancelled = true;
					if (task.mFuture != null) {
						task.mFuture.cancel(mayInterruptIfRunning);
					}
					mAllTasks.remove(task.mCallable.mRealCallable);
                    groupInfo.mRunningTasks.remove(groupInfo.mRunningTasks.size() - 1);
                }

                mGroupConcurrents.remove(group);
                mGroupSnapshot = mGroupConcurrents.snapshot();
            }
        }
    }

    /**
     * A missing group is created already paused, so a pause set before any task arrives still
     * holds back later runTask calls. Running tasks are not stopped.
     */
    public synchronized void pauseGroup(String group) {
        if(!TextUtils.isEmpty(group)) {
            GroupInfo groupInfo = mGroupConcurrents.get(group);
            if(groupInfo != null) {
                groupInfo.mPaused = true;
            } else {
                groupInfo = new GroupInfo(this);
                groupInfo.mPaused = true;
                mGroupConcurrents.put(group, groupInfo);
                mGroupSnapshot = mGroupConcurrents.snapshot();
            }
        }
    }

    /**
     * Submits waiting tasks in poll() order until the limit is reached. For example, with a limit
     * of 3, 1 running and 5 waiting, 2 are submitted and 3 stay for later handleMessage passes.
     */
    public synchronized void resumeGroup(String group) {
        if(!TextUtils.isEmpty(group)) {
            GroupInfo groupInfo = mGroupConcurrents.get(group);
            if(groupInfo != null) {
                groupInfo.mPaused = false;
                Iterator<Task> iterator = groupInfo.mWaitingTasks.iterator();
                while(iterator.hasNext()) {
                    if (groupInfo.mRunningTasks.size() < groupInfo.mConcurrents && groupInfo.mWaitingTasks.size() > 0) {
                        // poll() already removes the task from the waiting queue
                        Task t = groupInfo.mWaitingTasks.poll();
                        if (mIsFreezed && !isLegalTask(t.mName)) {
                            continue;
                        }

                        t.mFuture = mThreadPool.submit(t.mCallable);

                        groupInfo.mRunningTasks.add(t);
                    } else {
                        break;
                    }
                }
            }
        }
    }

    /**
     * Only future submissions honour the new value. Lowering it stops nothing already running, and
     * raising it lets more run at the next resumeGroup or handleMessage pass. A missing group is
     * created with the limit.
     */
    public synchronized void setGroupConcurrents(String group, int concurrents) {
        if(!TextUtils.isEmpty(group)) {
            GroupInfo groupInfo = mGroupConcurrents.get(group);
            if(groupInfo != null) {
                groupInfo.mConcurrents = concurrents;
            } else {
                groupInfo = new GroupInfo(this);
                groupInfo.mConcurrents = concurrents;
                mGroupConcurrents.put(group, groupInfo);
                mGroupSnapshot = mGroupConcurrents.snapshot();
            }
        }
    }

    /**
     * Handles the delayed freeze command, crash reports from workers, completion messages carrying
     * a CallableWrapper, and the empty message from setFreezed(false). Every kind except the
     * freeze command ends with a rescheduling pass.
     */
    @Override
    public boolean handleMessage(Message msg) {
        synchronized (this) {
            if (msg.what == CMD_SET_FREEZED) {
                mIsFreezed = true;
            } else {
                if (msg.what == CMD_CRASH_NOTIFY) {
                    int mode = Doraemon.getRunningMode();
                    if (Doraemon.MODE_DEBUG == mode || Doraemon.MODE_GRAY == mode) {
                        // The worker's throwable becomes the cause of an exception thrown on the
                        // main thread. CallableWrapper sends this message only in debug or gray
                        // mode.
                        throw new RuntimeException("Doraemon Thread Crash !!!", (Throwable) msg.obj);
                    }
                }

                // The empty unfreeze message has no obj and goes straight to the rescheduling
                // pass.
                CallableWrapper wrapper = msg.obj instanceof CallableWrapper ? (CallableWrapper) msg.obj : null;
                if (wrapper != null) {
                    Task task = mAllTasks.get(wrapper.mRealCallable);
                    if (task != null) {
                        if (!task.isCancelled) {
                            if (task.mCallback != null) {
                                // A new handler per delivery queues the callback for a later
                                // main-loop turn, after this method returns and the lock is
                                // released.
                                Handler hander = new Handler(Looper.getMainLooper(), new CallbackWrapper(this, task.mCallback));
                                Message post = Message.obtain();
                                try {
                                    // The wrapper posts from inside call(), so get() can briefly
                                    // block the main thread until the future records the value.
                                    post.obj = task.mFuture.get();
                                    // Callbacks never receive a Throwable as the result; they get
                                    // null instead.
                                    if (post.obj instanceof Throwable) {
                                        post.obj = null;
                                    }
                                } catch (InterruptedException e) {
                                    DoraemonLog.w(LOG_TAG, "future get result failed:" + e.getMessage());
                                } catch (ExecutionException e) {
                                    DoraemonLog.w(LOG_TAG, "future get result failed:" + e.getMessage());
                                }

                                hander.sendMessage(post);
                            }
                        }

                        // Cancelled tasks are removed here as well, which frees their slot in the
                        // group.
                        mAllTasks.remove(wrapper.mRealCallable);
                        if (!TextUtils.isEmpty(task.mGroupName)) {
                            GroupInfo groupInfo = mGroupConcurrents.get(task.mGroupName);
                            if (groupInfo != null) {
                                groupInfo.mRunningTasks.remove(task);
                            }
                        } else {
                            GroupInfo groupInfo = mGroupConcurrents.get(DEFAULT_GROUP);
                            if (groupInfo != null) {
                                groupInfo.mRunningTasks.remove(task);
                            }
                        }
                    } else {
                        DoraemonLog.i(LOG_TAG, "An removed task has finished !");
                    }
                }

                // Runs after every message except the freeze command, so each completion can start
                // tasks in any group, not just the finished task's group.
                Set<Map.Entry<String, GroupInfo>> entrySet = mGroupSnapshot.entrySet();
                if (entrySet.size() > 0) {
                    for (Map.Entry<String, GroupInfo> entry : entrySet) {
                        String key = entry.getKey();
                        GroupInfo groupInfo = entry.getValue();
                        if (groupInfo.mRunningTasks.size() < groupInfo.mConcurrents && !groupInfo.mPaused) {
                            Iterator<Task> iterator = groupInfo.mWaitingTasks.iterator();
                            // The default group submits every waiting task the freeze check
                            // allows, once it is below its limit and unpaused. Named groups
                            // recheck the limit and pause before each task; for example, a limit
                            // of 2 with 1 running and 3 waiting submits only one. A PriorityQueue
                            // iterator has no set order, so tasks here are taken in storage order,
                            // not by priority as poll() would give.
                            if (DEFAULT_GROUP.equals(key)) {
                                while(iterator.hasNext()) {
                                    Task task = iterator.next();
                                    if (mIsFreezed && !isLegalTask(task.mName)) {
                                        continue;
                                    }

                                    task.mFuture = mThreadPool.submit(task.mCallable);
                                    iterator.remove();
                                    groupInfo.mWaitingTasks.remove(task);
                                    groupInfo.mRunningTasks.add(task);
                                }
                            } else {
                                while (iterator.hasNext()) {
                                    if (groupInfo.mRunningTasks.size() >= groupInfo.mConcurrents || groupInfo.mPaused) {
                                        break;
                                    }

                                    Task task = iterator.next();
                                    if (mIsFreezed && !isLegalTask(task.mName)) {
                                        continue;
                                    }

                                    task.mFuture = mThreadPool.submit(task.mCallable);
                                    iterator.remove();
                                    groupInfo.mWaitingTasks.remove(task);
                                    groupInfo.mRunningTasks.add(task);
                                }
                            }
                        }
                    }
                }
            }
            // Every message is reported as handled.
            return true;
        }
    }

    /**
     * A freeze takes effect 60 seconds later, and calling again restarts that delay. An unfreeze
     * cancels any pending freeze, clears the flag immediately and posts an empty message. That
     * message is handled after this lock is released, so its rescheduling pass submits the tasks
     * queued while frozen.
     */
    public synchronized void setFreezed(boolean freezed) {
        if (freezed) {
            Message msg = Message.obtain();
            msg.what = CMD_SET_FREEZED;
            mMainHandler.removeMessages(CMD_SET_FREEZED);
            mMainHandler.sendMessageDelayed(msg, 60 * 1000);
        } else {
            mMainHandler.removeMessages(CMD_SET_FREEZED);
            Message msg = Message.obtain();
            mMainHandler.sendMessage(msg);
            mIsFreezed = false;
        }
    }

    /**
     * Each freeze check submits a task whenever this returns true.
     */
    private boolean isLegalTask(String name) {
        // 目前所有任务均视为合法
        return true;
    }

    /**
     * Appends a timestamp, a tab, the task name and the current call stack to crash.log under
     * files/doraemon. The log goes under external storage if it is mounted. Stack frames are
     * joined with no separator, and I/O errors are printed, not thrown.
     */
    private synchronized void writeLog(String name) {
        FileChannel channel = null;
        FileOutputStream fileOutput = null;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        try {
            String sdCardDir = "";
            String sdCardState = Environment.getExternalStorageState();
            if (sdCardState != null && sdCardState.equals(Environment.MEDIA_MOUNTED)) {
                File sdCardDirPath = Environment.getExternalStorageDirectory();
                sdCardDir = sdCardDirPath.getAbsolutePath();
            }

            File file = new File(sdCardDir, "/files/doraemon/crash.log");
            fileOutput = new FileOutputStream(file, true);

            channel = fileOutput.getChannel();

            StringBuilder builder = new StringBuilder(formatter.format(new Date()));
            builder.append("\t").append(name).append("\n");
            StackTraceElement[] elements = Thread.currentThread().getStackTrace();
            for (StackTraceElement e : elements) {
                builder.append(e.toString());
            }

            builder.append("\n");
            String result = builder.toString();

            byte[] data = result.getBytes();

            ByteBuffer outputBuffer = ByteBuffer.allocate(data.length);
            outputBuffer.clear();
            outputBuffer.put(data);

            // flip() switches the buffer from filling to draining, so writes run from 0 to
            // data.length. The loop covers writes that take only part of the buffer.
            outputBuffer.flip();
            while (outputBuffer.hasRemaining()) {
                channel.write(outputBuffer);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fileOutput != null) {
                    fileOutput.close();
                }
                if (channel != null) {
                    channel.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Walks from the end so removing a cancelled monitor by index never skips the next one.
     * RunnableAdapter tasks are unwrapped so monitors see the caller's Runnable. Event codes other
     * than the four defined ones only prune cancelled monitors.
     */
    public final void notifyThreadMonitor(Object task, String group, int event) {
        int size = mThreadMonitor.size();
        for (int i = size - 1; i >= 0; --i) {
            ThreadMonitorTask monitor = mThreadMonitor.get(i);
            if (monitor.isCancel()) {
                mThreadMonitor.remove(i);
            } else if (event == EVENT_BEFORE) {
                if (task instanceof RunnableAdapter) {
                    monitor.onBeforeThreadExecute(((RunnableAdapter) task).getRunnable(), group);
                } else {
                    monitor.onBeforeThreadExecute(task, group);
                }
            } else if (event == EVENT_AFTER) {
                if (task instanceof RunnableAdapter) {
                    monitor.onAfterThreadExecute(((RunnableAdapter) task).getRunnable(), group);
                } else {
                    monitor.onAfterThreadExecute(task, group);
                }
            } else if (event == EVENT_START) {
                if (task instanceof RunnableAdapter) {
                    monitor.onThreadStart(((RunnableAdapter) task).getRunnable(), group);
                } else {
                    monitor.onThreadStart(task, group);
                }
            } else if (event == EVENT_CANCEL) {
                if (task instanceof RunnableAdapter) {
                    monitor.onThreadCanceled(((RunnableAdapter) task).getRunnable(), group);
                } else {
                    monitor.onThreadCanceled(task, group);
                }
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    public synchronized String dumpThreadInfo() {
        Map<String, GroupInfo> snapshot = mGroupConcurrents.snapshot();
        Set<Map.Entry<String, GroupInfo>> set = snapshot.entrySet();
        JSONObject jsonObject = new JSONObject();
        if (set != null && set.size() > 0) {
            for (Map.Entry<String, GroupInfo> entry : set) {
                String key = entry.getKey();
                GroupInfo groupInfo = entry.getValue();

                try {
                    JSONObject groupObject = new JSONObject();
                    groupObject.put("groupname", key);
                    groupObject.put("concurrents", groupInfo.mConcurrents);
                    StringBuilder builder = new StringBuilder();
                    if (groupInfo != null && groupInfo.mRunningTasks.size() > 0) {
                        Iterator<Task> iterator = groupInfo.mRunningTasks.iterator();
                        while (iterator.hasNext()) {
                            Task task = iterator.next();
                            builder.append(task.mName).append(LOG_ITEM_SEPARATOR);
                        }
                    }
                    groupObject.put("runningTasks", builder.toString());
                    builder.setLength(0);
                    if (groupInfo != null && groupInfo.mWaitingTasks.size() > 0) {
                        Iterator<Task> iterator = groupInfo.mWaitingTasks.iterator();
                        while (iterator.hasNext()) {
                            Task task = iterator.next();
                            builder.append(task.mName).append(LOG_ITEM_SEPARATOR);
                        }
                    }
                    groupObject.put("waitingTasks", builder.toString());
                    jsonObject.put(key, groupObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }
        DoraemonLog.d(LOG_TAG, jsonObject.toString());
        return jsonObject.toString();
    }

    /**
     * Runs a Runnable as a Callable that returns the given result.
     */
    public static class RunnableAdapter<T> implements Callable<T> {
        private final Runnable mTask;
        private final T mResult;

        public RunnableAdapter(Runnable task, T result) {
            mTask = task;
            mResult = result;
        }

        @Override
        public T call() {
            mTask.run();
            return mResult;
        }

        /**
         * notifyThreadMonitor uses this to report the original Runnable instead of the adapter.
         */
        public Runnable getRunnable() {
            return mTask;
        }
    }
}
