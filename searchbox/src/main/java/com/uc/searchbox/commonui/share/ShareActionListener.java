/*
 * Callback pair signalling that a share action started and reporting its result.
 */
package com.uc.searchbox.commonui.share;

public interface ShareActionListener {
    
    void onStart();
    
    void onResult(Object error);
}
