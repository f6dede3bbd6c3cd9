/*
 * Stand-in for the web view SDK's SetupTask: the SDK's own core is native and can't be had, so
 * start() settles on the system web view at once and tells the listeners so, stage by stage.
 */
package com.uc.webview.export.utility;

import com.uc.webview.export.extension.UCCore;

import java.util.HashMap;
import java.util.Map;

public class SetupTask {
    private static final String[] STAGES = {"setup", "load", "init", "switch"};

    private final Map<String, Object> options = new HashMap<String, Object>();
    private final Map<String, UCCore.EventCallback> callbacks = new HashMap<String, UCCore.EventCallback>();

    public SetupTask setup(String key, Object value) {
        options.put(key, value);
        return this;
    }

    public SetupTask onEvent(String event, UCCore.EventCallback callback) {
        callbacks.put(event, callback);
        return this;
    }

    public void start() {
        for (String stage : STAGES) {
            UCCore.EventCallback callback = callbacks.get(stage);
            if (callback != null) {
                callback.onEvent(options);
            }
        }
    }
}
