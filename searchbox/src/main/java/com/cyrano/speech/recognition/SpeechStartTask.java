/*
 * When run, calls start on the controller given at construction, so the call can be passed
 * anywhere a Runnable is accepted.
 */
package com.cyrano.speech.recognition;

class SpeechStartTask implements Runnable {
    final SpeechController controller;

    SpeechStartTask(SpeechController controller) {
        this.controller = controller;
    }

    public void run() {
        controller.start();
    }
}
