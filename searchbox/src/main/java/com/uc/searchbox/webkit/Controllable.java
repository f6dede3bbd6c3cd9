/*
 * Lifecycle contract for components that can be started, stopped and destroyed.
 */
package com.uc.searchbox.webkit;

public interface Controllable {

    public void start();

    public void stop();

    public void destroy();
}
