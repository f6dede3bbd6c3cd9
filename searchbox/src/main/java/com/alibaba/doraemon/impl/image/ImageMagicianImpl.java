/*
 * Binds downloaded or cached images to views as foreground drawables or backgrounds, keeping all
 * binding state in view tags. It coordinates a bitmap memory cache, a raw-byte memory cache, a
 * file cache and shared download requests. setImage is the entry point: it reuses a matching
 * binding, else takes a cached bitmap, else decodes cached bytes, else joins or starts a request
 * keyed by url and records the view in mDownloadingPool. ImageRequestReceiver and
 * ImageDownloadListener later finish that request on the main looper. Views are grouped by
 * activity in mViewPool and lists in mListPool, so lifecycle callbacks can resume, pause or cancel
 * their request groups and release bitmaps.
 */
package com.alibaba.doraemon.impl.image;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.DoraemonLog;
import com.alibaba.doraemon.Priority;
import com.alibaba.doraemon.cache.Cache;
import com.alibaba.doraemon.image.ImageDecoder;
import com.alibaba.doraemon.image.ImageEventListener;
import com.alibaba.doraemon.image.ImageInputStream;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.doraemon.image.ImageMemoryStatus;
import com.alibaba.doraemon.image.memory.PoolFactory;
import com.alibaba.doraemon.image.memory.PooledByteBuffer;
import com.alibaba.doraemon.image.memory.PooledByteBufferInputStream;
import com.alibaba.doraemon.lifecycle.APPStateListener;
import com.alibaba.doraemon.lifecycle.ActivityLifecycleCallbacksCompat;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.doraemon.request.Request;
import com.alibaba.doraemon.request.RequestInputStream;
import com.alibaba.doraemon.utils.CallbackUtils;
import com.alibaba.doraemon.utils.CommonUtils;
import com.alibaba.doraemon.utils.ScrollListenerHooker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressLint("NewApi")
public class ImageMagicianImpl extends ActivityLifecycleCallbacksCompat implements ImageMagician, APPStateListener{
    private static final String TAG = "ImageMagicianImpl";

    /**
     * Raw bytes are kept in the memory byte cache only when their size is strictly below this, for
     * example 300000 but not 600000.
     */
    private final static int LEVEL2_MEMORY_IMAGE_MAX_SIZE = 512000;

    /**
     * View tag ids that store binding state. Background and foreground each have their own set, so
     * one view can load both at once.
     */
    protected final static int TAG_BACKGROUND_KEY = 538052376;

    protected final static int TAG_DRAWABLE_KEY = 425070865;

    /**
     * TAG_DRAWABLE and TAG_BACKGROUND hold the bound MagicianDrawable, the _REQ tags the pending
     * Request, the _KEY tags the url, and the display-mode tags the mode as an Integer.
     */
    private final static int TAG_DRAWABLE = 427951653;
    private final static int TAG_BACKGROUND_REQ = 428216580;
    private final static int TAG_DRAWABLE_REQ = 427951654;
    /**
     * This tag is set on a Request, not a view, and holds the list of display modes to decode for
     * that url.
     */
    private final static int TAG_DISPLAY_MODE = 538182405;
    /**
     * The _CACHED flags record that the view's own image was saved in the matching _PRIMITIVE tag.
     * This keeps it from being saved twice, and it is restored whenever a binding is dropped.
     */
    private final static int TAG_BACKGROUND_CACHED = 537920277;
    private final static int TAG_DRAWABLE_CACHED = 538183191;

    /**
     * Holds the list view the view was first bound under, or its Context when no list was given.
     */
    protected final static int TAG_PARENT = 425071122;
    private final static int TAG_DRAWABLE_PRIMITIVE = 538247944;

    private final static int TAG_BACKGROUND = 428216579;
    private final static int TAG_BACKGROUND_PRIMITIVE = 538247940;

    private final static int TAG_DISPLAY_MODE_DWB = 538247943;
    private final static int TAG_DISPLAY_MODE_BKG = 538247942;

    /**
     * Last resumed activity, cleared when it is destroyed. Views of any other Activity are treated
     * as not visible.
     */
    Activity mForegroundActivity;

    /**
     * Keys of lists marked for fast scroll. Views under these lists skip decoding from cached
     * bytes in setImage.
     */
    private List<String> mFastScrollListViews = new LinkedList<String>();
    ImageDecoder mAppImageDecoder = new DefaultImageDecoder();

    /**
     * Values of msg.what that the receiver posts to mMainHandler.
     */
    protected static final int DOWNLOAD_SUCCESS = 6553;
    protected static final int DOWNLOAD_FAILED = 8208;


    /**
     * Maps an activity key to the keys of lists hooked under it, used to pause, resume and cancel
     * each list's request group.
     */
    private Map<String, List<String>> mListPool = new HashMap<String, List<String>>();
    /**
     * Maps an activity key to the views first bound under it. A view enters only when its
     * TAG_PARENT is empty.
     */
    private Map<String, List<View>> mViewPool = new HashMap<String, List<View>>();

    /**
     * Maps a url to the views waiting on its download, present only while a request for it is in
     * flight. Later callers find the shared request through the tags of the first view in the
     * list.
     */
    Map<String, List<View>> mDownloadingPool = new HashMap<String, List<View>>();
    /**
     * Requests started by preDownloadImage, keyed by url. setImage adopts and removes the entry
     * when a view first needs that url.
     */
    Map<String, Request> mPreDownloadingRequests = new HashMap<String, Request>();

    ImageMemoryCache mMemoryCache;
    Handler mMainHandler;
    private ImageCache mImageFileCache;
    private ImageMagicianImpl$ImageRequestReceiver mResponseReceiver;
    Resources mRes;

    /**
     * Posted by onEnterBackground with a 10 s delay and removed by onEnterForeground. The cache
     * memory is forced out only if the app stays in the background that long.
     */
    private Runnable mEnterBackgourndTask = new Runnable() {
        @Override
        public void run() {
            //进入后台后强制回收图片内存
            mMemoryCache.forceGC(0);
        }
    };


