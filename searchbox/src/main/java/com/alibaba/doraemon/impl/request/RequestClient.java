/*
 * Wraps an InputStreamRequest behind the Request interface and moves it through a small state
 * machine driven by the queue from Volley.instance(null). The constructor hooks the inner
 * request's success and error callbacks so both produce a Response that goes through sendResponse.
 * start() hands the request to the queue; execute, trigger, launch and deliver then receive the
 * pool thread for each step and record it before checking the pause and cancel flags. Because a
 * thread is kept even when its step is held back, resume() can replay the stalled step chosen by
 * mState. Group membership and group pausing are tracked per request and mirrored into the queue
 * once the request has left Composing. A static listener list fans statistics events out to every
 * registered RequestStatisticsListener.
 */
package com.alibaba.doraemon.impl.request;

import android.text.TextUtils;
import android.util.SparseArray;

import com.alibaba.doraemon.Priority;
import com.alibaba.doraemon.impl.request.VolleyResponse.ErrorListener;
import com.alibaba.doraemon.impl.request.VolleyResponse.Listener;
import com.alibaba.doraemon.request.CacheClient;
import com.alibaba.doraemon.request.Request;
import com.alibaba.doraemon.request.RequestInputStream;
import com.alibaba.doraemon.request.RequestStatisticsListener;
import com.alibaba.doraemon.request.Response;
import com.alibaba.doraemon.request.ResponseReceiver;
import com.alibaba.doraemon.request.RetryPolicy;
import com.alibaba.doraemon.request.UrlRewriter;
import com.alibaba.doraemon.threadpool.Thread;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 实际的请求接口对象
 */
public abstract class RequestClient implements Request {

