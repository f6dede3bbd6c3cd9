/*
 * Front end for route selection. It creates a RouterManager, queues the loading of cached routes,
 * and answers which server URI to use. When the Extension supplies a fixed URI, getServerUri
 * returns it and setServerUri ignores that URI; otherwise every choice comes from the manager. It
 * also handles pushed commands: "refresh" clears the routes and starts an asynchronous lookup, and
 * "uris a;b" clears them and passes the parsed list to the manager.
 */
package com.selrovel.protocol.schedule;

import android.text.TextUtils;

import com.selrovel.protocol.android.Extension;
import com.selrovel.protocol.lang.Callback;
import com.selrovel.protocol.push.CommandHandler;
import com.selrovel.protocol.thread.TaskRunner;

import java.net.URI;
import java.util.Arrays;
import java.util.List;

public class RouteCommand implements CommandHandler.Command {
    private TaskRunner executor;
    private URI serverUri = null;
    private Extension extension;
    RouterManager manager;

    static {
        System.setProperty("sun.net.http.allowRestrictedHeaders", "true");
    }

    public RouteCommand(TaskRunner executor, Extension extension) {
        this.executor = executor;
        this.extension = extension;
        manager = new RouterManager(executor, extension);
        this.executor.enqueue(new LoadRouteTask(this, "load-lwp-route"));
    }

    public void setListener(RouterListener listener) {
        if (manager != null) {
            manager.setListener(listener);
        }
    }

    /**
     * Moves the URI forward in the manager's list unless it equals the fixed URI, in which case
     * the list is left as is.
     */
    public synchronized void setServerUri(URI serverUri) {
        if (extension == null || extension.fixedServerURI() == null || !extension.fixedServerURI().equals(serverUri)) {
            manager.promoteRouter(serverUri);
        }
    }

    public synchronized void reportFailure(URI serverUri) {
        if (serverUri != null) {
            manager.reportFailure(serverUri);
        }
    }

    /**
     * Asks the manager up to three times. If every call returns null, it falls back to the
     * serverUri field.
     */
    public URI getServerUri() {
        if (extension == null || extension.fixedServerURI() == null) {
            Route route = null;
            for (int i = 0; i < 3; i++) {
                route = nextRouter();
                if (route != null) {
                    break;
                }
            }
            return (route == null) ? serverUri : route.getUri();
        } else {
            return extension.fixedServerURI();
        }
    }

    /**
     * Synchronized, so picks, promotions and failure reports on this command are serialized.
     * getServerUri itself is not synchronized, so its retry loop can interleave with them.
     */
    private synchronized Route nextRouter() {
        return manager.getRouter();
    }

    @Override
    public void doExecute(String command, Callback<String> callback) {
        if ("refresh".equals(command)) {
            manager.reset();
            manager.loadFromServer(false);
        } else if (!TextUtils.isEmpty(command) && command.startsWith("uris ")) {
            // For "uris a;b", every "uris " is removed, the rest is split on semicolons, and the
            // parts are parsed with expire time 0.
            List<Route> uris = RouteUtils.parseRoutes(Arrays.asList(command.replace("uris ", "").split(";")), 0);
            // An empty parse result leaves the current routes untouched.
            if (!uris.isEmpty()) {
                manager.reset();
                manager.updateRouters(uris);
            }
        }
    }

    /**
     * Same effect as the "refresh" command, for callers that do not go through doExecute.
     */
    public void refresh() {
        manager.reset();
        manager.loadFromServer(false);
    }
}
