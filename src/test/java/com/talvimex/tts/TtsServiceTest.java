/*
 * Checks that the engine loads eng-USA, reports back the language it loaded and answers
 * availability for another language.
 */
package com.talvimex.tts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.speech.tts.TextToSpeech;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TtsServiceTest {

    @Test
    public void reportsTheLanguageItLoaded() {
        TtsService service = Robolectric.buildService(TtsService.class).create().get();
        assertEquals(TextToSpeech.LANG_COUNTRY_AVAILABLE, service.onLoadLanguage("eng", "USA", ""));
        // The empty variant passed at load comes back as an empty third element.
        assertArrayEquals(new String[]{"eng", "USA", ""}, service.onGetLanguage());
        // French is reported available at country level, although only English was loaded.
        assertEquals(TextToSpeech.LANG_COUNTRY_AVAILABLE, service.onIsLanguageAvailable("fra", "FRA", ""));
    }
}
