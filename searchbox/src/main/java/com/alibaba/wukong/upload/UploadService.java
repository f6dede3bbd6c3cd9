/*
 * Uploads files for observers, skipping the network when a cached fingerprint match already gives
 * a media ID. A normal upload fingerprints the file and checks LocalMatcher. It then joins a
 * running task with the same fingerprint or creates one, resuming from a saved breakpoint when
 * there is one. Tasks report back through onUploadFinished, which frees the fingerprint for new
 * tasks. Streaming uploads bypass fingerprinting and sharing, and hand back an UploadController.
 */
package com.alibaba.wukong.upload;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.alibaba.wukong.analytics.TraceUtils;
import com.alibaba.wukong.analytics.WKTrace;
import com.alibaba.wukong.im.context.IMContext;
import com.selrovel.protocol.media.MediaIdManager;
import com.selrovel.protocol.upload.UploaderExtra;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UploadService implements UploaderFileTask.UploadTaskChannel{

    /**
     * Running file tasks keyed by fingerprint. This is a plain HashMap guarded by locking on the
     * map itself, so every access must hold that lock.
     */
    private final Map<String, UploaderFileTask> mRunningTasks;

    /**
     * Early failures report this ID rather than the caller's request ID.
     */
    public static final String DefaultRequestID = "000000";
    public static final int DefaultErrorCode = -1;
    public static final String ErrorDefaultGeneral = "default error, such as parameter, out of size limitation, invalid file and so on";

    private final static String UploadAccessToken = null;

    UploadService() {
        mRunningTasks = new HashMap<String, UploaderFileTask>();
    }

    public static UploadService getInstance() {
        return UploadServiceHolder.sInstance;
    }

    public void doUploadFile(String filePath, UploadObserver observer) {
        doUploadFile(DefaultRequestID, filePath, observer);
    }

    public void doUploadFile(File file, UploadObserver observer) {
        doUploadFile(DefaultRequestID, file, observer);
    }

    public void doUploadFile(String requestID, String filePath, UploadObserver observer) {
    	// A null path fails at once with the default ID and error; a null observer is simply not
    	// told.
    	if (filePath==null) {
    		if (observer!=null) {
    			observer.onUploadFail(UploadService.DefaultRequestID, 
	    				UploadService.DefaultErrorCode, 
	    				UploadService.ErrorDefaultGeneral);
    		}
    		
    		return ;
    	}
    	
        File file = new File(filePath);
        doUploadFile(requestID, file, observer);
    }

    public void doUploadFile(String requestID, File file, UploadObserver observer) {
        WKTrace track = null;

        try {
            track = TraceUtils.startTrace("[TAG] UploadService", "base");

            // Without an observer the method returns before any work; the finally block still ends
            // the trace.
            if (observer == null) {
                return;
            }

            if (file == null || !file.exists() || !file.canRead()) {
                track.error("[Upload] the file is valid");

                observer.onUploadFail(DefaultRequestID, DefaultErrorCode, ErrorDefaultGeneral);
                return;
            }

            // local match by fingerprint
            String fingerprint = LocalMatcher.instance().getFileFingerprint(file, requestID);
            if (TextUtils.isEmpty(fingerprint)) {
                track.error("[Upload] the file is not able to read");

                observer.onUploadFail(DefaultRequestID, DefaultErrorCode, ErrorDefaultGeneral);
                return;
            }

            String mediaId = LocalMatcher.instance().localMatchByFingerprint(fingerprint);
            if (!TextUtils.isEmpty(mediaId)) {
                int length = (int) file.length();
                // A cache hit reports the whole file as done, then finishes with the cached media
                // ID. For example, length 5000 gives progress 5000 of 5000 at 100.
                observer.updateUploadProgress(requestID, length, length, 100);
                observer.onUploadFinished(requestID, mediaId);

                track.info("[Upload] local match the file");
                return;
            }

            // check if the file already was in queue
            UploaderFileTask fileTask;
            // Lookup, creation and insertion happen under one lock, so two concurrent calls for
            // the same fingerprint share one task.
            synchronized (mRunningTasks) {
                fileTask = mRunningTasks.get(fingerprint);
                if (fileTask == null) {
                    fileTask = createTask(fingerprint, requestID, file.getAbsolutePath());
                    mRunningTasks.put(fingerprint, fileTask);

                    track.info("[Upload] createTask:" + fingerprint + " " + requestID + " File:" + file.getName() + " len=" + file.length());

                    // The observer is added under the lock before start().
                    fileTask.addObserver(observer);
                    fileTask.start();
                } else {
                    // add upload observer to task, so that we can notify all observers in the task
                    fileTask.addObserver(observer);
                }
            }
        } finally {
            TraceUtils.endTrace(track);
        }
    }

    public UploadController doUploadStreamingFile(String filePath, UploadObserver observer) {
        if (filePath==null) {
            if (observer!=null) {
                observer.onUploadFail(UploadService.DefaultRequestID, 
                        UploadService.DefaultErrorCode, 
                        UploadService.ErrorDefaultGeneral);
            }
            
            return null;
        }
        
        File file = new File(filePath);
        
        return doUploadStreamingFile(file, observer);
    }

    /**
     * Streaming uploads are never fingerprinted, matched or shared. Each call starts a new task
     * under the default request ID and returns its controller, or null on bad input.
     */
    public UploadController doUploadStreamingFile(File file, UploadObserver observer) {
        if (observer == null) {
            return null;
        }

        if (file == null) {
            observer.onUploadFail(UploadService.DefaultRequestID, UploadService.DefaultErrorCode,
                    UploadService.ErrorDefaultGeneral);
            return null;
        }

        UploaderExtra uploaderExtra = createUploaderExtra(file.getAbsolutePath());

        UploaderStreamingTask streamingTask = new UploaderStreamingTask(DefaultRequestID,
                uploaderExtra);
        streamingTask.addObserver(observer);
        streamingTask.start();

        return streamingTask.getController();
    }
    
    private UploaderFileTask createTask(String fingerprint, String requestID, String filePath) {
        UploaderExtra extra;
        // check if there is breakpoint
        String breakpoint = LocalMatcher.instance().getBreakpoint(fingerprint);
        // A saved breakpoint string is turned back into the extras of the interrupted upload;
        // otherwise fresh extras are built from the path.
        if (TextUtils.isEmpty(breakpoint)) {
            extra = createUploaderExtra(filePath);
        } else {
            extra = UploaderFileTask.string2Extra(breakpoint);
        }

        return new UploaderFileTask(requestID, fingerprint, extra, this);
    }
    
    private UploaderExtra createUploaderExtra(String filePath) {
        UploaderExtra extra = new UploaderExtra();

        extra.setFilePath(filePath);
        extra.setToken(UploadAccessToken);

        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();  
        String extension = MimeTypeMap.getFileExtensionFromUrl(filePath);
        // The MIME type comes from the path's extension and is null when the extension is unknown.
        extra.setMimeType(mimeTypeMap.getMimeTypeFromExtension(extension));

        // The media ID flag is set only for file types that MediaIdManager supports; the HD flag
        // is always set.
        if (MediaIdManager.isTypeSupported(filePath)) {
            extra.setMediaId(true);
        }

        extra.setHd(true);

        return extra;
    }

    @Override
    public void onUploadFinished(String fingerprint, Runnable runnable) {
        // Removing the entry first lets the next request for this fingerprint start a new task or
        // hit the cache. The runnable then runs on the IM executor, outside the lock.
        synchronized (mRunningTasks) {
            mRunningTasks.remove(fingerprint);
        }

        IMContext.getInstance().getExecutor().execute(runnable);
    }
}
