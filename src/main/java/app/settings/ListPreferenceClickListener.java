/*
 * Click handler that opens the dialog of the ListPreference captured at construction, whichever
 * preference was clicked, so one preference can open another's choices.
 */
package app.settings;

import androidx.preference.ListPreference;
import androidx.preference.Preference;

import com.talvimex.tts.SettingsActivity;

public class ListPreferenceClickListener implements Preference.OnPreferenceClickListener {
    public final SettingsActivity.SettingsFragment fragment;
    public final ListPreference listPreference;

    @Override
    public boolean onPreferenceClick(Preference preference) {
        this.fragment.getPreferenceManager().showDialog(this.listPreference);
        // Returning false leaves the click unconsumed, so the clicked preference's default
        // handling still runs.
        return false;
    }

    public ListPreferenceClickListener(SettingsActivity.SettingsFragment settingsFragment, ListPreference listPreference) {
        this.fragment = settingsFragment;
        this.listPreference = listPreference;
    }
}
