/*
 * Walks the app through its launcher, settings screen, the three TTS data actions, engine creation
 * and one synthesis, in that order. Steps hand the launcher's intent and the created service
 * forward through one-element arrays. When an earlier step fails, its slot stays null, and later
 * steps that read it fail too and are reported the same way.
 */
package com.talvimex.tts;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.speech.tts.SynthesisCallback;
import android.speech.tts.SynthesisRequest;
import android.speech.tts.TextToSpeech;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Arrays;

/**
 * The app's start, not a test: Robolectric, Android's stand-in, runs the app as its hosts call it, and each step's
 * outcome is printed, or the exception and the app's line where the step stopped. It asserts nothing.
 * Run by the README's start command; -Dlanguage, -Dcountry and -Dtext give what the TTS framework asks for.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /**
     * Unlike Supplier, this lets a step throw checked exceptions, which step then reports.
     */
    interface Step {
        String run() throws Exception;
    }

    static void step(String name, Step step) {
        // Throwable is caught, not just Exception, so Errors such as AssertionError are printed
        // too and the run goes on.
        try {
            System.out.println(name + ": " + step.run());
        } catch (Throwable e) {
            // Picks the first frame whose class lies under com.talvimex or app, pinning a failure
            // deep inside Android or Robolectric to the app line that led there.
            StackTraceElement stop = Arrays.stream(e.getStackTrace())
                    .filter(frame -> frame.getClassName().matches("(com\\.talvimex|app)\\..*"))
                    .findFirst().orElse(null);
            System.out.println(name + ": stopped by " + e + (stop == null ? "" : " at " + stop));
        }
    }

    @Test
    public void start() {
        // This is a one-element array because the lambdas may only capture effectively final
        // locals.
        Intent[] settings = new Intent[1];
        step("launcher", () -> {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // This holds the intent MainActivity started, or null if it started none.
            settings[0] = shadowOf(main).getNextStartedActivity();
            return "MainActivity started " + settings[0] + ", finishing: " + main.isFinishing();
        });
        // settings[0] is still null here if the launcher step failed.
        step("settings", () -> Robolectric.buildActivity(SettingsActivity.class, settings[0]).setup().get() + " opened");
        step("settings fragment", () -> {
            // Runs the main looper's pending tasks, so work posted while settings opened runs now
            // and any failure in it is reported under this step.
            shadowOf(Looper.getMainLooper()).idle();
            return "shown";
        });

        for (String action : new String[]{TextToSpeech.Engine.ACTION_CHECK_TTS_DATA,
                TextToSpeech.Engine.ACTION_GET_SAMPLE_TEXT, TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA}) {
            step(action, () -> {
                TtsActivity activity = Robolectric.buildActivity(TtsActivity.class, new Intent(action)).setup().get();
                Intent data = shadowOf(activity).getResultIntent();
                // getResultIntent is null when the activity set no result data; the toast text is
                // the latest one shown in this test, so it may carry over from an earlier action.
                return "result " + shadowOf(activity).getResultCode() + ", " + (data == null ? null : data.getExtras())
                        + ", toast: " + ShadowToast.getTextOfLatestToast();
            });
        }

        // These are three-letter codes, as the TTS framework passes them, with eng and USA used
        // when no property is set.
        String language = System.getProperty("language", "eng"), country = System.getProperty("country", "USA");
        TtsService[] service = new TtsService[1];
        step("engine", () -> {
            service[0] = Robolectric.buildService(TtsService.class).create().get();
            // The variant is empty, and the loaded language is then read back through
            // onGetLanguage.
            return "created, language loaded: " + service[0].onLoadLanguage(language, country, "")
                    + ", languages: " + Arrays.toString(service[0].onGetLanguage());
        });
        step("speak", () -> {
            SynthesisRequest request = new SynthesisRequest(System.getProperty("text", "Hello."), new Bundle());
            // setLanguage is not accessible outside android.speech.tts, so it is called
            // reflectively to give the request the language that was loaded.
            ReflectionHelpers.callInstanceMethod(request, "setLanguage", ClassParameter.from(String.class, language),
                    ClassParameter.from(String.class, country), ClassParameter.from(String.class, ""));
            CountingCallback callback = new CountingCallback();
            // service[0] is null if the engine step failed, so this line then throws
            // NullPointerException.
            service[0].onSynthesizeText(request, callback);
            return callback.bytes + " audio bytes, done: " + callback.done + ", error: " + callback.error;
        });
    }

    /** The TTS framework's side of a synthesis: counts the audio and notes how it ended. */
    static class CountingCallback implements SynthesisCallback {
        int bytes;
        boolean started, done, error;

        @Override
        public int getMaxBufferSize() {
            // This is the largest chunk the engine should pass to a single audioAvailable call.
            return 8192;
        }

        @Override
        public int start(int sampleRateInHz, int audioFormat, int channelCount) {
            started = true;
            return TextToSpeech.SUCCESS;
        }

        @Override
        public int audioAvailable(byte[] buffer, int offset, int length) {
            // Counts length, not buffer.length, since only the slice from offset to offset plus
            // length holds this chunk's audio.
            bytes += length;
            return TextToSpeech.SUCCESS;
        }

        @Override
        public int done() {
            done = true;
            return TextToSpeech.SUCCESS;
        }

        @Override
        public void error() {
            error = true;
        }

        @Override
        public void error(int errorCode) {
            error = true;
        }

        @Override
        public boolean hasStarted() {
            return started;
        }

        @Override
        public boolean hasFinished() {
            // Returns true once done or either form of error has been called.
            return done || error;
        }
    }
}
