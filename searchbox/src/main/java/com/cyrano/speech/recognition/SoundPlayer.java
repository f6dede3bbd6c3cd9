/*
 * Plays tones through a single ToneGenerator on the music stream at volume 80, created on first
 * use and kept until release(). Each public method only chooses the tone and its length in
 * milliseconds.
 */
package com.cyrano.speech.recognition;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.ToneGenerator;
import android.os.Handler;
import android.os.Looper;

/**
 * Plays short tones. A completion listener is called on the main thread once its tone has
 * played; release() drops the listeners that are still waiting.
 */
public class SoundPlayer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ToneGenerator toneGenerator;

    public void playBeginSound(Context context, MediaPlayer.OnCompletionListener listener) {
        play(ToneGenerator.TONE_PROP_BEEP, 150, listener);
    }

    public void playOverSound(Context context) {
        play(ToneGenerator.TONE_PROP_ACK, 150, null);
    }

    public void playErrorSound(Context context) {
        play(ToneGenerator.TONE_PROP_NACK, 300, null);
    }

    public void playCancelSound(Context context, MediaPlayer.OnCompletionListener listener) {
        play(ToneGenerator.TONE_PROP_PROMPT, 150, listener);
    }

    private void play(int tone, int durationMs, MediaPlayer.OnCompletionListener listener) {
        if (toneGenerator == null) {
            toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
        }
        toneGenerator.startTone(tone, durationMs);
        if (listener != null) {
            // startTone does not block, so the callback is timed to the tone length: a 150 ms beep
            // runs its listener 150 ms later, however the sound itself actually ends.
            handler.postDelayed(new SoundCompletionTask(listener), durationMs);
        }
    }

    public void release() {
        // The null token removes every pending callback on this handler, so completion tasks still
        // queued never run after release.
        handler.removeCallbacksAndMessages(null);
        if (toneGenerator != null) {
            toneGenerator.release();
            // Clearing the field makes the next play create a fresh generator.
            toneGenerator = null;
        }
    }
}
