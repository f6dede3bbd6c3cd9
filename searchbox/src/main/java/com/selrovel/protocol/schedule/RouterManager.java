/*
 * Keeps the server routes and decides which one to use. routeMap holds one EdgeItem per network
 * name, taken from server lookups. routers is an ordered fallback list, and stickyRouter, when
 * set, wins over both. init fills these from saved state, LookupTask adds server results through
 * addNewRouters, and promoteRouter and reportFailure reorder or prune the routes based on
 * connection outcomes. saveRouters writes everything back through DeviceUtils.
 */
package com.selrovel.protocol.schedule;

import com.selrovel.protocol.Config;
import com.selrovel.protocol.android.Extension;
import com.selrovel.protocol.log.LogManager;
import com.selrovel.protocol.log.Logger;
import com.selrovel.protocol.network.NetworkState;
import com.selrovel.protocol.network.NetworkType;
import com.selrovel.protocol.thread.TaskRunner;
import com.selrovel.protocol.util.DeviceUtils;
import com.selrovel.protocol.util.StringUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.ReentrantLock;

public class RouterManager {
    private TaskRunner executor;
    /**
     * A ConcurrentHashMap, so LookupTask can write it on the executor while getRouter reads it.
     * Keys are network names from DeviceUtils.getNetworkStatus.
     */
    private Map<String, EdgeItem> routeMap = new ConcurrentHashMap<String, EdgeItem>();
    /**
     * Failure count per URI, shared across all networks. A count is reset to zero when its URI is
     * promoted, and entries are never removed.
     */
    private Map<URI, AtomicInteger> failCounts;
    /**
     * When set, getRouter returns it regardless of network or expiry.
     */
    private Route stickyRouter;
    /**
     * Head first. mergeRouters and reset swap in a whole new list, while peekRouter and
     * addNewRouters edit the list in place.
     */
    private LinkedList<Route> routers;
    Logger logger = LogManager.getFileLogger();
    /**
     * Held by LookupTask for an entire lookup, so server queries never run concurrently.
     */
    final ReentrantLock lock = new ReentrantLock();
    /**
     * elapsedRealtime of the last successful lookup; it stays 0 until the first one succeeds.
     */
    AtomicLong lastAskTime = new AtomicLong(0);
    RouterListener listener;
    Extension extension;

    public RouterManager(TaskRunner runner, Extension extension) {
        executor = runner;
        routers = new LinkedList<Route>();
        this.extension = extension;
        failCounts = new ConcurrentHashMap<URI, AtomicInteger>();
    }

    /**
     * Prefers saved edges and falls back to a line-based route list in preferences only when no
     * edges are stored. Only the first saved item feeds stickyRouter and routers, fast nodes
     * before ip nodes, all with that item's expire time. Every named item goes into routeMap.
     */
    public void init() throws IOException {
        EdgeResponse edgeResponse = DeviceUtils.loadEdges();
        if (edgeResponse == null) {
            String routes = DeviceUtils.getPreference("");
            if (routes != null) {
                long oldTime = DeviceUtils.getLongPreference("");
                List<Route> tmpRoutes = readRouters(new ByteArrayInputStream(
                        routes.getBytes()), oldTime);
                routers = new LinkedList<Route>(tmpRoutes);
            }
        } else {
            List<EdgeItem> edgeItems = edgeResponse.items;
            if (edgeItems != null && edgeItems.size() > 0) {
                EdgeItem first = edgeItems.get(0);
                if (StringUtils.isNotEmpty(first.stickyNode)) {
                    stickyRouter = new Route(URI.create(first.stickyNode), first.expireTime);
                    logger.info("[RouterManager] init, sticky vip " + stickyRouter);
                }
                LinkedList<Route> es = new LinkedList<Route>();
                if (first.fastNodes != null && first.fastNodes.size() > 0) {
                    for (String v : first.fastNodes) {
                        Route r = new Route(URI.create(v), first.expireTime);
                        es.add(r);
                        logger.info("[RouterManager] init, fast node vip " + r);
                    }
                }
                if (first.ipNodes != null && first.ipNodes.size() > 0) {
                    for (String v : first.ipNodes) {
                        Route r = new Route(URI.create(v), first.expireTime);
                        es.add(r);
                        logger.info("[RouterManager] init, ip node vip " + r);
                    }
                }
                // Keeps the previous list when the first item has no nodes at all.
                if (es.size() > 0)
                    routers = es;

                for (EdgeItem item : edgeItems) {
                    if (item.name != null) {
                        routeMap.put(item.name, item);
                        logger.info("[RouterManager] init, init " + item.name + " done");
                    }
                }
            }
        }
    }

