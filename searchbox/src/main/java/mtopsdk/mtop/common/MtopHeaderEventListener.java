/*
 * Declares the callback that receives a header event plus an attached handler object.
 */
package mtopsdk.mtop.common;

public interface MtopHeaderEventListener extends MtopEventListener {

    void onHeaderEvent(MtopHeaderEvent mtopHeaderEvent, Object handler);
}
