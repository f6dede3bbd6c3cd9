/*
 * Tracks pending network requests by URL and by group, and hands each one to a worker thread from
 * the Doraemon thread artifact. execute registers a client in its groups and either starts it or,
 * when a live client for the same URL is already registered, parks it as a duplicate bound to that
 * client. onRequestFinished passes the finished client's response to the registered client and to
 * parked duplicates, and cancelRequest promotes the first parked duplicate when the registered
 * client is canceled. The group methods pause, resume or cancel every listed client, and groups
 * marked paused also pause clients that join later. Every change this class makes to its maps and
 * lists runs inside a task on the "request_prepare_group" thread group, which is configured with a
 * group concurrency of 1.
 */
package com.alibaba.doraemon.impl.request;

import android.text.TextUtils;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.Priority;
import com.alibaba.doraemon.threadpool.Thread;
import com.alibaba.doraemon.utils.CPUUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 请求队列，负责管理所有的请求任务
 * 
 */
public class RequestQueue {
    /**
     * Group concurrency for ordinary requests on "request_run_group".
     */
    private int CONCURRENT_MAX_COUNT = 4;
    /**
     * Huge downloads share "request_download_group" with a concurrency of 1.
     */
    private int CONCURRENT_Download_COUNT = 1;
    /**
     * Delivery concurrency: 1 on devices reporting two cores or fewer, otherwise 2.
     */
    private int DELIVER_THREAD_COUNT = CPUUtil.getNumCores() <= 2 ? 1 : 2;

    /**
     * URL to the client currently registered as running that URL; later clients for the same URL
     * are parked behind it rather than started.
     */
    final Map<String, RequestClient> mAllWillLaunch = new HashMap<String, RequestClient>();
    /**
     * Group name to member clients; clients with no groups are kept under DefaultReqeustGroup.
     */
    final Map<String, LinkedList<RequestClient>> mAllGroupedRequests = new HashMap<String, LinkedList<RequestClient>>();
    /**
     * Names of paused groups, checked whenever a client joins a group.
     */
    final List<String> mPausedGroups = new LinkedList<String>();
    /**
     * URL to clients parked behind the registered client, with network clients at the front and
     * cache-only clients at the back.
     */
    final Map<String, LinkedList<RequestClient>> mDuplicateRequest = new HashMap<String, LinkedList<RequestClient>>();

