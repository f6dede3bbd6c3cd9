/*
 * Opens the speech fragment inside CommonFragmentActivity with its permissions granted, then plays
 * a recognizer session through Robolectric's shadow: ready for speech, then one result. The
 * activity must finish with RESULT_OK and the recognized phrase in extra.keyword.
 */
package com.cyrano.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;

import com.uc.searchbox.base.CommonFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Full-screen voice search as the search box opens it: the heard text goes back to the opener.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeechFragmentTest {

    @Test
    public void theHeardTextGoesBackToTheOpener() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the activity is built, since setup runs the fragment at once.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO);
        Activity activity = Robolectric.buildActivity(CommonFragmentActivity.class,
                CommonFragmentActivity.createIntent(app, null, SpeechFragment.class)).setup().get();
        // One second of main-looper time lets the fragment create the recognizer that
        // getLatestSpeechRecognizer then returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        ShadowSpeechRecognizer recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        recognizer.triggerOnReadyForSpeech(new Bundle());
        Bundle heard = new Bundle();
        heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<String>(Arrays.asList("附近的餐厅")));
        recognizer.triggerOnResults(heard);
        // Another second lets the result reach the activity and finish it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("附近的餐厅", shadowOf(activity).getResultIntent().getStringExtra("extra.keyword"));
    }
}
