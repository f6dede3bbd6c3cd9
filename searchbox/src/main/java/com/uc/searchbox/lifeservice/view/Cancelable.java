/*
 * Declares one cancel operation for work that can be stopped.
 */
package com.uc.searchbox.lifeservice.view;

public interface Cancelable {

    void cancel();
}
