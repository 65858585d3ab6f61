/*
 * Hosts the settings screen and its preference fragment. onCreate attaches SettingsFragment,
 * enables the up arrow, asks Bugly for hot fixes and upgrades, and may show a screen-reader
 * notice. SettingsFragment wires preferences from R.xml.preferences to listener classes, handing
 * each listener the fragment and sometimes a second preference it must update. onResume re-checks
 * system state to toggle two preferences each time the screen returns. Both fragment methods
 * create a short-lived TextToSpeech instance only to query engine data, then shut it down at once.
 */
package com.talvimex.tts;

import app.StringDecoder;

import app.settings.ReceiveUpgradeByVoiceChangeListener;
import app.settings.CheckUpdateClickListener;
import app.settings.HideHomeIconChangeListener;
import app.settings.ListPreferenceClickListener;
import app.settings.ScreenReaderButtonTask;
import app.settings.SpeechPreferenceSaveListener;
import app.settings.StandbyEngineChangeListener;
import app.settings.SsmlChangeListener;
import app.settings.SsmlEmptyVisibilityListener;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.speech.tts.TextToSpeech;
import android.view.MenuItem;
import android.view.accessibility.AccessibilityManager;
import android.widget.Button;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.CheckBoxPreference;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.tencent.bugly.beta.Beta;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

