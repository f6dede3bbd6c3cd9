/*
 * Typed counterpart of the byte callback: onSuccess gets the parsed payload S, onError is
 * required, and other hooks are no-ops.
 */
package com.uc.searchbox.baselib.task;

public abstract class JsonTaskCallback<S> {

    public abstract void onSuccess(S json);
    
    public abstract void onError(TaskError error);
    
    public void onStart() {
        
    }
    
    public void onProgress(int consumedBytes, int totalBytes) {
        
    }
    
    public void onFinish() {
        
    }
    
}
