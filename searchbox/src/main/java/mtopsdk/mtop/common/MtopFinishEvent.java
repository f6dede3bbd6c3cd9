/*
 * Carries the MtopResponse of a finished request. The field is public and is also returned by
 * getMtopResponse, so both routes give the same reference.
 */
package mtopsdk.mtop.common;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Mtop网络请求结束的回调事件实体类
 *
 *
 */
public class MtopFinishEvent extends MtopEvent {
    /**
     * Mtop请求返回结果包装类
     */
    public MtopResponse mtopResponse;

    /**
     * @param mtopResponse MtopResponse对象
     */
    public MtopFinishEvent(MtopResponse mtopResponse) {
        // There is no null check; a null response is stored as is, and toString then prints it as
        // "null".
        this.mtopResponse = mtopResponse;
    }

    /**
     * 获得本次网络请求的Mtop请求结果包装类对象
     *
     * @return mtopResponse Mtop请求返回结果包装类
     */
    public MtopResponse getMtopResponse() {
        return mtopResponse;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("MtopFinishEvent [");
        builder.append("mtopResponse").append(this.mtopResponse).append("]");
        return builder.toString();
    }
}