    /**
     * The handler uses the main looper with ImageDownloadListener as its callback, so download
     * results are handled on the UI thread. Registering with the lifecycle monitor feeds the
     * activity and app-state callbacks below.
     */
    protected ImageMagicianImpl(Context context) {
        mMemoryCache = new ImageMemoryCache(context);
        mMemoryCache.setStateListener(new ImageMagicianImpl$MemoryStateReporter(this));
        mMainHandler = new Handler(Looper.getMainLooper(), new ImageMagicianImpl$ImageDownloadListener(this));
        mImageFileCache = new ImageCache();
        mResponseReceiver = new ImageMagicianImpl$ImageRequestReceiver(this);
        mRes = context.getResources();

        LifecycleMonitor lifecycleMonitor = (LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE");
        lifecycleMonitor.registerActivityLifecycleCallbacks(this);
        lifecycleMonitor.registerAppStateListener(this);
    }

    /**
     * Every public setter funnels into setImage. The short forms use display mode 0, bind the
     * request so the old image is cleared at once, and never mark a huge download. The local forms
     * set local_res, which makes the request read from cache only.
     */
    @Override
    public void setImageDrawable(ImageView imgvw, String bindedUrl, AbsListView listView) {
        setImage(imgvw, bindedUrl, false, listView, 0, true, false, false, null);
    }

    @Override
    public void setImageDrawable(ImageView imgvw, String bindedUrl, AbsListView listView,
                                 int displayHashCode, boolean isBindRequest, boolean big_download, Map<String, String> requestParams) {
        setImage(imgvw, bindedUrl, false, listView, displayHashCode, isBindRequest, false, big_download, requestParams);
    }

    @Override
    public void setLocalImageDrawalbe(ImageView imgvw, String bindedUrl, AbsListView list, int displayHashCode, boolean isBindRequest) {
        setImage(imgvw, bindedUrl, false, list, displayHashCode, isBindRequest, true, false, null);
    }

    @Override
    public void setImageBackground(View view, String bindedUrl, AbsListView listView) {
        setImage(view, bindedUrl, true, listView, 0, true, false, false, null);
    }

    @Override
    public void setImageBackground(View view, String bindedUrl, AbsListView listView,
                                   int displayHashCode, boolean isBindRequest, boolean big_download, Map<String, String> requestParams) {
        setImage(view, bindedUrl, true, listView, displayHashCode, isBindRequest, false, big_download, requestParams);
    }

    @Override
    public void setLocalImageBackground(View view, String bindedUrl, AbsListView listView, int displayHashCode, boolean isBindRequest) {
        setImage(view, bindedUrl, true, listView, displayHashCode, isBindRequest, true, false, null);
    }

    /**
     * Lists are keyed by hashCode text, and a key is never added twice.
     */
    @Override
    public void setFastScrollEnabled(AbsListView listView, boolean fastScroll) {
        String listViewString = listView2String(listView);
        if (fastScroll){
            if (!mFastScrollListViews.contains(listViewString)){
                mFastScrollListViews.add(listViewString);
            }
        }else{
            mFastScrollListViews.remove(listViewString);
        }
    }

    @Override
    public void preDownloadImage(String url, boolean big_download, Map<String, String> requestParams) {
        preDownloadImage(url, null, big_download, requestParams);
    }

    /**
     * Nothing decodes here unless setImage later adopts the request and adds display modes; until
     * then only the body's bytes reach the caches.
     */
    @Override
    public void preDownloadImage(String url, String priorityTag, boolean big_download, Map<String, String> requestParams) {
        if (TextUtils.isEmpty(url)){
            DoraemonLog.e(TAG, "preDownloadImage: url should not be null !");
            return;
        }
        CommonUtils.throwExceptionNotMainThread();
        // If either pool already holds the url, a download is under way, so no second request is
        // started.
        if (mPreDownloadingRequests.get(url) != null || mDownloadingPool.get(url) != null) {
            return;
        }

        Request request = (Request) Doraemon.getArtifact("REQUEST");
        mPreDownloadingRequests.put(url, request);
        request.setCacheKey(url).setCacheClient(mImageFileCache).setRequestUrl(url).setPriority(Priority.LOW)
                .setPerfTag(priorityTag).setResponseReceiver(mResponseReceiver);
        if (big_download){
            request.markHugeDownload();
        }
        if (requestParams != null) {
            request.setRequestParams(requestParams);
        }
        request.start();
    }

    @Override
    public void cancelPreDownloadImage(String url, boolean mayinterrupt) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Only a request still held in the pre-download map is cancelled. Once setImage has
        // adopted it, this call does nothing.
        CommonUtils.throwExceptionNotMainThread();
        Request request = mPreDownloadingRequests.get(url);
        if (request != null) {
            request.cancel(mayinterrupt);
            mPreDownloadingRequests.remove(url);
        }
    }

    @Override
    public void removeImageCache(String url) {
        if (TextUtils.isEmpty(url)){
            DoraemonLog.e(TAG, "removeImageCache: url should not be null !");
            return;
        }
        // Runs off the main thread and removes the url from the image cache artifact only; the
        // memory caches keep their copies.
        CommonUtils.throwExceptionIfInMainThread();

        Cache cache = (Cache) Doraemon.getArtifact("IMAGECACHE");
        cache.remove(url);
    }

    @Override
    public boolean hasImageCache(String url) {
        // The memory byte cache is checked first, then the file cache. The bitmap cache is not
        // consulted.
        boolean hasImgCache = false;
        hasImgCache = mMemoryCache.getBitmapBytes(url) != null;
        if (!hasImgCache){
            return mImageFileCache.hasCache(url);
        }else{
            return hasImgCache;
        }
    }

