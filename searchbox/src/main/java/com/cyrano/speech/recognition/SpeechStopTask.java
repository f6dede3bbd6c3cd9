/*
 * When run, calls stop on the controller given at construction, so the call can be passed anywhere
 * a Runnable is accepted.
 */
package com.cyrano.speech.recognition;

class SpeechStopTask implements Runnable {
    final SpeechController controller;

    SpeechStopTask(SpeechController controller) {
        this.controller = controller;
    }

    public void run() {
        controller.stop();
    }
}
