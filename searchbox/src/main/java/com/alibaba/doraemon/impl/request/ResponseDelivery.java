package com.alibaba.doraemon.impl.request;

/**
 * Hands results to their requests on the calling thread, which is a thread of the request queue.
 */
public class ResponseDelivery {

    public void postResponse(VolleyRequest<?> request, Runnable runnable) {
        runnable.run();
    }

    public void postResponse(VolleyRequest<?> request, VolleyResponse<?> response) {
        deliver(request, response);
    }

    public void postError(VolleyRequest<?> request, VolleyError error) {
        request.deliverError(error);
    }

    @SuppressWarnings("unchecked")
    private static <T> void deliver(VolleyRequest<T> request, VolleyResponse<?> response) {
        request.deliverResponse((VolleyResponse<T>) response);
    }
}
