package anetwork.channel.anet;

enum ErrorType { // 错误处理原则
    finish,//结束流程，直接回调
    /**
     * Hands over to listener.onDegrade; it retries instead if that declines and retries remain.
     */
    degrade,
    retry,//只重试
}