    /**
     * Last response, set by sendResponse or deliverWithResponse and read later by the runnable
     * that deliver posts.
     */
    protected Response mResponse = null;
    /**
     * Inner request that receives every URL, parameter, body, retry and cache setting the fluent
     * setters below pass on.
     */
    InputStreamRequest mRequest = null;
    ResponseReceiver mReceiver = null;
    private List<String> mGroups = new ArrayList<String>();
    /**
     * Each of the four Thread fields (the doraemon pool Thread, not java.lang.Thread) holds the
     * thread last given to its step. cancel stops them, and resume reruns a held-back step on the
     * same thread.
     */
    private Thread mDeliverThread;
    private Thread mStartThread;
    /**
     * Checked only by launch, trigger and deliver before they start work, so pausing never stops a
     * step already running.
     */
    private boolean mIsPaused = false;
    /**
     * When true, launch and trigger run even while paused; deliver does not look at this flag.
     */
    private boolean mBinded2SomeReq = false;
    private Thread mRunThread;
    private Thread mTriggerThread;
    private boolean mIsCancel;
    private final SparseArray<Object> mTags = new SparseArray<Object>();
    private Priority mPrority;
    /**
     * Created lazily by pauseReqInGroup and only ever given names already present in mGroups.
     */
    private List<String> mPausedGroup;
    private boolean mIsHugeDownload = false;
    private String mPerfTag = "";
    /**
     * Set to Waiting by start, Triggered by trigger, Started by launch, RequestFinsh by
     * sendResponse and Completed by deliver; resume and the group methods branch on it.
     */
    private RequestState mState = RequestState.Composing;
    private boolean mIsReadCacheOnly = false;
    /**
     * Static, so it is shared by every RequestClient; every access synchronizes on the list
     * itself.
     */
    static List<RequestStatisticsListener> sStatisticsListeners = new ArrayList<RequestStatisticsListener>();
    /**
     * Field initializers have already run here, so the perf tag handed to the inner request is the
     * empty default until setPerfTag replaces it.
     */
    protected RequestClient() {
        mRequest = new InputStreamRequest();
        mRequest.setRequest(this);
        mRequest.setTag(mPerfTag);
        mRequest.setErrorListener(new ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                // Failure response: headers and body are null and the length is 0, so receivers
                // must check isSuccess before reading the body.
                Response response = new Response() {
                    @Override
                    public boolean isSuccess() {
                        return false;
                    }

                    @Override
                    public String getErrorDescription() {
                        return error.getLocalizedMessage();
                    }

                    @Override
                    public int getStatusCode() {
                        // Gives 0 when the error carries no network response, as with the "url is
                        // null" and "scheme is not support" errors posted in this class.
                        return error.networkResponse == null ? 0 : error.networkResponse.statusCode;
                    }

                    @Override
                    public Map<String, String> getResponseHeaders() {
                        return null;
                    }

                    @Override
                    public String getResponseHeader(String headerKey) {
                        return null;
                    }

                    @Override
                    public RequestInputStream getResponseBody() {
                        return null;
                    }

                    @Override
                    public long dataLength() {
                        return 0;
                    }
                };
                // Both the error path and the success path end in sendResponse, which records the
                // response and tells the queue the request finished.
                sendResponse(response);
            }
        });
        mRequest.setListener(new Listener<RequestInputStream>() {
            @Override
            public void onResponse(final int statusCode, final RequestInputStream response, final long dataLen, final Map<String, String> headers) {
                Response rs = new Response() {
                    @Override
                    public boolean isSuccess() {
                        return true;
                    }

                    @Override
                    public String getErrorDescription() {
                        return null;
                    }

                    @Override
                    public int getStatusCode() {
                        return statusCode;
                    }

                    @Override
                    public Map<String, String> getResponseHeaders() {
                        return headers;
                    }

                    @Override
                    public String getResponseHeader(String headerKey) {
                        // Returns null both when there are no headers and when the key is absent.
                        return headers != null && headers.containsKey(headerKey) ? headers.get(headerKey) : null;
                    }

                    @Override
                    public RequestInputStream getResponseBody() {
                        return response;
                    }

                    @Override
                    public long dataLength() {
                        return dataLen;
                    }
                };
              sendResponse(rs);
            }

            @Override
            public void onProgressChange(long pos, long len) {
                // Called directly rather than posted through delivery(), so the receiver sees
                // progress on whichever thread reports it.
                if (mReceiver != null) {
                    mReceiver.onProgressChange(RequestClient.this, pos, len);
                }
            }
        });
    }
    @Override
    public synchronized void start() {
        // Acts only once, while still Composing; any later call does nothing.
        if (mState == RequestState.Composing) {
            // The request is queued before the URL is checked, so an empty URL is still queued,
            // gets an error posted, and its state stays Composing.
            Volley.instance(null).queue().execute(this);
            if (TextUtils.isEmpty(mRequest.getUrl())) {
                Volley.instance(null).delivery().postError(mRequest, new VolleyError("request url is null !"));
            } else {
                if (mReceiver != null) {
                    mReceiver.onRequestStarted(this);
                }
                mState = RequestState.Waiting;
            }
        }
    }

    protected synchronized void execute(Thread thread) {
        this.mStartThread = thread;
    }

    /**
     * Records the run thread even when paused or canceled, so resume can relaunch from the
     * Triggered state on this same thread.
     */
    protected synchronized void launch(Thread thread) {
        mRunThread = thread;
        // Runs unless canceled; a pause is ignored only if the request is bound to another one.
        if (!mIsCancel && (!mIsPaused || mBinded2SomeReq)) {
            mRunThread.start(new Runnable() {
                public void run() {
                    Volley volley = Volley.instance(null);
                    String requestUrl = mRequest.getUrl();
                    if (!TextUtils.isEmpty(requestUrl)) {
                        requestUrl = requestUrl.toLowerCase();
                        boolean isLocalScheme = (requestUrl.startsWith("file://") || requestUrl.startsWith("/"));
                        boolean isRemoteScheme = (requestUrl.startsWith("http://") || requestUrl.startsWith("https://"));
                        if (isRemoteScheme) {
                            NetworkDispatcher networkDispatcher = new NetworkDispatcher(
                                    mRequest, RequestClient.this, volley.network(), volley.cache(),
                                    volley.delivery());
                            networkDispatcher.run();
                        } else if (isLocalScheme) {
                            LocalFileDispatcher dispatcher = new LocalFileDispatcher(mRequest, volley.delivery());
                            dispatcher.run();
                        } else {
                            volley.delivery().postError(mRequest, new VolleyError("scheme is not support !"));
                        }
                    } else {
                        volley.delivery().postError(mRequest, new VolleyError("request url is null !"));
                    }
                }
            });
            // Set once the runnable is handed to the thread, not when it actually runs.
            mState = RequestState.Started;
        }
    }

    /**
     * Same gate as launch; its runnable only asks the queue to launch this request, and the queue
     * decides when.
     */
    protected synchronized void trigger(Thread thread) {
        mTriggerThread = thread;
        if (!mIsCancel && (!mIsPaused || mBinded2SomeReq)) {
            mTriggerThread.start(new Runnable() {
                public void run() {
                    Volley volley = Volley.instance(null);
                    volley.queue().launch(RequestClient.this);
                }
            });
            mState = RequestState.Triggered;
        }
    }

    /**
     * Stores the response before deliver so the posted runnable reads this value, not an older
     * one.
     */
    protected void deliverWithResponse(Thread thread, Response response) {
        mResponse = response;
        deliver(thread);
    }

    protected synchronized void deliver(Thread thread) {
        mDeliverThread = thread;
        // Only pause and cancel hold delivery back; a held-back delivery runs later when resume
        // finds state RequestFinsh.
        if (!mIsPaused && !mIsCancel) {
            mDeliverThread.start(new Runnable() {
                public void run() {
                    Volley volley = Volley.instance(null);
                    volley.delivery().postResponse(mRequest, new Runnable() {
                        public void run() {
                            try {
                                // Cancel is checked again at run time, since the request can be
                                // canceled between posting and running.
                                if (mReceiver != null && !isCanceled()) {
                                    mReceiver.onRequestFinsh(RequestClient.this, mResponse);
                                }
                            } finally {
                                // 出现异常后 要确保关闭流 防止资源未被释放
                                if (mResponse != null) {
                                    // The body is closed here whether or not the receiver ran, so
                                    // a receiver must finish reading it inside onRequestFinsh.
                                    RequestInputStream requestInputStream = mResponse.getResponseBody();
                                    if (requestInputStream != null) {
                                        try {
                                            requestInputStream.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                    });
                    // Called right after posting. Whether the receiver has already run by then
                    // depends on how delivery() executes the runnable.
                    volley.queue().deliverFinsh(RequestClient.this);
                }
            });
            mState = RequestState.Completed;
        }
    }

    /**
     * Binding both sets the flag that lets launch and trigger bypass a pause and replays the
     * stalled step through resume; unbinding only clears the flag.
     */
    protected void bind2Request(boolean bind) {
        this.mBinded2SomeReq = bind;
        if (bind) {
            resume();
        }
    }

    /**
     * Unsynchronized; it sets RequestFinsh before storing the response and notifying the queue,
     * which is expected to call deliver or deliverWithResponse afterwards.
     */
    final void sendResponse(Response response) {
        mState = RequestState.RequestFinsh;
        mResponse = response;
        Volley.instance(null).queue().onRequestFinished(this);
    }

    @Override
    public synchronized boolean cancel(boolean force) {
        if (!mIsCancel) {
            mIsCancel = true;
            if (null != mStartThread) {
                mStartThread.cancel(force);
            }
            if (null != mTriggerThread) {
                mTriggerThread.cancel(force);
            }
            if (null != mDeliverThread) {
                mDeliverThread.cancel(force);
            }
            if (null != mRunThread) {
                mRunThread.cancel(force);
            }
            Volley.instance(null).queue().cancelRequest(this);
            if (force) {
                mRequest.cancel();
            }
        }
        // Returns true even when the request was already canceled.
        return true;
    }


    @Override
    public boolean isCanceled() {
        return mIsCancel;
    }

    @Override
    public Request setRequestUrl(String url) {
        mRequest.setUrl(url);
        return this;
    }

    @Override
    public Request setRequestParam(String name, String value) {
        mRequest.addRequestParams(name, value);
        return this;
    }

    @Override
    public Request setRequestParams(Map<String, String> params) {
        mRequest.addReqeustParams(params);
        return this;
    }

    @Override
    public Request setRequestBody(byte[] body) {
        mRequest.setRequestBody(body);
        return this;
    }

    @Override
    public Request setRequestPolicy(RetryPolicy policy) {
        mRequest.setRetryPolicy(policy);
        return this;
    }

    @Override
    public boolean isCacheable() {
        return mRequest.shouldCache();
    }

    @Override
    public Request setCacheable(boolean cacheable) {
        mRequest.setShouldCache(cacheable);
        return this;
    }

    public void setMethod(int method) {
        mRequest.setMethod(method);
    }

    @Override
    public Request setPriority(Priority priority) {
        this.mPrority = priority;
        return this;
    }

    @Override
    public Request setTag(int key, Object value) {
        mTags.put(key, value);
        return this;
    }

    @Override
    public Object getTag(int key) {
        // Keys never set give null.
        return mTags.get(key, null);
    }

    /**
     * Ignored once canceled or finished; a duplicate name is not added twice.
     */
    @Override
    public void addReqest2Group(String group) {
        if (!mIsCancel && mState != RequestState.Completed && mState != RequestState.RequestFinsh) {
            if (!mGroups.contains(group)) {
                mGroups.add(group);
                // Before start the name is only kept locally, in the list getGroups exposes.
                if (mState != RequestState.Composing) {
                    Volley.instance(null).queue().addRequest2Group(this, group);
                }
            }
        }
    }

    /**
     * Returns the live list, not a copy, so callers' changes alter this request's groups.
     */
    protected List<String> getGroups() {
        return mGroups;
    }

    @Override
    public void removeReqFromGroup(String group) {
        if (!mIsCancel && mState != RequestState.Completed && mState != RequestState.RequestFinsh) {
            // The queue is told only when the name was actually present and the request has been
            // started.
            if (mGroups.remove(group) && mState != RequestState.Composing) {
                Volley.instance(null).queue().removeRequestFromGroup(this, group);
            }
            if (null != mPausedGroup) {
                mPausedGroup.remove(group);
            }
        }
    }

    /**
     * Pauses the whole request only once as many groups are paused as it belongs to. With groups
     * [a, b], pausing a leaves it running; pausing b then pauses it.
     */
    protected void pauseReqInGroup(String group) {
        if (mGroups.contains(group)) {
            if (null == mPausedGroup) {
                mPausedGroup = new ArrayList<String>();
            }
            if (!mPausedGroup.contains(group)) {
                mPausedGroup.add(group);
                if (mGroups.size() == mPausedGroup.size()) {
                    pauseRequset();
                }
            }
        }

    }

    /**
     * Returns true only when removing the group leaves no groups and the request is canceled. With
     * groups [a, b], canceling a returns false and the request stays in b.
     */
    protected boolean cancelReqInGroup(String group, boolean force) {
        boolean tag = false;
        if (mGroups.remove(group)) {
            if (0 == mGroups.size()) {
                cancel(force);
                tag = true;
            }
        }
        return tag;
    }

    /**
     * Resuming any one group resumes the whole request, even if other groups are still in the
     * paused list.
     */
    protected void resumeReqInGroup(String group) {
        if (mGroups.contains(group) && mPausedGroup != null) {
            mPausedGroup.remove(group);
            resumeRequest();
        }
    }

    /**
     * Acts on the most recently added group; with no groups, mGroups.get(-1) throws
     * IndexOutOfBoundsException. The same holds for the two methods below.
     */
    @Override
    public void cancelGroupRequest(boolean force) {
        Volley.instance(null).queue().cancelRequestsInGroup(mGroups.get(mGroups.size() - 1), force);
    }

    @Override
    public void pauseGroupRequset() {
        Volley.instance(null).queue().pauseRequestInGroup(mGroups.get(mGroups.size() - 1));
    }

    @Override
    public void resumeGroupRequest() {
        Volley.instance(null).queue().resumeRequestsInGroup(mGroups.get(mGroups.size() - 1));
    }


    /**
     * The rewriter is stored on the Volley.instance(null) object, not on this request.
     */
    @Override
    public void setUrlRewriter(UrlRewriter rewriter) {
        Volley.instance(null).setUrlRewriter(rewriter);
    }

    @Override
    public synchronized void pauseRequset() {
        mIsPaused = true;
    }

    @Override
    public synchronized void resumeRequest() {
        // Does nothing for a canceled request or one that is not paused, so a duplicate resume
        // does not replay a step.
        if (mIsCancel || !mIsPaused) {
            return;
        }
        mIsPaused = false;
        resume();
    }

    /**
     * Replays the step that was held back, using the thread recorded for it. States with no
     * stalled step, and missing threads, do nothing.
     */
    public void resume() {
        switch (mState) {
            case RequestFinsh:
                if (mDeliverThread != null) {
                    deliver(mDeliverThread);
                }
                break;
            case Triggered:
                if (mRunThread != null) {
                    launch(mRunThread);
                }
                break;
            case Waiting:
                if (mTriggerThread != null) {
                    trigger(mTriggerThread);
                } else if (mDeliverThread != null) {
                    // without a trigger thread, fall back to delivering
                    deliver(mDeliverThread);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public Request markHugeDownload() {
        mIsHugeDownload = true;
        return this;
    }

    @Override
    public boolean isHugeDownload() {
        return mIsHugeDownload;
    }

    @Override
    public Request setPerfTag(String tag) {
        mPerfTag = tag;
        if (mRequest != null) {
            mRequest.setTag(mPerfTag);
        }
        return this;
    }

    @Override
    public String getCacheKey() {
        return mRequest.getCacheKey();
    }

    @Override
    public Request setReadCacheOnly(boolean cacheOnly){
        // Ignored silently after start(); the flag only takes effect while composing.
        if(mState == RequestState.Composing){
            mIsReadCacheOnly = cacheOnly;
        }
        return this;
    }

    /**
     * Reports the flag set while composing; false unless setReadCacheOnly(true) was called before
     * start.
     */
    @Override
    public boolean isReadCacheOnly(){
        return mIsReadCacheOnly;
    }

    @Override
    public Request setCacheKey(String key) {
        mRequest.setCacheKey(key);
        return this;
    }

    @Override
    public Request setResponseReceiver(ResponseReceiver receiver) {
        this.mReceiver = receiver;
        return this;
    }

    @Override
    public String getRequestUrl() {
        return mRequest.getUrl();
    }

    @Override
    public Request setCacheClient(CacheClient client){
        this.mRequest.setCacheClient(client);
        return this;
    }

    @Override
    public Priority getPriority(){
        return mPrority;
    }

    @Override
    public void registerStatisticsListener(RequestStatisticsListener listener){
        if(listener != null) {
            synchronized (sStatisticsListeners) {
                sStatisticsListeners.add(listener);
            }
        }
    }

    @Override
    public void unregisterStatisticsListener(RequestStatisticsListener listener){
        synchronized (sStatisticsListeners) {
            sStatisticsListeners.remove(listener);
        }
    }

    /**
     * Exposes the enum ordinal, so numeric comparisons depend on the declaration order of
     * RequestState.
     */
    public int getState() {
        return mState.ordinal();
    }

    /**
     * Each notify method calls listeners while holding the list lock. A listener registering or
     * unregistering from inside a callback would change the ArrayList during iteration and throw
     * ConcurrentModificationException.
     */
    public static void notifyTrafficState(long startTime, long endTime, String extra, String cdnIp){
        synchronized (sStatisticsListeners) {
            if (sStatisticsListeners.size() > 0) {
                for (RequestStatisticsListener listener : sStatisticsListeners) {
                    listener.onRequestTraffic(startTime, endTime, extra, cdnIp);
                }
            }
        }
    }
    /**
     * Success counterpart of notifyResultFailed, with the same time range, extra text and CDN IP
     * passed to every listener.
     */
    public static void notifyResultSuccess(long startTime, long endTime, String extra, String cdnIp){
        synchronized (sStatisticsListeners) {
            if (sStatisticsListeners.size() > 0) {
                for (RequestStatisticsListener listener : sStatisticsListeners) {
                    listener.onRequestSuccess(startTime, endTime, extra, cdnIp);
                }
            }
        }
    }

    /**
     * Adds a reason string, passed before the extra text, to the arguments the success and traffic
     * events carry.
     */
    public static void notifyResultFailed(long startTime, long endTime, String reason, String extra, String cdnIp){
        synchronized (sStatisticsListeners) {
            if (sStatisticsListeners.size() > 0) {
                for (RequestStatisticsListener listener : sStatisticsListeners) {
                    listener.onRequestFailed(startTime, endTime, reason, extra, cdnIp);
                }
            }
        }
    }

    /**
     * Cache events carry the extra text and cache key instead of times and a CDN IP.
     */
    public static void notifyHitCacheSuccess(String extra, String cacheKey){
        synchronized (sStatisticsListeners) {
            if (sStatisticsListeners.size() > 0) {
                for (RequestStatisticsListener listener : sStatisticsListeners) {
                    listener.onHitCacheSuccess(extra, cacheKey);
                }
            }
        }
    }

    public static void notifyHitCacheFailed(String extra, String cacheKey){
        synchronized (sStatisticsListeners) {
            if (sStatisticsListeners.size() > 0) {
                for (RequestStatisticsListener listener : sStatisticsListeners) {
                    listener.onHitCacheFailed(extra, cacheKey);
                }
            }
        }
    }

    /**
     * Start and end events carry only the extra text and CDN IP; the size check just skips
     * building an iterator when the list is empty.
     */
    public static void notifyRequestStart(String extra, String cdnIp){
        synchronized (sStatisticsListeners) {
            if (sStatisticsListeners.size() > 0) {
                for (RequestStatisticsListener listener : sStatisticsListeners) {
                    listener.onRequestStart(extra, cdnIp);
                }
            }
        }
    }

    public static void notifyRequestEnd(String extra, String cdnIp){
        synchronized (sStatisticsListeners) {
            if (sStatisticsListeners.size() > 0) {
                for (RequestStatisticsListener listener : sStatisticsListeners) {
                    listener.onRequestEnd(extra, cdnIp);
                }
            }
        }
    }
}
