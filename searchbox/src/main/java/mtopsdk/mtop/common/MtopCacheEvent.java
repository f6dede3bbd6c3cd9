/*
 * Wraps an MtopResponse as a cache event; it differs from its parent finish event only in the name
 * that toString prints.
 */
package mtopsdk.mtop.common;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Mtop缓存回调事件实体类
 *
 *
 */
public class MtopCacheEvent extends MtopFinishEvent {

    /**
     * @param mtopResponse MtopResponse对象
     */
    public MtopCacheEvent(MtopResponse mtopResponse) {
        // Stores the response in the inherited public field.
        super(mtopResponse);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("MtopCacheEvent [");
        builder.append("mtopResponse=").append(mtopResponse).append("]");
        return builder.toString();
    }
}