    public void setListener(RouterListener listener) {
        this.listener = listener;
    }

    /**
     * Precedence is the sticky route first, then the current network's edge, then the head of
     * routers when no network is known.
     */
    public Route getRouter() {
        NetworkState networkState = DeviceUtils.getNetworkStatus(null);
        String currNet = networkState.name;
        if (stickyRouter != null) {
            return stickyRouter;
        } else {
            if (!StringUtils.isEmpty(currNet) && networkState.type != NetworkType.NONE)
                return selectRouter(currNet);
            else {
                Route route = peekRouter();
                return route;
            }
        }
    }

    /**
     * With no edge for this network, it takes the list head and asks the server, waiting only when
     * the list is empty. After such a wait it reads the map again and uses the fresh edge. If that
     * edge has already expired, it is dropped from the map, but its pick is still returned this
     * time.
     */
    private Route selectRouter(String currNet) {
        EdgeItem aladdinEdge = routeMap.get(currNet);
        Route route = null;
        if (aladdinEdge == null) {
            route = peekRouter();
            loadFromServer(route == null);
            if (route == null) {
                aladdinEdge = routeMap.get(currNet);
                if (aladdinEdge != null) {
                    route = toRouter(aladdinEdge);
                    // An edge that expires exactly now counts as expired.
                    boolean expired = aladdinEdge.expireTime - System.currentTimeMillis() > 0 ? false : true;
                    if (expired) {
                        routeMap.remove(currNet);
                    }
                }
            }
        } else {
            route = toRouter(aladdinEdge);
            Long expireTime = aladdinEdge.expireTime;
            // An expired edge, or one with nothing to pick, still returns its pick (possibly null)
            // and triggers a refresh. The refresh is synchronous only when no route could be
            // picked.
            if (route == null || expireTime == null || expireTime - System.currentTimeMillis() <= 0) {
                loadFromServer(route == null);
                logger.info("[RouterManager] reverseGetVip vip " + route + " expired");
            }
        }
        return route;
    }

    /**
     * Returns null when the edge has no node to pick.
     */
    private Route toRouter(EdgeItem aladdinEdge) {
        String ip = aladdinEdge.pickNode();
        return (StringUtils.isNotEmpty(ip)) ? new Route(URI.create(ip), aladdinEdge.expireTime) : null;
    }

    /**
     * Returns the head even when it has expired. An expired head is then removed, but only if
     * another route remains, so this never empties the list. Example: with [A expired, B], this
     * call returns A and the next returns B.
     */
    private Route peekRouter() {
        Route route = null;
        if (!routers.isEmpty()) {
            route = routers.get(0);
            if (route.isExpired() && routers.size() > 1) {
                routers.remove(0);
            }
        }
        return route;
    }

    /**
     * Any exception, such as an interrupted wait, is logged and not rethrown.
     */
    public void loadFromServer(boolean sync) {
        try {
            if (sync) {
                logger.info("[RouterManager] loadFromServer post sync ask aladdin task");
            } else {
                logger.info("[RouterManager] loadFromServer post async ask aladdin task");
            }
            submitLookup(sync);
        } catch (Exception e) {
            logger.error("[RouteManager] loadFromServer failed to lookup lws uri", e);
        }
    }

