/*
 * Answers one request by trying a cache first and the network second, and reports hit, start,
 * result and end through RequestClient's notify methods. The request's own CacheClient is asked
 * first. Failing that, a cacheable request tries the shared Cache and then uses the default
 * CacheClient for saving. After a network fetch, a saved body is parsed as a not-modified
 * response; otherwise the fetched stream is rewound and parsed.
 */
package com.alibaba.doraemon.impl.request;

import com.alibaba.doraemon.request.CacheClient;
import com.alibaba.doraemon.request.RequestInputStream;
import com.alibaba.doraemon.request.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Answers one http(s) request: from the request's own cache client when it holds the key, else
 * from the default cache while fresh (cacheable requests), else from the network. A network body
 * is saved into that cache and then read back from it.
 */
public class NetworkDispatcher {
    private final InputStreamRequest mRequest;
    private final RequestClient mClient;
    private final Network mNetwork;
    private final Cache mCache;
    private final ResponseDelivery mDelivery;

    public NetworkDispatcher(InputStreamRequest request, RequestClient client, Network network, Cache cache,
                             ResponseDelivery delivery) {
        mRequest = request;
        mClient = client;
        mNetwork = network;
        mCache = cache;
        mDelivery = delivery;
    }

    public void run() {
        // A canceled request is finished with a marker and gets neither a response nor an error.
        if (mRequest.isCanceled()) {
            mRequest.finish("network-discard-canceled");
            return;
        }
        String url = mRequest.getUrl();
        String cacheKey = mRequest.getCacheKey();
        CacheClient cacheClient = mRequest.getCacheClient();
        if (cacheClient != null) {
            Response cached = cacheClient.onReadData(mClient);
            if (cached != null) {
                RequestClient.notifyHitCacheSuccess(url, cacheKey);
                mDelivery.postResponse(mRequest, VolleyResponse.success(cached.getStatusCode(),
                        cached.getResponseBody(), cached.dataLength(), cached.getResponseHeaders()));
                return;
            }
            RequestClient.notifyHitCacheFailed(url, cacheKey);
        } else if (mRequest.shouldCache()) {
            if (CacheDispatcher.deliveryFromCache(mRequest, mCache, mDelivery)) {
                RequestClient.notifyHitCacheSuccess(url, cacheKey);
                return;
            }
            RequestClient.notifyHitCacheFailed(url, cacheKey);
            // This client is chosen only after a cache miss, so the network body below is saved
            // into the default cache.
            cacheClient = CacheClientManager.getInstance().getDefaultCacheClient();
        }
        // A client restricted to the cache gets an error here instead of a network fetch.
        if (mClient.isReadCacheOnly()) {
            mDelivery.postError(mRequest, new VolleyError("not in cache: " + cacheKey));
            return;
        }

        long startTime = System.currentTimeMillis();
        RequestClient.notifyRequestStart(url, null);
        NetworkResponse networkResponse = null;
        try {
            networkResponse = mNetwork.performRequest(mRequest);
            VolleyResponse<RequestInputStream> response = null;
            // When saving succeeds, the request parses a not-modified response with no body and so
            // reads from the cache.
            if (cacheClient != null && save(cacheClient, networkResponse)) {
                response = mRequest.parseNetworkResponse(new NetworkResponse(networkResponse.statusCode, true, null, 0, null));
            }
            // Falls back to the fetched body when nothing was saved or the cached parse failed;
            // the stream is rewound first because save has already read it.
            if (response == null || !response.isSuccess()) {
                networkResponse.data.reset();
                response = mRequest.parseNetworkResponse(networkResponse);
            } else {
                // The fetched body is not needed once the cached parse has succeeded.
                networkResponse.data.close();
            }
            RequestClient.notifyResultSuccess(startTime, System.currentTimeMillis(), url, null);
            mDelivery.postResponse(mRequest, response);
        } catch (VolleyError e) {
            RequestClient.notifyResultFailed(startTime, System.currentTimeMillis(), e.getMessage(), url, null);
            mDelivery.postError(mRequest, e);
        } catch (IOException e) {
            // An I/O failure after the fetch closes the fetched body before the error is posted.
            if (networkResponse != null) {
                try {
                    networkResponse.data.close();
                } catch (IOException ignored) {
                }
            }
            RequestClient.notifyResultFailed(startTime, System.currentTimeMillis(), e.getMessage(), url, null);
            mDelivery.postError(mRequest, new VolleyError(e.getMessage()));
        } finally {
            // Sent on every exit, after success or after either kind of failure.
            RequestClient.notifyRequestEnd(url, null);
        }
    }

    /**
     * The description holds the headers, with content-length set to the body read.
     */
    private boolean save(CacheClient cacheClient, NetworkResponse response) throws IOException {
        // Copies the headers so that the fetched response's map is left unchanged.
        Map<String, String> headers = new HashMap<String, String>(response.headers);
        headers.put("content-length", String.valueOf(response.length));
        // Five bytes with no other headers give {"content-length":"5"}, encoded as UTF-8.
        byte[] description = new JSONObject(headers).toString().getBytes("UTF-8");
        return cacheClient.onSaveData(mClient, response.data, response.length, description);
    }
}
