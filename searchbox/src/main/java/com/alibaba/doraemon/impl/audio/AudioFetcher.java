package com.alibaba.doraemon.impl.audio;

import android.content.Context;

import com.alibaba.doraemon.ArtifactFetcher;

/**
 * The "AUDIO" artifact: one player and recorder for the app. It needs the THREAD, REQUEST and
 * AUDIOCACHE artifacts.
 */
public class AudioFetcher implements ArtifactFetcher {
    private AudioMagicianImpl mAudioMagician;

    @Override
    public void init(Context context) {
        mAudioMagician = new AudioMagicianImpl(context);
    }

    @Override
    public Object getArtifact() {
        return mAudioMagician;
    }
}
