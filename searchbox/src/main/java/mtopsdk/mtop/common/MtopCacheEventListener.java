package mtopsdk.mtop.common;

/**
 * Mtop缓存回调事件监听器接口
 *
 */
public interface MtopCacheEventListener extends MtopEventListener {
    /**
     * Mtop缓存事件回调接口
     *
     * @param mtopCacheEvent MtopCacheEvent事件实体类
     * @param handler   回调附带的对象
     */
    void onCacheEvent(MtopCacheEvent mtopCacheEvent, Object handler);
}
