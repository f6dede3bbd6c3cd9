package mtopsdk.mtop.common;

/**
 * Mtop回调事件的基类
 */
public class MtopEvent {
}