public class SettingsActivity extends AppCompatActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_activity);
		// The fragment is added only on first creation; after recreation the fragment manager
		// restores the existing one, and replacing it again would create a duplicate.
		if (savedInstanceState == null) {
			getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.settings, new SettingsFragment())
				.commit();
		}
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		{ // check Bugly updates
			Beta.checkHotFix();
			Beta.checkUpgrade(false, false);
		}
		{ // "screen reader" notice
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
			boolean preference = preferences.getBoolean(StringDecoder.decode(new byte[]{}, ""), false);
			AccessibilityManager manager = (AccessibilityManager) this.getSystemService(StringDecoder.decode(new byte[]{}, ""));
			// The notice appears only while some spoken-feedback accessibility service is enabled
			// and the decoded flag is still false; the flag defaults to false when absent.
			if (!manager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_SPOKEN).isEmpty() && !preference) {
				Button button = new AlertDialog.Builder(this)
					.setTitle(R.string.dialog_title_notice_screen_reader)
					.setMessage(R.string.dialog_message_notice_screen_reader)
					.setPositiveButton(this.getString(R.string.dialog_button_disable_notice_screen_reader), new SpeechPreferenceSaveListener(this, preferences))
					.setCancelable(false)
					.show()
					.getButton(DialogInterface.BUTTON_POSITIVE)
				;
				// The dialog cannot be cancelled, so its positive button is the only way out; it
				// starts disabled and the Timer hands it to ScreenReaderButtonTask after 10000 ms,
				// which is ten seconds.
				button.setEnabled(false);
				(new Timer()).schedule(new ScreenReaderButtonTask(this, button), 10000);
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handles the up arrow enabled in onCreate by behaving like the back key.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	public static class SettingsFragment extends PreferenceFragmentCompat {
		@Override
		public void onResume() {
			// Runs on every resume, not just on creation, so changes made in system settings while
			// away show up on return.
			super.onResume();
			
			{ // hide preferences that are already satisfied
				TextToSpeech textToSpeech = new TextToSpeech(getContext(), null);
				String defaultEngine = textToSpeech.getDefaultEngine();
				textToSpeech.shutdown();
				// When this package is already the default TTS engine, the first decoded
				// preference is hidden; otherwise it is shown.
				if (getContext().getPackageName().equals(defaultEngine))
					findPreference(StringDecoder.decode(new byte[]{}, "")).setVisible(false);
				else
					findPreference(StringDecoder.decode(new byte[]{}, "")).setVisible(true);
				// isIgnoringBatteryOptimizations exists only from API 23 (M), so the short-circuit
				// || skips that call on older versions and hides the preference there.
				if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.M) || ((PowerManager) getContext().getSystemService(StringDecoder.decode(new byte[]{}, ""))).isIgnoringBatteryOptimizations(getContext().getPackageName())) {
					findPreference(StringDecoder.decode(new byte[]{}, "")).setVisible(false);
				} else
					findPreference(StringDecoder.decode(new byte[]{}, "")).setVisible(true);
			}
		}

		@Override
		public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
			setPreferencesFromResource(R.xml.preferences, rootKey);
			{ // init summary preference
				Preference summaryPreference = findPreference(StringDecoder.decode(new byte[]{}, ""));
				summaryPreference.setSummary(StringDecoder.decode(new byte[]{}, ""));
				summaryPreference.setVisible(true);
			}
			{ // init update preference
				Preference updatePreference = findPreference(StringDecoder.decode(new byte[]{}, ""));
				updatePreference.setSummary(StringDecoder.decode(new byte[]{}, ""));
				updatePreference.setOnPreferenceClickListener(new CheckUpdateClickListener(this));
			}
			{ // init shortcut preference
				CheckBoxPreference shortcutPreference = findPreference(StringDecoder.decode(new byte[]{}, ""));
				// Checked state comes from the real enabled state of MainActivity rather than
				// stored preferences; only an explicit DISABLED counts as checked, so the DEFAULT
				// state shows unchecked.
				shortcutPreference.setChecked(PackageManager.COMPONENT_ENABLED_STATE_DISABLED == getContext().getPackageManager().getComponentEnabledSetting(new ComponentName(getContext(), MainActivity.class)));
				shortcutPreference.setOnPreferenceChangeListener(new HideHomeIconChangeListener(this));
			}
			{ // init text preference
				findPreference(StringDecoder.decode(new byte[]{}, "")).setOnPreferenceChangeListener(new SsmlChangeListener(this));
			}
			{ // init check box preference
				findPreference(StringDecoder.decode(new byte[]{}, "")).setOnPreferenceChangeListener(new ReceiveUpgradeByVoiceChangeListener(this));
			}
			{ // init TTS engine preference
				TextToSpeech textToSpeech = new TextToSpeech(getActivity(), null);
				List<TextToSpeech.EngineInfo> engines = textToSpeech.getEngines();
				textToSpeech.shutdown();
				// Drops this package's own engine, so the standby list offers only other engines;
				// Iterator.remove avoids a ConcurrentModificationException while looping.
				for (Iterator<TextToSpeech.EngineInfo> iterator = engines.iterator(); iterator.hasNext();) {
					TextToSpeech.EngineInfo info = iterator.next();
					if (getContext().getPackageName().equals(info.name))
						iterator.remove();
				}
				// Both arrays get one extra slot for the "none" entry at index 0. Example: two
				// other engines give length 3, with "" at 0 and the engine names at 1 and 2.
				CharSequence[] entryValues = new CharSequence[engines.size() + 1], entries = new CharSequence[engines.size() + 1];
				entryValues[0] = ""; entries[0] = getString(R.string.preference_empty_standby_tts_engine);
				int i = 1;
				for (TextToSpeech.EngineInfo info : engines) {
					entryValues[i] = info.name;
					entries[i] = info.label;
					i++;
				}
				ListPreference enginePreference = findPreference(StringDecoder.decode(new byte[]{}, ""));
				enginePreference.setEntryValues(entryValues);
				enginePreference.setEntries(entries);
				if (!Arrays.asList(entryValues).contains(enginePreference.getValue()))
					enginePreference.setValue("");
				Preference emptyEnginePreference = findPreference(StringDecoder.decode(new byte[]{}, ""));
				emptyEnginePreference.setOnPreferenceClickListener(new ListPreferenceClickListener(this, enginePreference));
				enginePreference.setOnPreferenceChangeListener(new StandbyEngineChangeListener(this, emptyEnginePreference));
				// The empty-engine preference is visible only while no standby engine is chosen;
				// StandbyEngineChangeListener receives it so later changes can be handled there.
				emptyEnginePreference.setVisible(enginePreference.getValue().isEmpty());
				Preference emptyTextPreference = findPreference(StringDecoder.decode(new byte[]{}, ""));
				EditTextPreference textPreference = findPreference(StringDecoder.decode(new byte[]{}, ""));
				// The same pattern applies to the text preference: its empty-state preference
				// starts visible only when the text is empty.
				emptyTextPreference.setVisible(textPreference.getText().isEmpty());
				textPreference.setOnPreferenceChangeListener(new SsmlEmptyVisibilityListener(this, emptyTextPreference));
			}
		}
	}

}
