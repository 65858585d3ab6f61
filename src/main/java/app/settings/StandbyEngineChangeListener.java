/*
 * Shows the held preference only while the watched preference's new value is an empty string, and
 * always accepts the change.
 */
package app.settings;

import androidx.preference.Preference;

import com.talvimex.tts.SettingsActivity;

public class StandbyEngineChangeListener implements Preference.OnPreferenceChangeListener {
    public final Preference preference;

    @Override
    public boolean onPreferenceChange(Preference changedPreference, Object newValue) {
        // A newValue that is not a String throws ClassCastException here, and null throws
        // NullPointerException at isEmpty.
        boolean isEmpty = ((String) newValue).isEmpty();
        this.preference.setVisible(isEmpty);
        return true;
    }

    public StandbyEngineChangeListener(SettingsActivity.SettingsFragment settingsFragment, Preference preference) {
        this.preference = preference;
    }
}
