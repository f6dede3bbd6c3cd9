/*
 * Process-wide singleton that turns orientation sensor degrees into 0, 90 or -90 and passes the
 * current and previous values to registered listeners. The sensor is enabled when the first
 * listener is added and disabled once the list is empty, so each addListener needs a matching
 * removeListener.
 */
package com.uc.searchbox.camera;

import android.content.Context;
import android.view.OrientationEventListener;

import java.util.ArrayList;
import java.util.List;

public class OrientationManager extends OrientationEventListener {

    private static OrientationManager instance;

    private final List<OrientationListener> listeners;

    private int orientation = 0;
    private int lastOrientation = 0;

    private OrientationManager(Context context) {
        super(context);
        listeners = new ArrayList<>();
    }

    public static synchronized OrientationManager getInstance(Context context) {
        if (instance == null) {
            instance = new OrientationManager(context);
        }
        return instance;
    }

    public void addListener(OrientationListener listener) {
        if (listeners.isEmpty()) {
            this.enable();
        }
        listeners.add(listener);
    }
    public void removeListener(OrientationListener listener){
        listeners.remove(listener);
        if(listeners.isEmpty()){
            this.disable();
        }
    }

    @Override
    public void onOrientationChanged(int orientationDegree) {
        // Readings in the gaps between bands, and the -1 reported when the device lies flat, match
        // no branch and keep the last value. Both upright bands map to 0. Example: 100 gives -90,
        // and 45 keeps the previous value.
        if ((orientationDegree >= 0 && orientationDegree <= 30) || (orientationDegree > 330 && orientationDegree <= 360)) {
            orientation = 0;
        } else if (orientationDegree > 60 && orientationDegree <= 120) {
            orientation = -90;
        } else if (orientationDegree > 150 && orientationDegree <= 210) {
            orientation = 0;
        } else if (orientationDegree > 240 && orientationDegree <= 300) {
            orientation = 90;
        }

        // Listeners are called on every sensor reading, even when the value has not changed.
        for (OrientationListener listener : listeners) {
            if (listener != null) {
                listener.onOrientationUpdate(orientation,lastOrientation);
            }
        }

        lastOrientation = orientation;
    }

}
