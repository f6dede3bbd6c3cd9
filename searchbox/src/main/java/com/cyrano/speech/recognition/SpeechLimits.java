/*
 * Holds a fixed limit of four hot words, returned by a static getter.
 */
package com.cyrano.speech.recognition;

public class SpeechLimits {

    public static int getMaxHotWords() {
        return 4;
    }
}