    @Override
    public ImageInputStream getImageCache(String url) {
        CommonUtils.throwExceptionIfInMainThread();

        // Memory bytes are read into a new pooled buffer for the returned stream. If that read
        // fails, the file cache is tried, and null means neither cache holds the url.
        ImageMemoryCache.ImageBytes bytes = mMemoryCache.getBitmapBytes(url);
        if (bytes != null){
            try {
                ImageInputStream inputStream = new ImageInputStreamImpl(PoolFactory.getInstance().getPooledByteBufferFactory().newByteBuffer(new PooledByteBufferInputStream(bytes.mByteBuffer)));
                return inputStream;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        RequestInputStream inputStream = mImageFileCache.getCache(url);
        if (inputStream != null){
            return new ImageInputStreamImpl(inputStream, inputStream.length());
        }else{
            return null;
        }
    }

    @Override
    public void clearMemoryCache(long memSize) {
        CommonUtils.throwExceptionNotMainThread();
        mMemoryCache.forceGC(memSize);
    }

    @Override
    public void clearMemoryCache(float memRatio) {
        CommonUtils.throwExceptionNotMainThread();
        mMemoryCache.forceGC(memRatio);
    }


    @Override
    public boolean clearDiskCache() {
        Cache cache = (Cache) Doraemon.getArtifact("IMAGECACHE");
        return cache.clear();
    }

    @Override
    public ImageMemoryStatus dumpImageMemory() {
        ImageMemoryStatus memoryStatus = mMemoryCache.dumpMemoryInfo();

        // map key = url + displayhascode
        Map<String, ImageMemoryStatus.BitmapStatus> bindedUrls = new HashMap<String, ImageMemoryStatus.BitmapStatus>();
        // Statuses are keyed by url plus display mode as text, so url "img" with mode 2 gives the
        // key "img2".
        for (ImageMemoryStatus.BitmapStatus status : memoryStatus.mBitmapStatus) {
            bindedUrls.put(status.mUrl + status.mDisplayMode, status);
        }

        // A pooled view is attached to every status whose url and mode match its background or
        // foreground tags, together with its activity key. One view can therefore be attached to
        // two statuses.
        for (Map.Entry<String, List<View>> viewEntry : mViewPool.entrySet()) {
            List<View> viewList = viewEntry.getValue();
            String appName = viewEntry.getKey();
            for (View view : viewList) {
                //获取背景
                String backgroundUrl = (String)view.getTag(TAG_BACKGROUND_KEY);
                int backgroundDisplayHascode = 0;
                Object displayHascode = view.getTag(TAG_DISPLAY_MODE_BKG);
                if (displayHascode != null) {
                    backgroundDisplayHascode = (Integer) displayHascode;
                }
                if (backgroundUrl != null){
                    ImageMemoryStatus.BitmapStatus status = bindedUrls.get(backgroundUrl + backgroundDisplayHascode);
                    if (status != null) {
                        if (status.mViews == null){
                            status.mViews = new ArrayList<View>();
                        }
                        status.mViews.add(view);
                        if (status.mAppNames == null){
                            status.mAppNames = new ArrayList<String>();
                        }
                        if (!status.mAppNames.contains(appName)){
                            status.mAppNames.add(appName);
                        }
                    }
                }



                String drawableUrl = (String)view.getTag(TAG_DRAWABLE_KEY);
                int drawableDisplayHascode = 0;
                displayHascode = view.getTag(TAG_DISPLAY_MODE_DWB);
                if (displayHascode != null) {
                    drawableDisplayHascode = (Integer) displayHascode;
                }
                if (drawableUrl != null){
                    ImageMemoryStatus.BitmapStatus status = bindedUrls.get(drawableUrl + drawableDisplayHascode);
                    if (status != null) {
                        if (status.mViews == null){
                            status.mViews = new ArrayList<View>();
                        }
                        status.mViews.add(view);
                        if (status.mAppNames == null){
                            status.mAppNames = new ArrayList<String>();
                        }
                        if (!status.mAppNames.contains(appName)){
                            status.mAppNames.add(appName);
                        }
                    }
                }
            }


        }

        return memoryStatus;
    }

    @Override
    public long getImageMemorySize() {
        return mMemoryCache.getMemorySize();
    }

    @Override
    public long getImageBitmapMemorySize() {
        return mMemoryCache.getBitmapMemorySize();
    }

    @Override
    public long getImageMaxMemSize() {
        return mMemoryCache.getMaxMemorySize();
    }

    LinkedList<ImageEventListener> mEventListeners = new LinkedList<ImageEventListener>();
    @Override
    public void registerEventListener(ImageEventListener listener) {
        CommonUtils.throwExceptionNotMainThread();
        mEventListeners.add(listener);
    }

    @Override
    public void unregisterEventListener(ImageEventListener listener) {
        CommonUtils.throwExceptionNotMainThread();
        mEventListeners.remove(listener);
    }

    /**
     * Given an activity, only that activity's views are checked. Given null, only pooled views
     * whose context is the foreground activity are checked. A checked view that is hidden, or
     * whose window is hidden, has its drawables recycled, its requests released, its images set to
     * null and every binding tag cleared. Every visited view is then removed from its pool list,
     * whether or not it was cleared.
     */
    @Override
    public void unBindViews(Activity context) {
        CommonUtils.throwExceptionNotMainThread();

        if (context != null){
            String appName = activity2String(context);
            List<View> viewList = mViewPool.get(appName);
            if (viewList != null) {
                for (Iterator<View> it = viewList.iterator(); it.hasNext(); ) {
                    View view = it.next();
                    if (view.getVisibility() == View.GONE || view.getVisibility() == View.INVISIBLE || view.getWindowVisibility() == View.GONE || view.getWindowVisibility() == View.INVISIBLE) {
                        cancelBinded(view.getTag(TAG_BACKGROUND), view);
                        cancelBinded(view.getTag(TAG_BACKGROUND_REQ), view);
                        //置空背景
                        if (Build.VERSION.SDK_INT >= 16) {
                            view.setBackground(null);
                        } else {
                            view.setBackgroundDrawable(null);
                        }

                        if (view instanceof ImageView){
                            cancelBinded(view.getTag(TAG_DRAWABLE), view);
                            cancelBinded(view.getTag(TAG_DRAWABLE_REQ), view);
                            //置空前景
                            ((ImageView)view).setImageDrawable(null);
                        }

                        view.setTag(TAG_BACKGROUND, null);
                        view.setTag(TAG_BACKGROUND_REQ, null);
                        view.setTag(TAG_DRAWABLE, null);
                        view.setTag(TAG_DRAWABLE_REQ, null);

                        view.setTag(TAG_DRAWABLE_KEY, null);
                        view.setTag(TAG_BACKGROUND_KEY, null);

                        view.setTag(TAG_DRAWABLE_PRIMITIVE, null);
                        view.setTag(TAG_BACKGROUND_PRIMITIVE, null);

                        view.setTag(TAG_DISPLAY_MODE_DWB, null);
                        view.setTag(TAG_DISPLAY_MODE_BKG, null);

                        view.setTag(TAG_BACKGROUND_CACHED, null);
                        view.setTag(TAG_DRAWABLE_CACHED, null);

                        view.setTag(TAG_PARENT, null);
                    }
                    it.remove();
                }

            }
        }else{
            //遍历所有activity的view
            for (Map.Entry<String, List<View>> viewEntry : mViewPool.entrySet()) {
                List<View> viewList = viewEntry.getValue();
                if (viewList != null) {
                    for (Iterator<View> it = viewList.iterator(); it.hasNext(); ) {
                        View view = it.next();
                        if (view.getContext() == mForegroundActivity && (view.getVisibility() == View.GONE || view.getVisibility() == View.INVISIBLE
                                || view.getWindowVisibility() == View.GONE || view.getWindowVisibility() == View.INVISIBLE)) {
                            cancelBinded(view.getTag(TAG_BACKGROUND), view);
                            cancelBinded(view.getTag(TAG_BACKGROUND_REQ), view);
                            //置空背景
                            if (Build.VERSION.SDK_INT >= 16) {
                                view.setBackground(null);
                            } else {
                                view.setBackgroundDrawable(null);
                            }

                            if (view instanceof ImageView){
                                cancelBinded(view.getTag(TAG_DRAWABLE), view);
                                cancelBinded(view.getTag(TAG_DRAWABLE_REQ), view);
                                //置空前景
                                ((ImageView)view).setImageDrawable(null);
                            }

                            view.setTag(TAG_BACKGROUND, null);
                            view.setTag(TAG_BACKGROUND_REQ, null);
                            view.setTag(TAG_DRAWABLE, null);
                            view.setTag(TAG_DRAWABLE_REQ, null);

                            view.setTag(TAG_DRAWABLE_KEY, null);
                            view.setTag(TAG_BACKGROUND_KEY, null);

                            view.setTag(TAG_DRAWABLE_PRIMITIVE, null);
                            view.setTag(TAG_BACKGROUND_PRIMITIVE, null);

                            view.setTag(TAG_DISPLAY_MODE_DWB, null);
                            view.setTag(TAG_DISPLAY_MODE_BKG, null);

                            view.setTag(TAG_BACKGROUND_CACHED, null);
                            view.setTag(TAG_DRAWABLE_CACHED, null);

                            view.setTag(TAG_PARENT, null);
                        }
                        it.remove();
                    }

                }
            }
        }
    }

    /**
     * Binds one side of a view to bindedUrl in a fixed order. It saves the original image once,
     * unbinds on a null url, and returns early if the view already shows or awaits this url and
     * mode. Otherwise it records the parent, then tries the bitmap cache, then decoding cached
     * bytes, and last joins or starts a request.
     */
    private void setImage(View view, String bindedUrl, boolean isBackground, AbsListView listView,
                          int displayHashCode, boolean isBindRequest, boolean local_res, boolean big_download, Map<String, String> params) {
        // A null view is only logged.
        if (view == null) {
            DoraemonLog.i(TAG, "setImageDrawable has null param: "
                    + bindedUrl);
            return;
        }
        CommonUtils.throwExceptionNotMainThread();

        // The view's own image is saved before any binding so unbinding can restore it. The
        // _CACHED flag keeps later calls from overwriting it with a magician drawable.
        if (isBackground){
            if (view.getTag(TAG_BACKGROUND_CACHED) == null){
                view.setTag(TAG_BACKGROUND_CACHED, true);
                //缓存初始背景
                Drawable background = view.getBackground();
                view.setTag(TAG_BACKGROUND_PRIMITIVE, background);
            }
        }else{
            if (view.getTag(TAG_DRAWABLE_CACHED) == null) {
                view.setTag(TAG_DRAWABLE_CACHED, true);
                //缓存初始前景
                Drawable drawable = ((ImageView) view).getDrawable();
                view.setTag(TAG_DRAWABLE_PRIMITIVE, drawable);
            }
        }


        // A null url releases this side's binding and restores the saved original image.
        if (bindedUrl == null){
            unBindedImage(view, isBackground);
            return ;
        }

        Object tagDrawable = null;
        Object tagDrawableRequest = null;
        String tagDrawableKey = null;
        int tagDisplayHashCode;

        //解析当前状态的标签数据
        if (isBackground){
            tagDrawable = view.getTag(TAG_BACKGROUND);
            tagDrawableRequest = view.getTag(TAG_BACKGROUND_REQ);
            tagDrawableKey = (String)view.getTag(TAG_BACKGROUND_KEY);
            Object tagDisplayHascode = view.getTag(TAG_DISPLAY_MODE_BKG);
            if (tagDisplayHascode != null){
                tagDisplayHashCode = (Integer)tagDisplayHascode;
            }else{
                tagDisplayHashCode = 0;
            }
        }else{
            tagDrawable = view.getTag(TAG_DRAWABLE);
            tagDrawableRequest = view.getTag(TAG_DRAWABLE_REQ);
            tagDrawableKey = (String)view.getTag(TAG_DRAWABLE_KEY);
            Object tagDisplayHascode = view.getTag(TAG_DISPLAY_MODE_DWB);
            if (tagDisplayHascode != null){
                tagDisplayHashCode = (Integer)tagDisplayHascode;
            }else{
                tagDisplayHashCode = 0;
            }
        }

        //状态一致直接退出
        if (bindedUrl.equals(tagDrawableKey) && displayHashCode == tagDisplayHashCode
                && (tagDrawable instanceof MagicianDrawable || tagDrawableRequest instanceof Request)) {
            // When the binding matches and a drawable is bound, it is put back if something else
            // replaced the view's image, and its current frame is restarted if animatable. A
            // matching pending request needs no action.
            if (tagDrawable instanceof MagicianDrawable) {
                Drawable binded = (isBackground) ? view.getBackground()
                        : ((ImageView) view).getDrawable();
                if (tagDrawable != binded) {
                    if (isBackground) {
                        if (Build.VERSION.SDK_INT >= 16) {
                            view.setBackground((MagicianDrawable) tagDrawable);
                        } else {
                            view.setBackgroundDrawable((MagicianDrawable) tagDrawable);
                        }
                    } else {
                        ((ImageView) view).setImageDrawable((MagicianDrawable) tagDrawable);
                    }
                    Drawable drawable = ((MagicianDrawable) tagDrawable).getCurrent();
                    if (drawable instanceof Animatable) {
                        ((Animatable) drawable).start();
                    }
                }
            }
            return;
        }

        //设置父控件
        setParentStateListener(view, listView);

        // A bitmap-cache hit binds at once, with no request.
        BitmapDrawable bitmap = mMemoryCache.hireBitmap(bindedUrl, displayHashCode);
        if (bitmap != null) {
            if (isBackground) {
                bindBackground(bitmap, view, bindedUrl, displayHashCode);
            } else {
                bindDrawable(bitmap, view, bindedUrl, displayHashCode);
            }
        } else {

            //滚动的时候不要读内存字节流缓存
            Object tagParent = view.getTag(TAG_PARENT);
            // Cached bytes are decoded only when the parent is not a list marked for fast scroll.
            // Views parented to a Context always qualify.
            if ((!(tagParent instanceof AbsListView) || !mFastScrollListViews.contains(listView2String((AbsListView)tagParent))) && (mMemoryCache.hasBitmapBytes(bindedUrl))){
                //从内存字节流解码，不用通知使用者
                ImageMemoryCache.ImageBytes imageBytes = mMemoryCache.getBitmapBytes(bindedUrl);
                if (mAppImageDecoder == null) {
                    throw new RuntimeException("image decoder is null");
                }

                // A missing or closed byte buffer skips the decode and falls through to the
                // request path.
                if (imageBytes != null && !imageBytes.mByteBuffer.isClosed()) {

                    ImageInputStream inputStream = null;
                    try {
                        inputStream = new ImageInputStreamImpl(PoolFactory.getInstance().getPooledByteBufferFactory().newByteBuffer(new PooledByteBufferInputStream(imageBytes.mByteBuffer)));
                        BitmapDrawable drawable = mAppImageDecoder.decode(inputStream, bindedUrl, displayHashCode);
                        // The decode is stored only if nothing cached this url and mode meanwhile;
                        // it is then hired back from the cache and bound. If the cache already had
                        // an entry, or the hire returns null, the code falls through to a request.
                        if (drawable != null && !mMemoryCache.hasBitmap(bindedUrl, displayHashCode)) {
                            mMemoryCache.remandBitmap(bindedUrl, displayHashCode, drawable);
                            BitmapDrawable bmp = mMemoryCache.hireBitmap(bindedUrl, displayHashCode);
                            if (bmp != null) {
                                if (isBackground) {
                                    bindBackground(bmp, view, bindedUrl, displayHashCode);
                                } else {
                                    bindDrawable(bmp, view, bindedUrl, displayHashCode);
                                }
                                return;
                            }
                        }
                    } catch (OutOfMemoryError e) {
                        // Out of memory is reported as -1 to the views waiting on this url, if
                        // any, and rethrown.
                        notifyError(-1, "Decode OutOfMemoryError\t url: " + bindedUrl + "\t displayMode: " + displayHashCode + "\n in Activity: " + view.getContext(), bindedUrl, mDownloadingPool.get(bindedUrl));
                        throw e;
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            //防止重复下载
            List<View> downloadingViews = mDownloadingPool.get(bindedUrl);
            Request cachedRequest = null;
            // The first view to need a url creates its waiting list and adopts any pre-download
            // request. Later views take the shared request from the first waiting view: its
            // background request if that request's cache key is this url, otherwise its foreground
            // request.
            if (downloadingViews == null) {
                cachedRequest = mPreDownloadingRequests.remove(bindedUrl);
                downloadingViews = new ArrayList<View>();
                mDownloadingPool.put(bindedUrl, downloadingViews);
            } else {
                Object background = downloadingViews.get(0).getTag(TAG_BACKGROUND_REQ);
                if (background instanceof Request && bindedUrl.equals(((Request) background).getCacheKey())) {
                    cachedRequest = (Request) background;
                } else {
                    cachedRequest = (Request) downloadingViews.get(0).getTag(
                            TAG_DRAWABLE_REQ);
                }
            }

            // A view asking again for the same url is listed only once.
            if (!downloadingViews.contains(view)) {
                downloadingViews.add(view);
            }

            Request request = cachedRequest;


            // A new request is built when none is shared, or when the shared one reads cache only
            // and this call is not local, so a network load never reuses a cache-only request. Its
            // display-mode list starts with this call's mode.
            if (cachedRequest == null || (cachedRequest.isReadCacheOnly() && !local_res)) {
                request = (Request) Doraemon.getArtifact("REQUEST");

                ArrayList<Integer> array = new ArrayList<Integer>();
                array.add(displayHashCode);
                request.setCacheKey(bindedUrl).setTag(TAG_DISPLAY_MODE, array).setCacheClient(mImageFileCache).setRequestUrl(bindedUrl).setPriority(Priority.LOW).
                        setReadCacheOnly(local_res).setPerfTag(activity2String(view.getContext())).setResponseReceiver(mResponseReceiver);

                if (params != null) {
                    request.setRequestParams(params);
                }

                if (big_download){
                    request.markHugeDownload();
                }

                // The request joins the group of the view's parent: the activity key when
                // TAG_PARENT is a Context, otherwise the list key. Lifecycle and scroll callbacks
                // pause and resume by these groups.
                if (tagParent instanceof Context) {
                    request.addReqest2Group(activity2String((Context) tagParent));
                } else {
                    request.addReqest2Group(listView2String((AbsListView) tagParent));
                }

                request.start();
            } else {
                // An adopted request is also added to this view's parent group.
                if (tagParent instanceof Context) {
                    request.addReqest2Group(activity2String((Context) tagParent));
                } else {
                    request.addReqest2Group(listView2String((AbsListView) tagParent));
                }
            }




            // With isBindRequest, the old bound drawable is recycled and the saved original shown
            // while loading. Without it, the old image stays until bindBackground or bindDrawable
            // replaces it.
            if (isBackground) {
                if (isBindRequest) {
                    cancelBinded(view.getTag(TAG_BACKGROUND), view);
                    view.setTag(TAG_BACKGROUND, null);
                    if (Build.VERSION.SDK_INT >= 16) {
                        view.setBackground((Drawable)view.getTag(TAG_BACKGROUND_PRIMITIVE));
                    } else {
                        view.setBackgroundDrawable((Drawable)view.getTag(TAG_BACKGROUND_PRIMITIVE));
                    }
                }
                // A different earlier request for this side is released first. The view leaves
                // that url's waiting list, and the request is cancelled once no view waits on it.
                if (view.getTag(TAG_BACKGROUND_REQ) != request) {
                    cancelBinded(view.getTag(TAG_BACKGROUND_REQ), view);
                }
                // These tags are what the early return in setImage and the download listener use
                // to recognise the view as waiting on this url and mode.
                view.setTag(TAG_BACKGROUND_KEY, bindedUrl);
                view.setTag(TAG_BACKGROUND_REQ, request);
                view.setTag(TAG_DISPLAY_MODE_BKG, displayHashCode);
            } else {
                if (isBindRequest) {
                    cancelBinded(view.getTag(TAG_DRAWABLE), view);
                    view.setTag(TAG_DRAWABLE, null);
                    if (view instanceof ImageView) {
                        ((ImageView) view).setImageDrawable((Drawable)view.getTag(TAG_DRAWABLE_PRIMITIVE));
                    }
                }
                if (view.getTag(TAG_DRAWABLE_REQ) != request) {
                    cancelBinded(view.getTag(TAG_DRAWABLE_REQ), view);
                }
                view.setTag(TAG_DRAWABLE_KEY, bindedUrl);
                view.setTag(TAG_DRAWABLE_REQ, request);
                view.setTag(TAG_DISPLAY_MODE_DWB, displayHashCode);
            }

            // This call's mode is added to the request's decode list without duplicates, so one
            // download decodes once per distinct mode. For example, two views asking with modes 0
            // and 3 give [0, 3].
            List<Object> cached = (List<Object>) request.getTag(TAG_DISPLAY_MODE);
            if (cached == null) {
                cached = new ArrayList<Object>();
                request.setTag(TAG_DISPLAY_MODE, cached);
            }
            if (!cached.contains(displayHashCode)) {
                cached.add(displayHashCode);
            }
        }
    }

    /**
     * The callback is posted to the UI thread. Each listener gets one onError per waiting view, or
     * a single one with a null view when views is null; an empty list produces no calls.
     */
    final void notifyError(final int errorCode, final String errorMsg, final String requestUrl, final List<View> views) {
        CallbackUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (ImageEventListener listener : mEventListeners) {
                    if (listener != null) {
                        if (views != null) {
                            for (View view : views) {
                                listener.onError(errorCode, errorMsg,  requestUrl, view);
                            }
                        } else {
                            listener.onError(errorCode, errorMsg,  requestUrl, null);
                        }
                    }
                }
            }
        });

    }

    /**
     * Runs on the caller's thread without posting, and the receiver already calls it inside a
     * UI-thread runnable. Views are looked up by the request's cache key.
     */
    final void notifyRequestProgress(final Request request, final int progress) {
        final String requestUrl = request.getCacheKey();
        final List<View> views = mDownloadingPool.get(requestUrl);
        for (ImageEventListener listener : mEventListeners) {
            if (listener != null) {
                if (views != null) {
                    for (View view : views) {
                        listener.onDownloadProgressListener(view, progress, requestUrl);
                    }
                } else {
                    listener.onDownloadProgressListener(null, progress, requestUrl);
                }
            }
        }
    }

    final void notifyRequestState(String requestUrl, int state, int status) {
        // Only views waiting on the url are reported; with none, nothing is sent.
        List<View> views = mDownloadingPool.get(requestUrl);
        if (views != null) {
            for (View view : views) {
                for (ImageEventListener listener : mEventListeners) {
                    if (listener != null) {
                        listener.onImageProcessListener(state, view, requestUrl, status);
                    }
                }
            }
        }
    }

    /**
     * 解除MagicianDrawable或Request和View之间的绑定关系
     */
    private void cancelBinded(Object drawable, View view) {
        // A bound MagicianDrawable is recycled. A Request only loses this view from its url's
        // waiting list. The url leaves the pool and the request is cancelled only when that list
        // becomes empty, and only huge downloads are cancelled with interruption.
        if (drawable != null) {
            if (drawable instanceof MagicianDrawable) {
                MagicianDrawable magicianDrawable = (MagicianDrawable) drawable;
                magicianDrawable.recycle();
            } else if (drawable instanceof Request) {
                /*防止前景图在先重复下载的问题，直接上个请求从下载池删除*/
                List<View> downloadingViews = mDownloadingPool.get(((Request) drawable).getCacheKey());
                if (downloadingViews != null) {
                    downloadingViews.remove(view);
                    if (downloadingViews.size() == 0) {
                        mDownloadingPool.remove(((Request) drawable).getCacheKey());
                        Request request = (Request) drawable;
                        if (request.isHugeDownload()){
                            request.cancel(true);
                        }else{
                            request.cancel(false);
                        }
                    }

                }
            }
        }
    }

    private void unBindedImage(View view, boolean isBackground) {
        // The old drawable and request are read before their tags are cleared. They are released
        // only after the original image is back on the view.
        Object tagDrawable;
        Object tagDrawableRequest;
        if (isBackground) {
            tagDrawable = view.getTag(TAG_BACKGROUND);
            tagDrawableRequest = view.getTag(TAG_BACKGROUND_REQ);
            view.setTag(TAG_BACKGROUND_KEY, null);
            view.setTag(TAG_BACKGROUND, null);
            view.setTag(TAG_BACKGROUND_REQ, null);
            view.setTag(TAG_DISPLAY_MODE_BKG, null);

            //设置背景
            if (Build.VERSION.SDK_INT >= 16) {
                view.setBackground((Drawable)view.getTag(TAG_BACKGROUND_PRIMITIVE));
            } else {
                view.setBackgroundDrawable((Drawable)view.getTag(TAG_BACKGROUND_PRIMITIVE));
            }

        } else {
            tagDrawable = view.getTag(TAG_DRAWABLE);
            tagDrawableRequest = view.getTag(TAG_DRAWABLE_REQ);
            view.setTag(TAG_DRAWABLE, null);
            view.setTag(TAG_DRAWABLE_REQ, null);
            view.setTag(TAG_DRAWABLE_KEY, null);
            view.setTag(TAG_DISPLAY_MODE_DWB, null);

            //设置前景
            if (view instanceof ImageView) {
                ((ImageView) view).setImageDrawable((Drawable)view.getTag(TAG_DRAWABLE_PRIMITIVE));
            }
        }
        cancelBinded(tagDrawable, view);
        cancelBinded(tagDrawableRequest, view);

    }

    @Override
    public void setDecoder(ImageDecoder decoder) {
        CommonUtils.throwExceptionNotMainThread();
        mAppImageDecoder = decoder;
    }

    /**
     * 记录view所属的父控件，并为列表控件挂载滚动监听
     */
    private void setParentStateListener(View view, AbsListView listView) {
        // TAG_PARENT is set only when empty. The first call records the list, or the view's
        // Context without one, and adds the view to its activity's pool. Later calls keep that
        // first parent even when a different list is passed.
        Object object = listView;
        Context context = view.getContext();
        Object binded = view.getTag(TAG_PARENT);
        // 如果View没有绑定同一父控件，则记录下来
        if (binded == null) {
            if (object == null) {
                // 没有列表父控件时绑定到context
                object = context;
            }
            view.setTag(TAG_PARENT, object);
            binded = object;

            //记录在activity池中
            String activityName = activity2String(context);
            List<View> viewList = mViewPool.get(activityName);
            if (viewList == null) {
                viewList = new ArrayList<View>();
                mViewPool.put(activityName, viewList);
            }
            viewList.add(view);
        }
        if (binded instanceof AbsListView) {

            // Each list gets one scroll hook, detected by listener class. Its key is recorded
            // under this view's activity so lifecycle callbacks can pause, resume and cancel its
            // group.
            if (!ScrollListenerHooker.examHookedbyClass((AbsListView) binded, ImageMagicianImpl$ListStateListener.class)) {
                ScrollListenerHooker.hookScrollListener((AbsListView) binded, new ImageMagicianImpl$ListStateListener(this));

                //记录到列表池子中
                String activityName = activity2String(context);
                List<String> listViewList = mListPool.get(activityName);
                if (listViewList == null) {
                    listViewList = new ArrayList<String>();
                    mListPool.put(activityName, listViewList);
                }
                String listKey = listView2String((AbsListView) binded);
                if (!listViewList.contains(listKey)){
                    listViewList.add(listKey);
                }
            }
        }
    }

    private String activity2String(Context activity){
        DDStringBuilder ddStringBuilder = DDStringBuilderProxy.getDDStringBuilder();
        // The key is the class name followed by the hash: class a.b.Main with hash 1234 gives
        // "a.b.Main1234". reportStates cuts after the last dot to get "Main1234".
        ddStringBuilder.append(activity.getClass().getName());
        ddStringBuilder.append(activity.hashCode());
        return ddStringBuilder.toString();
    }

    final String listView2String(AbsListView listView){
        // The same key is used by the scroll listener, the fast-scroll list, mListPool and request
        // groups.
        return String.valueOf(listView.hashCode());
    }

    @Override
    public void fillImage2Cache(Bitmap bitmap, byte[] orignal, String cacheKey) {
        // The shorter overloads default the display mode to 0 and the file size to the array
        // length.
        fillImage2Cache(bitmap, orignal, cacheKey, 0);
    }

    @Override
    public void fillImage2Cache(Bitmap bitmap, byte[] orignal,int displayHascode, String cacheKey) {
        fillImage2Cache(bitmap, orignal, cacheKey, displayHascode);
    }

    @Override
    public void fillImage2Cache(Bitmap bitmap, byte[] orignal, final String cacheKey, final int displayMode) {
        fillImage2Cache(bitmap, orignal, orignal.length, cacheKey, displayMode);
    }

    /**
     * Fills the file cache on the calling thread, which is checked to be off the main thread. The
     * memory update is posted to the main handler.
     */
    @Override
    public void fillImage2Cache(Bitmap bitmap, byte[] orignal,int fileSize, final String cacheKey, final int displayMode) {
        if (TextUtils.isEmpty(cacheKey)){
            return;
        }
        CommonUtils.throwExceptionIfInMainThread();



        byte[] data = mImageFileCache.fillCache(null, orignal, fileSize, cacheKey);

        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Skipped when the cache already holds this key and mode, so an existing bitmap is
                // not replaced. The bitmap is copied with its own config, or ARGB_8888 from
                // Lollipop on and RGB_565 before when that config is null.
                if (bitmap != null && !mMemoryCache.hasBitmap(cacheKey, displayMode)){
                    Bitmap.Config config = bitmap.getConfig();
                    if (config == null){
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            config = Bitmap.Config.ARGB_8888;
                        } else {
                            config = Bitmap.Config.RGB_565;
                        }
                    }
                    mMemoryCache.remandBitmap(cacheKey, displayMode, new BitmapDrawable(mRes, bitmap.copy(config, false)));
                }
                // Bytes are kept only when the fill returned data and fileSize lies between 1 and
                // 511999.
                if (data != null && fileSize > 0 && fileSize < ImageMagicianImpl.LEVEL2_MEMORY_IMAGE_MAX_SIZE) {
                    PooledByteBuffer buffer = PoolFactory.getInstance().getPooledByteBufferFactory().newByteBuffer(data);
                    mMemoryCache.fillBytes2Cache(cacheKey, buffer, 0);
                }
            }
        });

    }

    @Override
    public void fillImage2Cache(final String cacheKey, final String filePath) {
        if (TextUtils.isEmpty(filePath))
            return;
        // Only paths starting with "file" or "/" are handled, and other values are ignored. The
        // file-cache fill runs off the main thread, and the memory-cache update runs later on it.
        if (filePath.startsWith("file") || filePath.startsWith("/")) {
            CommonUtils.throwExceptionIfInMainThread();
            final byte[] data = mImageFileCache.fillCache(filePath, null, 0, cacheKey);

            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mMemoryCache.cloneBitmap(cacheKey, filePath, 0);
                    // Kept in the byte cache only for non-empty data under 512000 bytes.
                    if (data != null && data.length > 0 && data.length < ImageMagicianImpl.LEVEL2_MEMORY_IMAGE_MAX_SIZE) {
                        PooledByteBuffer buffer = PoolFactory.getInstance().getPooledByteBufferFactory().newByteBuffer(data);
                        mMemoryCache.fillBytes2Cache(cacheKey, buffer, 0);
                    }
                }
            });
        }
    }

    @Override
    public void cloneBitmpaInCache(String originalKey, String cloneKey) {
        if (TextUtils.isEmpty(originalKey) || TextUtils.isEmpty(cloneKey)) {
            return;
        }
        CommonUtils.throwExceptionNotMainThread();
        // Uses display mode 0. The overload below takes an explicit mode.
        mMemoryCache.cloneBitmap(originalKey, cloneKey, 0);
    }

    @Override
    public void cloneBitmpaInCache(String originalKey, String cloneKey, int displayMode) {
        if (TextUtils.isEmpty(originalKey) || TextUtils.isEmpty(cloneKey)) {
            return;
        }
        CommonUtils.throwExceptionNotMainThread();
        mMemoryCache.cloneBitmap(originalKey, cloneKey, displayMode);
    }

    /**
     * The main-thread variant wraps the bitmap as it is, without copying, and stores it under
     * viewHashCode in place of a display mode.
     */
    @Override
    public void fillImage2MemoryCache(Bitmap bitmap, byte[] originSource, int fileSize, String cacheKey, int viewHashCode) {

        if (TextUtils.isEmpty(cacheKey)){
            return;
        }
        CommonUtils.throwExceptionNotMainThread();

        if (bitmap != null && !mMemoryCache.hasBitmap(cacheKey, viewHashCode)){
            mMemoryCache.remandBitmap(cacheKey, viewHashCode, new BitmapDrawable(mRes, bitmap));
        }
        if (originSource != null && fileSize > 0 && fileSize < ImageMagicianImpl.LEVEL2_MEMORY_IMAGE_MAX_SIZE) {
            PooledByteBuffer buffer = PoolFactory.getInstance().getPooledByteBufferFactory().newByteBuffer(originSource);
            mMemoryCache.fillBytes2Cache(cacheKey, buffer, 0);
        }
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    /**
     * Marks the activity as foreground and invalidates its pooled views so they redraw. It then
     * resumes the request groups of its lists, then the activity's own group.
     */
    @Override
    public final void onActivityResumed(Activity activity) {
        mForegroundActivity = activity;
        //onResume的时候加载下载图片


        String activityStr = activity2String(activity);

        //刷新所有的view
        List<View> viewList = mViewPool.get(activityStr);
        if (viewList != null){
            for (View view : viewList) {
                // View.isHardwareAccelerated exists from API 11, so older devices skip the
                // invalidate.
                if (Build.VERSION.SDK_INT >= 11) {
                    if (view.isHardwareAccelerated()) {
                        view.invalidate();
                    }
                }
            }
        }


        List<String> listViewList = mListPool.get(activityStr);
        if (listViewList != null){
            for (String listViewKey: listViewList) {
                Request request = (Request) Doraemon.getArtifact("REQUEST");
                request.addReqest2Group(listViewKey);
                request.resumeGroupRequest();
            }
        }

        Request request = (Request) Doraemon.getArtifact("REQUEST");
        request.addReqest2Group(activityStr);
        request.resumeGroupRequest();
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    /**
     * Flushes the magician drawables shown by the activity's views back to the cache, then pauses
     * the request groups of its lists and of the activity. The views stay pooled for the next
     * resume.
     */
    @Override
    public final void onActivityStopped(Activity activity) {
        String activityStr = activity2String(activity);
        //将view上绑定的图片归还缓存
        List<View> viewList = mViewPool.get(activityStr);

        if (viewList != null){
            for (View view : viewList) {
                Drawable background = view.getBackground();
                if (background != null && background instanceof MagicianDrawable) {
                    ((MagicianDrawable) background).flushImg2Cache();
                }
                if (view instanceof ImageView) {
                    Drawable drawable = ((ImageView) view).getDrawable();
                    if (drawable != null && drawable instanceof MagicianDrawable) {
                        ((MagicianDrawable) drawable).flushImg2Cache();
                    }
                }
            }
        }

        List<String> listViewList = mListPool.get(activityStr);
        if (listViewList != null){
            for (String listViewKey: listViewList) {
                Request request = (Request) Doraemon.getArtifact("REQUEST");
                request.addReqest2Group(listViewKey);
                request.pauseGroupRequset();
            }
        }

        Request request = (Request) Doraemon.getArtifact("REQUEST");
        request.addReqest2Group(activityStr);
        request.pauseGroupRequset();

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    /**
     * Unbinds every pooled view of the activity as unBindViews does, but without a visibility
     * test. It cancels the lists' and the activity's request groups with interruption and drops
     * both pool entries, so the pools keep none of its views.
     */
    @Override
    public final void onActivityDestroyed(Activity activity) {
        // Clearing the reference first means views of a destroyed activity are never treated as in
        // the foreground.
        if (activity == mForegroundActivity){
            mForegroundActivity = null;
        }

        String activityStr = activity2String(activity);

        //清空view的回调环
        List<View> viewList = mViewPool.get(activityStr);
        if (viewList != null){
            for (View view : viewList) {
                // Destroy the view image cache
                cancelBinded(view.getTag(TAG_BACKGROUND), view);
                cancelBinded(view.getTag(TAG_BACKGROUND_REQ), view);
                //置空背景
                if (Build.VERSION.SDK_INT >= 16) {
                    view.setBackground(null);
                } else {
                    view.setBackgroundDrawable(null);
                }

                if (view instanceof ImageView){
                    cancelBinded(view.getTag(TAG_DRAWABLE), view);
                    cancelBinded(view.getTag(TAG_DRAWABLE_REQ), view);
                    //置空前景
                    ((ImageView)view).setImageDrawable(null);
                }

                view.setTag(TAG_BACKGROUND, null);
                view.setTag(TAG_BACKGROUND_REQ, null);
                view.setTag(TAG_DRAWABLE, null);
                view.setTag(TAG_DRAWABLE_REQ, null);

                view.setTag(TAG_DRAWABLE_KEY, null);
                view.setTag(TAG_BACKGROUND_KEY, null);

                view.setTag(TAG_DRAWABLE_PRIMITIVE, null);
                view.setTag(TAG_BACKGROUND_PRIMITIVE, null);

                view.setTag(TAG_DISPLAY_MODE_DWB, null);
                view.setTag(TAG_DISPLAY_MODE_BKG, null);

                view.setTag(TAG_BACKGROUND_CACHED, null);
                view.setTag(TAG_DRAWABLE_CACHED, null);

                view.setTag(TAG_PARENT, null);
            }
        }


        List<String> listViewList = mListPool.get(activityStr);
        if (listViewList != null){
            for (String listViewKey: listViewList) {
                Request request = (Request) Doraemon.getArtifact("REQUEST");
                request.addReqest2Group(listViewKey);
                request.cancelGroupRequest(true);
            }
        }

        Request request = (Request) Doraemon.getArtifact("REQUEST");
        request.addReqest2Group(activityStr);
        request.cancelGroupRequest(true);

        mListPool.remove(activityStr);
        mViewPool.remove(activityStr);
    }

    @Override
    public void onEnterBackground() {
        mMainHandler.postDelayed(mEnterBackgourndTask, 10 * 1000);
    }

    @Override
    public void onEnterForeground() {
        mMainHandler.removeCallbacks(mEnterBackgourndTask);
    }

    protected BitmapDrawable getDrawableInMem(String bindedUrl, int displayHashCode) {
        return mMemoryCache.hireBitmap(bindedUrl, displayHashCode);
    }

    protected void releaseDrawable(String bindedUrl, int displayHashCode, BitmapDrawable drawable) {
        // A drawable is handed back only while the cache still has an entry for this url and mode.
        if (mMemoryCache.hasBitmap(bindedUrl, displayHashCode)) {
            mMemoryCache.remandBitmap(bindedUrl, displayHashCode, drawable);
        }
    }

    /**
     * Sweeps the view pool when the memory cache overflows. Hidden views are detached from their
     * parent, and any live magician drawable they still hold is flushed to the cache. Live
     * drawables are logged per activity, and the short name of every activity that is not in the
     * foreground and still holds one is collected. Hidden views are then removed and empty
     * activity entries deleted; null means no name was collected.
     */
    protected String[] reportStates() {
        Set<Map.Entry<String, List<View>>> appNameSet = mViewPool.entrySet();
        List<String> delete = new ArrayList<String>();
        List<String> tmp = new ArrayList<String>();
        List<View> unbindedViews = new ArrayList<View>();

        Set<String> leakedApps = new HashSet<String>();

        for (Map.Entry<String, List<View>> e : appNameSet) {
            List<View> views = e.getValue();
            for (View view : views) {
                //无效的view
                boolean unvisible = view.getVisibility() == View.GONE || view.getVisibility() == View.INVISIBLE || (view.getContext() != mForegroundActivity);
                if (unvisible) {
                    unbindedViews.add(view);
                    view.setTag(TAG_PARENT, null);
                }

                Object drawable = view.getTag(TAG_DRAWABLE);
                String fgActivity = null;
                if (mForegroundActivity != null) {
                    fgActivity = activity2String(mForegroundActivity);
                }
                // Only tagged drawables that are not yet recycled count as leaks.
                if (drawable instanceof MagicianDrawable && !((MagicianDrawable) drawable).isRecycled()) {
                    if (!e.getKey().equals(fgActivity)) {
                        String activityName = e.getKey().substring(e.getKey().lastIndexOf('.') + 1);
                        leakedApps.add(activityName);
                    }
                    tmp.add("leak drawable, memory size: " + ((MagicianDrawable) drawable).getByteCount() + " url: " + ((MagicianDrawable) drawable).getBindedUrl() + " view: " + view.hashCode());
                    if (unvisible) {
                        ((MagicianDrawable) drawable).flushImg2Cache();
                    }
                }
                drawable = view.getTag(TAG_BACKGROUND);
                if (drawable instanceof MagicianDrawable && !((MagicianDrawable) drawable).isRecycled()) {
                    if (!e.getKey().equals(fgActivity)) {
                        String activityName = e.getKey().substring(e.getKey().lastIndexOf('.') + 1);
                        leakedApps.add(activityName);
                    }
                    tmp.add("leak background, memory size: " + ((MagicianDrawable) drawable).getByteCount() + " url: " + ((MagicianDrawable) drawable).getBindedUrl() + " view: " + view.hashCode());
                    if (unvisible) {
                        ((MagicianDrawable) drawable).flushImg2Cache();
                    }
                }
            }
            views.removeAll(unbindedViews);

            if (views.size() == 0) {
                delete.add(e.getKey());
            }

            // Log lines are gathered per activity, written under that activity's key, then cleared
            // for the next one.
            if (tmp.size() > 0) {
                DoraemonLog.w("image_memory_state", "Activity :" + e.getKey());
                for (String log : tmp) {
                    DoraemonLog.w("image_memory_state", log);
                }
                tmp.clear();
            }
        }

        for (String key : delete) {
            mViewPool.remove(key);
        }
        return leakedApps.size() > 0 ? leakedApps.toArray(new String[leakedApps.size()]) : null;
    }

    /**
     * A previous drawable that is not a MagicianDrawable is passed along to obtain; a previous
     * magician drawable is dropped and released through cancelBinded with the old tags. Animatable
     * images start before wrapping. Afterwards the view has its key, drawable and mode tags set
     * and no request tag.
     */
    final void bindDrawable(Drawable bitmap, View view, String bindedUrl, int displayHashCode) {
        Drawable lastBinded = ((ImageView) view).getDrawable();
        if (lastBinded instanceof MagicianDrawable) {
            lastBinded = null;
        }
        if (bitmap != null && bitmap instanceof Animatable) {
            ((Animatable) bitmap).start();
        }
        Drawable drawable = MagicianDrawable.obtain(bitmap, bindedUrl, this,
                lastBinded, view, displayHashCode);
        cancelBinded(view.getTag(TAG_DRAWABLE), view);
        cancelBinded(view.getTag(TAG_DRAWABLE_REQ), view);
        drawable.setVisible(true, false);
        view.setTag(TAG_DRAWABLE_KEY, bindedUrl);
        view.setTag(TAG_DRAWABLE, drawable);
        view.setTag(TAG_DRAWABLE_REQ, null);
        view.setTag(TAG_DISPLAY_MODE_DWB, displayHashCode);
        ((ImageView) view).setImageDrawable(drawable);
    }

    /**
     * Background counterpart of bindDrawable, using the background tags and setBackground from API
     * 16.
     */
    final void bindBackground(Drawable background, View view, String bindedUrl, int displayHashCode) {

        Drawable lastBinded = view.getBackground();
        if (lastBinded instanceof MagicianDrawable) {
            lastBinded = null;
        }
        if (background != null && background instanceof Animatable) {
            ((Animatable) background).start();
        }
        Drawable drawable = MagicianDrawable.obtain(background, bindedUrl,
                this, lastBinded, view, displayHashCode);
        cancelBinded(view.getTag(TAG_BACKGROUND), view);
        cancelBinded(view.getTag(TAG_BACKGROUND_REQ), view);
        drawable.setVisible(true, false);
        if (Build.VERSION.SDK_INT >= 16) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
        view.setTag(TAG_BACKGROUND_KEY, bindedUrl);
        view.setTag(TAG_BACKGROUND, drawable);
        view.setTag(TAG_BACKGROUND_REQ, null);
        view.setTag(TAG_DISPLAY_MODE_BKG, displayHashCode);
    }
}