    /**
     * 将一个请求加入到队列，暂不触发
     * 
     * @param client
     */
    public void execute(final RequestClient client) {
        if (client != null) {
            // The bookkeeping runs later as a task; client.execute(t) below is handed the same
            // thread object before that task runs.
            Thread t = getThreadSafeThread(Priority.LOW);

            t.start(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A client with an empty URL is neither listed in groups nor triggered by
                        // this task.
                        if (!TextUtils.isEmpty(client.getRequestUrl())) {
                            addItem(client);
                            String url = client.getRequestUrl();
                            RequestClient runnint = mAllWillLaunch.get(url);

                            // A live registered client absorbs the new one unless the registered
                            // one is cache-only and the new one needs the network; for example, a
                            // cache-only client arriving behind a network client is parked, while
                            // a network client arriving behind a cache-only client is started and
                            // takes over the URL entry.
                            if (runnint != null && (!runnint.isReadCacheOnly() || client.isReadCacheOnly())
                                    && !runnint.isCanceled()) {
                                LinkedList<RequestClient> duplicates = mDuplicateRequest.get(url);
                                if (duplicates == null) {
                                    duplicates = new LinkedList<RequestClient>();
                                    mDuplicateRequest.put(url, duplicates);
                                }
                                if (client.isReadCacheOnly()) {
                                    duplicates.add(client);
                                } else {
                                    // Network duplicates go first so cancelRequest promotes them
                                    // before cache-only ones.
                                    duplicates.add(0, client);
                                }
                                // Marks the registered client as having duplicates waiting on it.
                                runnint.bind2Request(true);
                            } else {
                                if (client.isHugeDownload()) {
                                    client.trigger(getHugeDownloadThread(client.getPriority()));
                                } else {
                                    client.trigger(getRequestThread(client.getPriority()));
                                }
                                // Replaces any earlier entry for this URL, for example a
                                // cache-only client that a network client has just overtaken.
                                mAllWillLaunch.put(client.getRequestUrl(), client);
                            }
                        }
                    } catch (Exception e) {
                        // Failures are only printed, so a client whose bookkeeping throws may
                        // never be triggered.
                        e.printStackTrace();
                    }
                }
            });
            // 设置client 组和优先级
            client.execute(t);
        }
    }

    /**
     * 将一个请求加入到队列，并立即触发
     * 
     * @param client
     */
    public void launch(RequestClient client) {
        // Starts the client at IMMEDIATE priority without URL registration, duplicate checks or
        // group listing.
        if (client != null) {
            if (client.isHugeDownload()) {
                client.launch(getHugeDownloadThread(Priority.IMMEDIATE));
            } else {
                client.launch(getRequestThread(Priority.IMMEDIATE));
            }
        }
    }

    /**
     * 添加请求到一个请求组
     * 
     * @param client
     * @param group
     */
    public void addRequest2Group(final RequestClient client, final String group) {
        if (client != null && !TextUtils.isEmpty(group)) {
            getThreadSafeThread(Priority.LOW).start(new Runnable() {
                @Override
                public void run() {
                    LinkedList<RequestClient> clients = mAllGroupedRequests.get(group);

                    if (clients == null) {
                        clients = new LinkedList<RequestClient>();
                        mAllGroupedRequests.put(group, clients);
                    }

                    // The client is appended even if the list already holds it.
                    clients.add(client);
                    //如果自己所在组已被暂停，及暂停自己
                    if(mPausedGroups.contains(group)){
                        client.pauseReqInGroup(group);
                    }else {
                        client.resumeRequest();
                    }
                    //从默认组移除
                    if(!DefaultReqeustGroup.equals(group)){
                        List<RequestClient> defaultGroupList = mAllGroupedRequests.get(DefaultReqeustGroup);
                        if(defaultGroupList!=null) {
                            defaultGroupList.remove(client);
                        }
                    }
                }
            });
        }
    }

    /**
     * 从指定组移除请求
     * 
     * @param client
     * @param group
     */
    public void removeRequestFromGroup(final RequestClient client, final String group) {
        if (client != null && !TextUtils.isEmpty(group)) {
            getThreadSafeThread(Priority.LOW).start(new Runnable() {
                @Override
                public void run() {
                    List<RequestClient> clients = mAllGroupedRequests.get(group);
                    if (clients != null) {
                        clients.remove(client);
                    }

                    List<String> gs = client.getGroups();
                    // When the client reports no groups left, it is put back into the default
                    // group so it stays tracked; this schedules a further task instead of changing
                    // the map inline.
                    if (gs == null || gs.isEmpty()) {
                        addRequest2Group(client, DefaultReqeustGroup);
                    }
                }
            });
        }
    }

    /**
     * 取消请求
     * 
     * @param client
     */
    public void cancelRequest(final RequestClient client) {
        if (client != null) {
            Thread t = getThreadSafeThread(Priority.LOW);
            t.start(new Runnable() {
                @Override
                public void run() {
                    // Drops the client from its group lists before the URL bookkeeping.
                    removeItem(client);
                    String url = client.getRequestUrl();
                    RequestClient runing = mAllWillLaunch.get(url);
                    // Only the registered client frees the URL entry; a parked client only leaves
                    // its duplicate list.
                    if (runing == client) {
                        mAllWillLaunch.remove(url);

                        // 需要将请求去重队列中的第一个取出并触发
                        List<RequestClient> drList = mDuplicateRequest.get(url);
                        if (drList != null && drList.size() > 0) {
                            RequestClient dr = drList.remove(0);
                            // removeItem first because execute adds the client to its groups again
                            // through addItem; the promoted client finds no URL entry, so it
                            // starts and registers itself, and the remaining duplicates stay
                            // parked behind it.
                            removeItem(dr);
                            execute(dr);
                        }

                    } else {
                        List<RequestClient> drList = mDuplicateRequest.get(url);
                        if (drList != null) {
                            drList.remove(client);
                            // 没有绑定自己了
                            if (drList.size() == 0 && runing != null) {
                                // The registered client is unbound once its last parked duplicate
                                // is canceled.
                                runing.bind2Request(false);
                            }
                        }

                    }
                }
            });
        }
    }

    /**
     * 一个请求被请求成功；将item从runlist中取出，并检查是否有重复请求； 如果有重复请求则触发
     * 
     * @param client
     */
    public void onRequestFinished(final RequestClient client) {
        if (client != null) {
            Thread t = getThreadSafeThread(Priority.LOW);
            t.start(new Runnable() {
                @Override
                public void run() {
                    String url = client.getRequestUrl();
                    com.alibaba.doraemon.threadpool.Thread deliver = getDeliverThread(Priority.LOW);
                    // The finished client delivers its own result on a delivery thread.
                    client.deliver(deliver);
                    // The URL entry is removed even when it belongs to another client.
                    RequestClient dup = mAllWillLaunch.remove(url);
                    // A cache-only response is passed only to a cache-only client; a network
                    // response goes to either kind.
                    if (dup != null && dup != client
                            && (dup.isReadCacheOnly() || !client.isReadCacheOnly())) {
                        dup.deliverWithResponse(getDeliverThread(Priority.LOW), client.mResponse);
                    }
                    // The whole duplicate list is taken; only network duplicates skipped after a
                    // cache-only result are put back.
                    List<RequestClient> drList = mDuplicateRequest.remove(url);
                    if (drList != null) {
                        LinkedList<RequestClient> rest = new LinkedList<RequestClient>();
                        for (RequestClient dr : drList) {
                            // Waiting duplicates follow the same rule: a cache-only result is
                            // never passed to a network duplicate. Those stay queued for the
                            // network request.
                            if (!dr.isReadCacheOnly() && client.isReadCacheOnly()) {
                                rest.add(dr);
                                continue;
                            }
                            dr.deliverWithResponse(getDeliverThread(Priority.LOW), client.mResponse);
                        }
                        if (!rest.isEmpty()) {
                            mDuplicateRequest.put(url, rest);
                        }
                    }
                }
            });
        }
    }

    /**
     * Removes a client from its group lists once delivery is over; onRequestFinished leaves group
     * membership unchanged.
     */
    public void deliverFinsh(final RequestClient client) {
        if (client != null) {
            Thread t = getThreadSafeThread(Priority.LOW);
            t.start(new Runnable() {
                @Override
                public void run() {
                    removeItem(client);
                }
            });
        }
    }

    final Thread getDeliverThread(Priority priority) {
        // Each getter configures the Thread artifact with a group, a priority and a concurrency
        // for that group.
        Thread t = (Thread) Doraemon.getArtifact("THREAD");
        t.addThread2Group("request_deliver_group");
        t.setPriority(priority);
        t.setGroupConcurrents(DELIVER_THREAD_COUNT);
        return t;
    }

    /**
     * 获取请求队列操作线程
     * @return
     */
    private Thread getThreadSafeThread(Priority priority) {
        // Tasks here all go to "request_prepare_group" with concurrency 1, so the queue's
        // bookkeeping tasks share one group.
        Thread t = (Thread) Doraemon.getArtifact("THREAD");
        t.addThread2Group("request_prepare_group");
        t.setPriority(priority);
        t.setGroupConcurrents(1);
        return t;
    }

    /**
     * 获取请求线程
     * @param priority
     * @return
     */
    final Thread getRequestThread(Priority priority) {
        Thread t = (Thread) Doraemon.getArtifact("THREAD");
        t.setPriority(priority);
        t.addThread2Group("request_run_group");
        t.setGroupConcurrents(CONCURRENT_MAX_COUNT);
        return t;
    }

    /**
     * 获取大量下载的线程
     * @param priority
     * @return
     */
    final Thread getHugeDownloadThread(Priority priority) {
        Thread t = (Thread) Doraemon.getArtifact("THREAD");
        t.setPriority(priority);
        t.addThread2Group("request_download_group");
        t.setGroupConcurrents(CONCURRENT_Download_COUNT);
        return t;
    }

    /**
     * 根据组名暂停组内所有请求任务
     *
     * @param group
     */
    public void pauseRequestInGroup(final String group) {
        // The default group cannot be paused, and an empty name is ignored.
        if (!DefaultReqeustGroup.equals(group) && !TextUtils.isEmpty(group)) {
            getThreadSafeThread(Priority.NORMAL).start(new Runnable() {
                @Override
                public void run() {
                    LinkedList<RequestClient> clients = mAllGroupedRequests.get(group);
                    if (!mPausedGroups.contains(group)) {
                        // The name is stored even for a group with no clients, so clients that
                        // join later start paused.
                        mPausedGroups.add(group);
                    }
                    if (clients != null) {
                        for (RequestClient client : clients) {
                            client.pauseReqInGroup(group);
                        }
                    } else {
                        // An empty list is created so the group exists before any member joins.
                        LinkedList<RequestClient> requests = new LinkedList<RequestClient>();
                        mAllGroupedRequests.put(group, requests);
                    }
                }
            });
        }
    }

    /**
     * 根据组名取消组内所有请求
     *
     * @param group
     */
    public void cancelRequestsInGroup(final String group, final boolean mayinterruptIfRunning) {
        // The default group may be canceled here, unlike with pause.
        if (!TextUtils.isEmpty(group)) {
            getThreadSafeThread(Priority.NORMAL).start(new Runnable() {
                @Override
                public void run() {
                    LinkedList<RequestClient> clients = mAllGroupedRequests.get(group);
                    if (clients != null) {
                        for (RequestClient client : clients) {
                            client.cancelReqInGroup(group, mayinterruptIfRunning);
                        }
                    }
                    // The group and its paused mark are both dropped, so a later client joining
                    // the same name starts fresh and unpaused.
                    mAllGroupedRequests.remove(group);
                    mPausedGroups.remove(group);
                }
            });
        }
    }

    /**
     * 根据组名开启组内所有请求
     *
     * @param group
     */
    public void resumeRequestsInGroup(final String group) {
        if (!TextUtils.isEmpty(group)) {
            getThreadSafeThread(Priority.NORMAL).start(new Runnable() {
                @Override
                public void run() {
                    // The paused mark is cleared first, so clients that join afterwards are not
                    // paused.
                    mPausedGroups.remove(group);
                    LinkedList<RequestClient> clients = mAllGroupedRequests.get(group);
                    if (clients != null && clients.size() > 0) {
                        for (RequestClient client : clients) {
                            client.resumeReqInGroup(group);
                        }
                    }
                }
            });
        }
    }

    /**
     * 请求加入组
     * @param client
     */
    final void addItem(RequestClient client) {
        // A client with several groups is appended to each group's list and paused in each paused
        // group.
        List<String> gs = client.getGroups();
        if (gs != null && gs.size() != 0) {
            for (String g : gs) {
                LinkedList<RequestClient> clients = mAllGroupedRequests.get(g);
                if (clients == null) {
                    clients = new LinkedList<RequestClient>();
                    mAllGroupedRequests.put(g, clients);
                }

                clients.add(client);

                //如果该组被暂停
                if(mPausedGroups.contains(g)){
                    client.pauseReqInGroup(g);
                }
            }
        } else {
            // Clients without groups go to the default group, which is never paused.
            LinkedList<RequestClient> clients = mAllGroupedRequests.get(DefaultReqeustGroup);
            if (clients == null) {
                clients = new LinkedList<RequestClient>();
                mAllGroupedRequests.put(DefaultReqeustGroup, clients);
            }

            clients.add(client);
        }
    }

    /**
     * 请求移除组
     * @param client
     */
    final void removeItem(RequestClient client) {
        // Mirrors addItem; it relies on getGroups returning the same names that were used when the
        // client was added.
        List<String> gs = client.getGroups();
        if (gs != null && gs.size() != 0) {
            for (String g : gs) {
                List<RequestClient> clients = mAllGroupedRequests.get(g);
                if (clients != null) {
                    clients.remove(client);
                }
            }
        } else {
            List<RequestClient> clients = mAllGroupedRequests.get(DefaultReqeustGroup);
            if (clients != null) {
                clients.remove(client);
            }
        }
    }

    /**
     * Key under which clients without groups are listed.
     */
    private final static String DefaultReqeustGroup = "default_request_group";
}
