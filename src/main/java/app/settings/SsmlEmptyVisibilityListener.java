/*
 * Change listener that accepts every SSML value. It shows a separate preference only while the new
 * value is empty and hides it otherwise. The fragment argument is not kept.
 */
package app.settings;

import androidx.preference.Preference;

import com.talvimex.tts.SettingsActivity;

public class SsmlEmptyVisibilityListener implements Preference.OnPreferenceChangeListener
{
    public final Preference preference;

    @Override
    public boolean onPreferenceChange(Preference preference, Object ssml) {
        boolean isEmpty = ((String) ssml).isEmpty();
        this.preference.setVisible(isEmpty);
        return true;
    }

    public SsmlEmptyVisibilityListener(SettingsActivity.SettingsFragment settingsFragment, Preference preference) {
        this.preference = preference;
    }
}
