/*
 * Receives the current and previous orientation values on each update.
 */
package com.uc.searchbox.camera;

public interface OrientationListener {
    public void onOrientationUpdate(int current, int previous);

}
