/*
 * Answers TTS engine intents by action: one returns the supported voice list, one returns sample
 * text, and a third shows a toast. It finishes in every case.
 */
package com.talvimex.tts;

import app.StringDecoder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Locale;
import java.util.MissingResourceException;

public class TtsActivity extends Activity {

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (StringDecoder.decode(new byte[]{}, "").equals(this.getIntent().getAction()))
		{
			ArrayList<String> languages = new ArrayList<>();
			for (Locale locale : Locale.getAvailableLocales()) {
				try {
					// getISO3Language and getISO3Country throw MissingResourceException for
					// locales without three-letter codes; the catch below skips those locales.
					String tts_locale = locale.getISO3Language() + StringDecoder.decode(new byte[]{}, "") + locale.getISO3Country();
					// Locales missing either code are skipped, and several locales mapping to the
					// same code pair are added only once.
					if (!locale.getISO3Language().isEmpty() && !locale.getISO3Country().isEmpty() && !languages.contains(tts_locale)) {
						languages.add(tts_locale);
					}
				} catch (MissingResourceException ignored) {} // locale without a three-letter code
			}
			setResult(TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, new Intent().putStringArrayListExtra(StringDecoder.decode(new byte[]{}, ""), languages));
		} else if (StringDecoder.decode(new byte[]{}, "").equals(this.getIntent().getAction())) {
			setResult(TextToSpeech.LANG_AVAILABLE, new Intent()
				.putExtra(StringDecoder.decode(new byte[]{}, ""), this.getString(R.string.tts_sample_text))
			);
		} else if (StringDecoder.decode(new byte[]{}, "").equals(this.getIntent().getAction())) {
			Toast.makeText(this, this.getString(R.string.toast_install_tts_data), Toast.LENGTH_LONG).show();
		}
		// Any other action sets no result, so the caller gets Activity's default RESULT_CANCELED.
		this.finish();
	}

}
