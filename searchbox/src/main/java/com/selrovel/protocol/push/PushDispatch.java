/*
 * Static registry that maps request URLs to receivers and routes incoming push requests to them.
 * register stores each receiver twice: under the literal string for exact lookups and under a
 * compiled Pattern for full-match lookups. dispatch tries the exact map first and falls back to
 * scanning the patterns. Replies go through a ReplyCallback, which sends them to the remote agent
 * for requests marked remote and otherwise hands them to the request's own reply, so
 * setRemoteAgent must be called before any remote-marked request is answered.
 */
package com.selrovel.protocol.push;

import com.selrovel.protocol.android.LWP;
import com.selrovel.protocol.android.Receive;
import com.selrovel.protocol.android.agent.RemoteAgent;
import com.selrovel.protocol.attribute.Attributes;
import com.selrovel.protocol.core.Constants;
import com.selrovel.protocol.core.Request;
import com.selrovel.protocol.core.Response;
import com.selrovel.protocol.lang.Callback;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

public class PushDispatch {

    /**
     * Shared by every ReplyCallback and used only for requests whose REMOTE attribute is true.
     */
    static RemoteAgent remoteAgent;

    private static Map<Pattern, Receive<Request, Response>> handlers = new HashMap<>();

    private static Map<String, Receive<Request, Response>> pathHandlers = new HashMap<>();

    /**
     * Re-registering a string replaces the receiver in pathHandlers. Pattern keys compare by
     * identity, so earlier entries with the same pattern text are removed from handlers first.
     */
    public static void register(String pathPattern, Receive<Request, Response> receive) {
        unRegister(pathPattern);
        Pattern pattern = Pattern.compile(pathPattern);
        handlers.put(pattern, receive);
        pathHandlers.put(pathPattern, receive);
    }

    /**
     * Removes every pattern entry with matching text, not just one, plus the exact-path entry; an
     * unknown string changes nothing.
     */
    public static void unRegister(String pathPattern) {
        Iterator<Map.Entry<Pattern, Receive<Request, Response>>> iter = handlers.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Pattern, Receive<Request, Response>> entry = iter.next();
            if (entry.getKey().pattern().equals(pathPattern)) {
                iter.remove();
            }
        }
        pathHandlers.remove(pathPattern);
    }
    public static void setRemoteAgent(RemoteAgent remoteAgent) {
        PushDispatch.remoteAgent = remoteAgent;
    }


    public static void clear() {
        handlers.clear();
        pathHandlers.clear();
    }

    /**
     * @return true已处理(匹配到push handler或已回复BAD_REQUEST);false未匹配到push handler且处于remote模式
     */
    public static boolean dispatch(Request request) {
        String path = request.url();
        Callback<Response> callback = new ReplyCallback(request);
        //exact match
        Receive<Request, Response> handler = pathHandlers.get(path);
        // An exact hit returns at once, so pattern receivers are not consulted even if they would
        // also match.
        if (handler != null) {
            handler.apply(request, callback);
            return true;
        }
        boolean matched = false;
        // Every pattern that matches the whole path runs, not just the first, in HashMap order,
        // which is not fixed. For example ".*" and "/push/.*" both fire for "/push/x" unless
        // "/push/x" is itself registered.
        for (Pattern pattern : handlers.keySet()) {
            if (pattern.matcher(path).matches()) {
                handlers.get(pattern).apply(request, callback);
                matched = true;
            }
        }
        // In remote mode an unmatched request gets no reply here and false is returned, leaving it
        // to the caller.
        if(!matched && !LWP.remote) {
            callback.apply(Response.response(request, Constants.Status.BAD_REQUEST).build());
        }
        return matched || !LWP.remote;
    }

    /**
     * Chooses the reply channel per request: remote-marked requests always go to the remote agent,
     * while local ones only receive responses whose startLine is 200 or more, and smaller values
     * are dropped.
     */
    static final class ReplyCallback implements Callback<Response> {

        final Request request;

        ReplyCallback(Request request) {
            this.request = request;
        }

        @Override
        public void apply(Response response) {
            if (request.booleanAttr(Attributes.REMOTE, false)) {
                PushDispatch.remoteAgent.sendResponse(response);
            } else if (response.startLine() >= 200) {
                request.getReply().on(response);
            }
        }
    }
}
