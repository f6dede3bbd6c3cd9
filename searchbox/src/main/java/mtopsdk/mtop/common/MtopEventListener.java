package mtopsdk.mtop.common;

/**
 * Mtop回调事件接口的基类
 */
public interface MtopEventListener {
}
