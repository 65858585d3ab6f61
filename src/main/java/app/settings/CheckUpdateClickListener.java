/*
 * Preference click handler that asks the Beta library for a hot-fix check and then an upgrade
 * check; it ignores the settings fragment passed to the constructor.
 */
package app.settings;

import androidx.preference.Preference;

import com.talvimex.tts.SettingsActivity;
import com.tencent.bugly.beta.Beta;

public class CheckUpdateClickListener implements Preference.OnPreferenceClickListener {
    public CheckUpdateClickListener(SettingsActivity.SettingsFragment settingsFragment) {
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Beta.checkHotFix();
        Beta.checkUpgrade();
        // Returning false reports the click as unhandled, so the preference's own click handling
        // still runs.
        return false;
    }
}
