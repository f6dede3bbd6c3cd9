package com.cyrano.speech;

enum SpeechState {

    /**
     * STOP is the only state from which startPreparing begins a new session.
     */
    STOP, // 停止状态
    PREPARE, // 准备状态
    WORKING; // 正在录音
}
