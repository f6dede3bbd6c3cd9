/*
 * Routes requests whose URL matches "/s/.*" to the handler registered for the rest of the path.
 * Handlers register themselves by topic when they are constructed. apply answers BAD_REQUEST when
 * no topic matches; otherwise it queues a DispatchTask whose ReplyHandler sends the final response
 * through the callback.
 */
package com.selrovel.service.dispatch;

import com.selrovel.protocol.android.LWP;
import com.selrovel.protocol.android.Receive;
import com.selrovel.protocol.core.Constants;
import com.selrovel.protocol.core.Request;
import com.selrovel.protocol.core.Response;
import com.selrovel.protocol.lang.Callback;

import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor.CallerRunsPolicy;
import java.util.concurrent.TimeUnit;

/**
 * 服务请求处理器
 */
public class ServiceDispatcher implements Receive<Request, Response> {

    /**
     * Created when the class is initialized, which subscribes the dispatcher to the transport and
     * builds its pool.
     */
    public static final ServiceDispatcher INSTANCE = new ServiceDispatcher();

    /**
     * A concurrent map lets registration and lookup run on different threads. Registering a second
     * handler for the same topic replaces the first.
     */
    private Map<String, ServiceHandler<Object>> handlers = new ConcurrentHashMap<String, ServiceHandler<Object>>();
    
    private ExecutorService executor = null;

    private ServiceDispatcher() {
        /*
         * 这里设置/s/topic前缀访问服务
         */
        LWP.subscribe("/s/.*", this);
        // The pool has no core threads and at most five threads, and idle threads end after ten
        // seconds. Once the 50-slot queue is full and all five threads are busy, CallerRunsPolicy
        // runs the task on the calling thread, so requests are slowed rather than dropped.
        executor = new ThreadPoolExecutor(0, 5, 10L, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(50), new CallerRunsPolicy());
    }


    @Override
    public void apply(Request request, Callback<Response> responseCallback) {
        String topic = stripPrefix(request.url());
        if (topic == null) {
            responseCallback.apply(errorResponse(request, Constants.Status.BAD_REQUEST));
            return;
        }

        ServiceHandler<Object> serviceHandler = handlers.get(topic);
        if (serviceHandler == null) {
            responseCallback.apply(errorResponse(request, Constants.Status.BAD_REQUEST));
            return;
        }


        ReplyHandler reply = new ReplyHandler(this, responseCallback, request);
        executor.execute(new DispatchTask(this, request, reply, serviceHandler));
    }

    private Response errorResponse(Request request, Constants.Status sc) {
        return buildResponse(request, sc, null);
    }

    final Response buildResponse(Request request, Constants.Status sc, String message) {
        Response.Builder respBuilder = Response.response(request, sc);
        if (message != null) {
            respBuilder.payload(message.getBytes());
        }

        return respBuilder.build();
    }

    public void register(ServiceHandler<Object> handler) {
        handlers.put(handler.getTopic(), handler);
    }

    private String stripPrefix(String wholeRecource) {
        // Removes only a leading "/s/", so "/s/search" yields "search". A URL without that prefix
        // is used whole as the topic.
        return wholeRecource.startsWith("/s/") ? wholeRecource
                .substring(3) : wholeRecource;
    }

}
