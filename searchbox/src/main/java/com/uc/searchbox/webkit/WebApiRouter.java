/*
 * Routes smss: URLs from a web view to handlers registered by namespace and reports each outcome
 * back to the page as JSON. dispatchUri takes the namespace and function from the path and parses
 * the query. It then either answers at once with errcode 1 or posts a WebApiTask to a single
 * background thread shared by every router. That task calls the handler and then sendResult, which
 * posts a JsExecTask to the view so the result script runs on the view's thread.
 */
package com.uc.searchbox.webkit;

import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.uc.searchbox.baselib.util2.Logger;
import com.uc.webview.export.WebView;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * smss://namespace/apiname?key=val&key2=val2
 */
public class WebApiRouter {

    /**
     * Maps each namespace to its handler. The map is created lazily and stays null until register
     * or copyFrom adds entries, so every reader checks for null first.
     */
    private HashMap<String, WebApiHandler> handlers;
    /**
     * Shared by all instances. It is started on the first dispatch to a registered namespace and
     * is not stopped anywhere here.
     */
    private static HandlerThread handlerThread;
    private static Handler handler;

    /**
     * Registering the same namespace again replaces the earlier handler.
     */
    public void register(String namespace, WebApiHandler handler) {
        this.ensureHandlerMap();
        this.handlers.put(namespace, handler);
        Logger.i("WebAPI", "added WebAPI Handler: " + namespace);
    }

    public void clear() {
        if (null != this.handlers) this.handlers.clear();
        Logger.i("WebAPI", "cleared WebAPI Handlers!");
    }

    /**
     * Replaces this router's handlers with another router's, sharing the same handler objects. The
     * early return on self matters, because clear would otherwise empty the very map about to be
     * copied. A null router leaves this router empty.
     */
    public void copyFrom(WebApiRouter router) {
        if (this == router) return;
        this.clear();
        if (null != router && null != router.handlers) {
            this.ensureHandlerMap();
            this.handlers.putAll(router.handlers);
            Logger.i("WebAPI", "copied from WebAPI Handlers!");
        }
    }

    private void ensureHandlerMap() {
        if (null == this.handlers) this.handlers = new HashMap<>();
    }

    public boolean dispatchUrl(WebView view, String url) {
        // Only the exact lowercase prefix passes here, while dispatchUri checks the parsed scheme
        // instead.
        if (null != url && url.startsWith("smss://")) {
            return this.dispatchUri(view, Uri.parse(url));
        } else {
            return false;
        }
    }

    public boolean dispatchUri(WebView view, Uri uri) {
        if (null == view ||
                null == uri || !"smss".equals(uri.getScheme())) {
            return false;
        }
        // The namespace is the first path segment and the function is the second. With fewer than
        // two segments there is nothing to call, so the page gets errcode 1 with whatever was
        // found. Example: segments [weather, today] select the handler registered as weather and
        // call it with func today.
        List<String> segments = uri.getPathSegments();
        Map<String, String> params = this.parseParams(uri);
        String namespace = "";
        if (segments.size() > 0) {
            namespace = segments.get(0);
        }
        String path = "";
        if (segments.size() > 1) {
            path = segments.get(1);
        }
        if (segments.size() < 2) {
            // smss://namespace
            return this.sendResult(view, 1, namespace, path, params);
        } else {
            // An unregistered namespace also answers with errcode 1. The method still returns
            // true, so the URL counts as consumed either way.
            WebApiHandler handler = null == this.handlers ? null : this.handlers.get(namespace);
            if (null == handler) {
                return this.sendResult(view, 1, namespace, path, params);
            } else {
                // Lazily start the shared background thread that runs the handlers
                if (null == WebApiRouter.handler) {
                    synchronized (WebApiRouter.class) {
                        if (null == WebApiRouter.handler) {
                            WebApiRouter.setHandlerThread(new HandlerThread("WebAPI_handler_thread"));
                            WebApiRouter.handlerThread.start();
                            WebApiRouter.setHandler(new Handler(WebApiRouter.handlerThread.getLooper()));
                        }
                    }
                }
                // The handler runs off the caller's thread. dispatchUri returns true before the
                // handler finishes, and the result reaches the page later through sendResult.
                WebApiRouter.handler.post(new WebApiTask(this, handler, view, path, params, namespace));
                return true;
            }
        }
    }

    /**
     * Builds {errcode, namespace, func, params} and has the page log it and pass it to a callback.
     * errcode is 0 when the handler returns true, 1 when it returns false or no handler exists,
     * and 2 when it throws. params must not be null, because its callback entry is read.
     */
    final boolean sendResult(WebView webView, int err,
                             String namespace, String path, Map<String, String> params) {

        JSONObject result = new JSONObject();
        try {
            result.put("errcode", err);
            result.put("namespace", namespace);
            result.put("func", path);
            result.put("params", new JSONObject(params));
        } catch (JSONException e) {
            Logger.w("WebAPI", "", e);
        }
        String callback = params.get("callback");
        // The callback name must be a dotted chain of JavaScript identifiers, such as
        // app.onResult. Anything else, or no name at all, falls back to smssCallBack. The typeof
        // test keeps the script from failing when the page has not defined that function.
        if (TextUtils.isEmpty(callback)
                || !callback.matches("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*")) {
            callback = "smssCallBack";
        }
        String json = result.toString();
        String script = "console.log(JSON.stringify(" + json + "));" +
                "if(typeof(" + callback + ")!='undefined')" + callback + "(" + json + ");";
        // Posting to the view moves script execution onto the view's thread. This matters because
        // sendResult is also called from the background handler thread.
        webView.post(new JsExecTask(this, script, webView));

        return true;
    }

    /**
     * Walks the raw query pair by pair, collecting names in order of first appearance. Each name
     * is decoded and its value taken from Uri.getQueryParameter, so a repeated name keeps its
     * first value. Opaque URIs and URIs without a query give an empty map; the returned map is
     * read-only.
     */
    private Map<String, String> parseParams(Uri uri) {
        if (uri.isOpaque()) {
            return Collections.emptyMap();
        }
        String query = uri.getEncodedQuery();
        if (query == null) {
            return Collections.emptyMap();
        }

        Map<String, String> params = new LinkedHashMap<>();
        int start = 0;
        do {
            int next = query.indexOf('&', start);
            int end = (next == -1) ? query.length() : next;

            // An '=' found beyond the current '&' belongs to a later pair, so the whole pair
            // becomes the name. Example: in a=1&b&c=3, the second pair starts at 4, ends at 5, and
            // the next '=' is at 7, which gives the name b.
            int separator = query.indexOf('=', start);
            if (separator > end || separator == -1) {
                separator = end;
            }

            String name = query.substring(start, separator);
            name = Uri.decode(name);

            String value = uri.getQueryParameter(name);
            params.put(name, value);

            // Move start past the current key/value pair.
            start = end + 1;
        } while (start < query.length());

        return Collections.unmodifiableMap(params);
    }

    private static void setHandlerThread(HandlerThread ht) {
        WebApiRouter.handlerThread = ht;
    }

    private static void setHandler(Handler h) {
        WebApiRouter.handler = h;
    }
}
