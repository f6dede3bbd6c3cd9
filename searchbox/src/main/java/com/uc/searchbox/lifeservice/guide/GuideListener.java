/*
 * Receives action codes from guide overlays; the button listeners here send 301.
 */
package com.uc.searchbox.lifeservice.guide;

public interface GuideListener {

    void onGuideAction(int actionType);
}
