/*
 * Declares the callback that receives a progress event plus an attached handler object.
 */
package mtopsdk.mtop.common;

public interface MtopProgressEventListener extends MtopEventListener {

    void onProgressEvent(MtopProgressEvent mtopProgressEvent, Object handler);
}
