package com.alibaba.wukong.im;

import java.util.List;

/**
 * Drives an audio message recorded as a stream: its data is uploaded while it is recorded, and the
 * message is sent once the recording ends.
 */
public interface AudioStreamController {

    /**
     * The recording ended after duration ms; volumes draw its wave.
     */
    void finish(long duration, List<Integer> volumes);

    void cancel();

    /**
     * 0 while recording, 1 once committed, 2 once cancelled.
     */
    int getState();
}