    /**
     * A synchronous call blocks for at most Config.requestTimeout ms. On timeout it returns
     * silently, and the task still runs later.
     */
    public void submitLookup(boolean sync) throws InterruptedException {
        CountDownLatch latch = new CountDownLatch(1);
        executor.enqueue(new LookupTask(this, "lookup", 0L, true, sync, latch));
        if (sync) {
            latch.await(Config.requestTimeout, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * True only if routeMap has an edge under the current network name; a miss is logged together
     * with the whole map.
     */
    public boolean hasRouting() {
        NetworkState networkState = DeviceUtils.getNetworkStatus(null);
        String currNet = networkState.name;
        boolean flag = routeMap.get(currNet) != null;
        if (!flag) {
            logger.error("[RouterManager] %s hasRouting false, allEdges %s", currNet, routeMap);
        }
        return flag;
    }

    /**
     * Ignores responses without ip nodes. Otherwise the current network's edge is always replaced,
     * but routers and stickyRouter change only when the list is empty and the response has not
     * expired.
     */
    void addNewRouters(AladdinResponse rsp) {
        NetworkState networkState = DeviceUtils.getNetworkStatus(null);
        long now = System.currentTimeMillis();
        if (rsp.getIpNodes() != null && !rsp.getIpNodes().isEmpty()) {
            EdgeItem edgeItem = new EdgeItem();
            edgeItem.name = networkState.name;
            edgeItem.ipNodes = rsp.getIpNodes();
            edgeItem.fastNodes = rsp.getFastNodes();
            edgeItem.stickyNode = rsp.getStickyNode();
            edgeItem.expireTime = rsp.getExpireTime();
            edgeItem.lastLoginTime = now;
            routeMap.put(networkState.name, edgeItem);

            boolean isExpire = rsp.getExpireTime() - now <= 0;
            logger.info("[RouterManager] addNewRouters %s, expire at %s, isExpire %s", networkState.name, rsp.getExpireTime(), isExpire);
            if (routers.isEmpty() && !isExpire) {
                // Sets the sticky route only if none exists, and clears it if the response has
                // none. An existing sticky route is never swapped for a different node.
                if (stickyRouter == null && rsp.getStickyNode() != null) {
                    stickyRouter = new Route(URI.create(rsp.getStickyNode()), rsp.getExpireTime());
                } else if (stickyRouter != null && rsp.getStickyNode() == null) {
                    stickyRouter = null;
                }
                // Both merges replace the list, so the fast nodes from the second call take the
                // place of the ip nodes set just before. An empty result from the second call
                // leaves the ip nodes in place.
                mergeRouters(RouteUtils.parseRoutes(rsp.getIpNodes(), rsp.getExpireTime()), true, true);
                mergeRouters(RouteUtils.parseRoutes(rsp.getFastNodes(), rsp.getExpireTime()), true, true);
            }
            // An expired response clears the list instead of saving it, while its edge stays in
            // routeMap.
            if (isExpire) {
                logger.info("[RouterManager] addNewRouters %s expired, clear all history ips", networkState.name);
                routers.clear();
            } else {
                saveRouters();
            }
        }
    }

    /**
     * Acts only when the current network has an edge. The URI moves to the head only if it is
     * already in routers, and its failure count is reset. State is saved only when the head was a
     * different route.
     */
    public void promoteRouter(URI uri) {
        NetworkState networkState = DeviceUtils.getNetworkStatus(null);
        String currNet = networkState.name;
        if (routeMap.containsKey(currNet)) {
            Route route = new Route(uri, 0);
            Route top = null;
            if (routers != null && routers.size() > 0) {
                top = routers.get(0);
            }
            boolean change = top == null || !top.equals(route);
            mergeRouters(Arrays.asList(route), true, false);
            if (failCounts.containsKey(uri)) {
                failCounts.get(uri).set(0);
            }

            if (change) {
                saveRouters();
            }
        }
    }

    /**
     * Failures while offline are ignored. Otherwise the count goes up, and a URI already in
     * routers moves to its tail.
     */
    public void reportFailure(URI uri) {
        NetworkState networkState = DeviceUtils.getNetworkStatus(null);
        NetworkType nt = networkState.type;
        if (!nt.equals(NetworkType.NONE)) {
            recordFailure(uri);
            Route last = new Route(uri, 0);
            if (routers.indexOf(last) >= 0) {
                mergeRouters(Arrays.asList(last), false, false);
            }
        }
    }

    /**
     * failCounts and lastAskTime survive a reset. Because routeMap is now empty, hasRouting
     * becomes false, so the next lookup is not throttled.
     */
    public void reset() {
        routeMap.clear();
        stickyRouter = null;
        routers = new LinkedList<Route>();
    }

    /**
     * Only reorders routes already in the list, moving them to the head. If any given route is
     * unknown, the call does nothing.
     */
    public void updateRouters(List<Route> uris) {
        mergeRouters(uris, true, false);
    }

    // Demotes the node on early failures, drops it after the third one
    private void recordFailure(URI uri) {
        AtomicInteger atomicFails = failCounts.get(uri);
        if (atomicFails == null) {
            atomicFails = new AtomicInteger();
            failCounts.put(uri, atomicFails);
        }
        int failTimes = atomicFails.incrementAndGet();
        NetworkState networkState = DeviceUtils.getNetworkStatus(null);
        String currNet = networkState.name;
        EdgeItem item = routeMap.get(currNet);
        if (item != null) {
            // Counts are kept per URI, not per network, so failures on one network count toward
            // removal on another.
            if (failTimes < 3) {
                item.demoteNode(uri.toString());
            } else {
                item.removeNode(uri.toString());
                if (item.isEmpty()) {
                    routeMap.remove(currNet);
                }
            }
        }
    }

    // Either replaces the route list, or moves already known routes to its head or tail
    private synchronized void mergeRouters(List<Route> uris, boolean addToHead, boolean replace) {
        // Null or empty input never changes the list.
        if (uris != null && !uris.isEmpty()) {
            LinkedList<Route> old = null;
            if (replace) {
                old = new LinkedList<Route>(uris);
            } else {
                old = new LinkedList<Route>(routers);
                // Every given route must already be present; otherwise nothing changes.
                if (!old.containsAll(uris)) {
                    return;
                }
                for (Route uri : uris) {
                    int index = old.indexOf(uri);
                    // Removes every copy, so each route appears exactly once after the move.
                    while (index != -1) {
                        old.remove(index);
                        index = old.indexOf(uri);
                    }
                    if (addToHead) {
                        // Adding to the head in order leaves the last given route first. For
                        // example, moving [A, B] in [C, A, B] gives [B, A, C].
                        old.addFirst(uri);
                    } else {
                        old.addLast(uri);
                    }
                }

                // Only the reorder path caps the list at four; a replacement keeps every route it
                // is given.
                if (old.size() > 4) {
                    old = new LinkedList<Route>(old.subList(0, 4));
                }
            }

            if (!old.isEmpty()) {
                routers = old;
            }
        }
    }

    /**
     * Builds one route per trimmed, non-empty line, drops later duplicates, and gives every route
     * the same expire time s.
     */
    private List<Route> readRouters(InputStream in, long s) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        String tmp;
        List<String> routerStrList = new ArrayList<String>();
        while ((tmp = reader.readLine()) != null) {
            tmp = tmp.trim();
            if (!StringUtils.isEmpty(tmp) && !routerStrList.contains(tmp)) {
                routerStrList.add(tmp);
            }
        }
        return RouteUtils.parseRoutes(new ArrayList<String>(routerStrList), s);
    }

    /**
     * Does nothing while routeMap is empty. Otherwise it sorts the edges by EdgeItem's own
     * ordering, and if there are more than ten, keeps the first ten and rebuilds routeMap from
     * them.
     */
    public void saveRouters() {
        if (routeMap.size() > 0) {
            List<EdgeItem> list = new ArrayList<EdgeItem>(routeMap.values());

            Collections.sort(list);

            if (list.size() > 10) {
                list = list.subList(0, 10);

                Map<String, EdgeItem> tmpRouteMap = new ConcurrentHashMap<String, EdgeItem>();
                for (EdgeItem item : list) {
                    tmpRouteMap.put(item.name, item);
                }

                routeMap = tmpRouteMap;
            }

            EdgeResponse response = new EdgeResponse();
            // The summary item stores up to the first four routes, and its expireTime ends up as
            // that of the last route stored.
            if (routers != null && routers.size() > 0) {
                EdgeItem item = new EdgeItem();

                if (stickyRouter != null) {
                    item.stickyNode = stickyRouter.getUri().toString();
                }

                List<String> ipNodes = new ArrayList<String>();
                for (int i = 0; i < routers.size() && i <= 3; i++) {
                    Route route = routers.get(i);
                    ipNodes.add(route.getUri().toString());
                    item.expireTime = route.getExpireTime();
                    item.lastLoginTime = 0L;
                }

                item.ipNodes = ipNodes;
                response.item = item;
            }
            // With no routes, the first sorted edge is saved as the summary item; list cannot be
            // empty here because routeMap was non-empty.
            if (response.item == null) {
                response.item = list.get(0);
            }
            response.items = list;
            DeviceUtils.saveEdges(response);
        }
    }
}
