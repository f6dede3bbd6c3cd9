package mtopsdk.mtop.common;

/**
 * Mtop网络请求完成的回调事件接口
 *
 *
 */
public interface MtopFinishEventListener extends MtopEventListener {

    /**
     * Mtop网络请求完成事件回调接口
     *
     * @param mtopFinishEvent MtopFinishEvent事件实体类
     * @param handler         回调附带的对象
     */
    void onFinishEvent(MtopFinishEvent mtopFinishEvent, Object handler);
}
