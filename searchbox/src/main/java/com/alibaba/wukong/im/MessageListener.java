package com.alibaba.wukong.im;

import java.util.List;

/**
 * 消息监听器 <br>
 *
 */
public interface MessageListener {

    /**
     * 消息新增监听 <br>
     *
     * @param addedList
     *            新增消息列表 <br>
     * @param dataType
     *            数据类型 <br>
     */
    public void onAdded(List<Message> addedList, MessageListener.DataType dataType);

    /**
     * 消息更新监听 <br>
     *
     * @param changedList
     *            更新消息列表 <br>
     */
    public void onChanged(List<Message> changedList);

    /**
     * 消息移除监听 <br>
     *
     * @param removedList
     *            移除消息列表 <br>
     */
    public void onRemoved(List<Message> removedList);

    /**
     * Passed to onAdded so a listener can tell normal arrivals from reconnect data.
     */
    public enum DataType {

        /**
         * 普通数据
         */
        NORMAL,

        /**
         * 重连数据
         */
        RECONNECT
    }
}
