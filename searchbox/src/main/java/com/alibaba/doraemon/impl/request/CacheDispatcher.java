package com.alibaba.doraemon.impl.request;

import com.alibaba.doraemon.request.RequestInputStream;
import com.alibaba.doraemon.request.Response;

/**
 * Resolves requests from the cache and posts any deliverable response back to the caller
 * via a {@link ResponseDelivery}.
 */
public class CacheDispatcher {


    /**
     * Do a cache-only fetch, posting a response if possible.
     * Returns true only when the request needs no further network work.
     */
    public static boolean deliveryFromCache(VolleyRequest<?> request,Cache cache, ResponseDelivery delivery) {
        // If this request has canceled, finish it and don't deliver.
        request.addMarker("cache-queue-take");
        // A canceled request counts as handled, so no network fetch follows.
        if (request.isCanceled()) {
            request.finish("cache-discard-canceled");
            return true;
        }

        // Attempt to retrieve this item from cache.
        Response response = CacheClientManager.getInstance().getDefaultCacheClient().onReadData(request.getRequest());
        if (response == null) {
            return false;
        }
        RequestInputStream in = response.getResponseBody();
        long length = in.length();
        long actlen = response.dataLength();
        // -1 means there was neither a content-length nor an intact entry. A mismatch means the
        // stored body differs from the declared size. Either way the network has to supply the
        // data.
        if (actlen == -1 || actlen != length) {
            return false;
        }
        Cache.Entry entry = HttpHeaderParser.parseCacheHeaders(response.getResponseHeaders());
        // Null means the stored headers give no cache entry to use.
        if (entry == null) {
            request.addMarker("cache-miss");
            // Cache miss.
            return false;
        }

        // If it is completely expired, remove it from the cache.
        if (entry.isExpired()) {
            request.addMarker("cache-hit-expired");
            CacheClientManager.getInstance().getDefaultCacheClient().onRemoveData(request.getRequest());
            return false;
        }

        // We have a cache hit; parse its data for delivery back to the request.
        request.addMarker("cache-hit");
        VolleyResponse<?> volleyResponse = request.parseNetworkResponse(
                new NetworkResponse(200,true,  null, 0,null));
        request.addMarker("cache-hit-parsed");

        // Only a fresh entry that parsed successfully ends the request here.
        if (!entry.refreshNeeded() && volleyResponse != null && volleyResponse.isSuccess()) {
            // Completely unexpired cache hit. Just deliver the response.
            delivery.postResponse(request, volleyResponse);
            return true;
        }

        // Soft-expired cache hit. We can deliver the cached response,
        // but it still needs refreshing.
        request.addMarker("cache-hit-refresh-needed");

        // Mark the response as intermediate.
        if (volleyResponse != null) {
            volleyResponse.intermediate = true;
        }

        // Posted even when null or unsuccessful. Returning false keeps the network refresh going
        // after this intermediate delivery.
        delivery.postResponse(request, volleyResponse);

        return false;
    }
}
