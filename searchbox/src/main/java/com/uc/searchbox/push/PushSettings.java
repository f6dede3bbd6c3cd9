/*
 * A process-wide holder of one flag, pushEnabled, false by default; PushNotifier reads it to send
 * business messages in-app.
 */
package com.uc.searchbox.push;

public class PushSettings {

    private boolean pushEnabled;
    
    PushSettings() {
        
    }
    
    public static PushSettings getInstance() {
        return PushSettingsHolder.settings;
    }
    
    public void setPushEnabled(boolean mPushEnabled) {
        this.pushEnabled = mPushEnabled;
    }
    
    public boolean isPushEnabled() {
        return pushEnabled;
    }
}
