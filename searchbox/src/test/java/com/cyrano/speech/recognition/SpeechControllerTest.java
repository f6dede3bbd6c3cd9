/*
 * Drives the controller's press-and-hold voice search through its public calls, while the test
 * fires the recognizer's callbacks by hand through Robolectric's shadow of the latest
 * SpeechRecognizer. Each test records the callbacks as strings in one ordered list and compares
 * the whole list, so an extra or missing callback fails just as a wrong value does. A press posts
 * a delayed start and idles the main looper past it, and a release does the same for a delayed
 * stop. Timing therefore follows the paused looper, not real time. The text set in setUp is what a
 * cancelled or failed session hands back.
 */
package com.cyrano.speech.recognition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.telephony.TelephonyManager;

import com.uc.searchbox.baselib.util2.AppState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Press-and-hold voice search without a screen, as the home circle drives it: the recognizer
 * underneath is Android's, fed by the test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpeechControllerTest {
    /**
     * Every callback in arrival order, each as a kind word followed by its argument, so a whole
     * session can be compared in one assertion.
     */
    private final List<String> events = new ArrayList<String>();
    private SpeechController controller;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Granted before the controller is built; one test later revokes the phone-state
        // permission to show that listening still starts.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        AppState.init(activity.getApplicationContext(), null, null);
        controller = new SpeechController(activity, 1);
        controller.setCallback(new SpeechCallback() {
            public void onListeningChanged(boolean listening) {
                events.add("listening " + listening);
            }

            public void onPartialResult(String partialResult) {
                events.add("partial " + partialResult);
            }

            public void onResultAccepted(String result) {
                events.add("accepted " + result);
            }

            public void onSessionReset(String text) {
                events.add("reset " + text);
            }
        });
        // The callback is set before initialize. setText supplies the text that reset events
        // report, which is why the failure cases expect "reset before".
        controller.initialize();
        controller.setText("before");
    }

    @After
    public void tearDown() {
        controller.releaseRecognizer();
    }

    /**
     * The start is posted 500 ms ahead and idling 600 ms runs it, so the session is already
     * listening when press returns.
     */
    private void press() {
        controller.startDelayed(500L);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private void release() {
        // Idling 400 ms runs the stop posted 300 ms ahead. The final results still have to be
        // triggered afterwards, as the first test does.
        controller.stopDelayed(300L);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /**
     * Builds a results bundle the way the recognizer delivers one: the candidate texts, in the
     * given order, under RESULTS_RECOGNITION.
     */
    private static Bundle heard(String... texts) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<String>(Arrays.asList(texts)));
        return bundle;
    }

    /**
     * Looks up the most recently created recognizer on every call instead of keeping one, so it
     * follows a re-initialized controller.
     */
    private static ShadowSpeechRecognizer recognizer() {
        return shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
    }

    @Test
    public void holdingSpeaksAndReleasingAcceptsTheText() {
        press();
        assertTrue(controller.isBusy());
        recognizer().triggerOnPartialResults(heard("天气"));
        release();
        // Of the two candidates only the first is accepted, as the expected events show.
        recognizer().triggerOnResults(heard("天气预报", "天气"));
        assertEquals(Arrays.asList("listening true", "partial 天气", "accepted 天气预报"), events);
        assertFalse(controller.isBusy());
    }

    @Test
    public void voiceSearchStartsWithoutThePhonePermission() {
        // Revoking the permission and then re-initializing rebuilds the controller's recognizer
        // without it; starting to listen is the only event expected.
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setReadPhoneStatePermission(false);
        controller.releaseRecognizer();
        controller.initialize();
        press();
        assertEquals(Arrays.asList("listening true"), events);
    }

    @Test
    public void releasingBeforeTheStartDelayIsATap() {
        // The stop comes while the start is still pending, so the start never runs. A single
        // "listening false" is all that arrives, even after a full second.
        controller.startDelayed(500L);
        assertTrue(controller.isStartPending());
        controller.stopDelayed(300L);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("listening false"), events);
        assertFalse(controller.isBusy());
    }

    @Test
    public void cancellingErrorsAndEmptyResultsGiveTheTextBack() {
        press();
        // Cancel mode makes the release drop the session and give the earlier text back instead of
        // accepting anything.
        controller.setCancelMode(true);
        release();
        assertFalse(controller.isBusy());

        press();
        // Three ways to end without a usable result: a cancel, a network error with nothing heard,
        // and a result holding only an empty string. Each ends in a reset to the text from setUp.
        recognizer().triggerOnError(SpeechRecognizer.ERROR_NETWORK);

        press();
        recognizer().triggerOnResults(heard(""));
        assertEquals(Arrays.asList("listening true", "reset before", "listening true", "reset before",
                "listening true", "reset before"), events);
    }

    @Test
    public void heardTextIsKeptWhenAnErrorFollowsAndEndsAtTheLengthLimit() {
        press();
        recognizer().triggerOnPartialResults(heard("附近"));
        // A timeout that comes after something was heard accepts the last partial instead of
        // resetting.
        recognizer().triggerOnError(SpeechRecognizer.ERROR_SPEECH_TIMEOUT);

        press();
        // The long text has 39 characters and the next partial has 40. That 40-character partial
        // ends the session, and the 39-character text before it is accepted; neither long partial
        // appears as a partial event.
        String longText = "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一二三四五六七八九";
        recognizer().triggerOnPartialResults(heard(longText));
        recognizer().triggerOnPartialResults(heard(longText + "十"));
        assertEquals(Arrays.asList("listening true", "partial 附近", "accepted 附近",
                "listening true", "accepted " + longText), events);
    }
}
