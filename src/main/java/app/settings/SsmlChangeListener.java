/*
 * Validates edits to the SSML template preference. An empty value is rejected, and a dialog offers
 * to restore the default through RestoreDefaultSsmlListener. Any other value is parsed as a
 * FreeMarker template. If parsing fails, a dialog shows the exception text with a Correct button
 * that reopens the editor through InvalidSsmlRetryListener, but the value is still accepted.
 */
package app.settings;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;

import com.talvimex.tts.R;
import com.talvimex.tts.SettingsActivity;

import freemarker.template.Configuration;
import freemarker.template.Template;

public class SsmlChangeListener implements Preference.OnPreferenceChangeListener {
    public final SettingsActivity.SettingsFragment fragment;

    @Override
    public boolean onPreferenceChange(Preference preference, Object ssml) {
        if (((String) ssml).isEmpty()) {
            new AlertDialog.Builder(this.fragment.getActivity())
                    .setTitle(this.fragment.getString(R.string.dialog_title_restore_deault_ssml))
                    .setMessage(this.fragment.getString(R.string.dialog_message_restore_deault_ssml))
                    .setPositiveButton(this.fragment.getString(android.R.string.yes), new RestoreDefaultSsmlListener(this, preference))
                    .setNegativeButton(this.fragment.getString(android.R.string.no), null)
                    .show();
            // Rejecting keeps the previous template; only the dialog's restore button changes the
            // value.
            return false;
        }
        try {
            // Parsing only validates the template; the result is not used.
            new Template(null, (String) ssml, new Configuration(Configuration.VERSION_2_3_25));
        } catch (Exception e) {
            new AlertDialog.Builder(this.fragment.getActivity())
                    .setTitle(this.fragment.getString(R.string.dialog_title_invalid_ssml_template))
                    .setMessage(e.toString())
                    .setPositiveButton(this.fragment.getString(R.string.dialog_button_correct), new InvalidSsmlRetryListener(this, preference))
                    .setNegativeButton(this.fragment.getString(R.string.dialog_button_ignore), null)
                    .show();
        }
        // Both valid and invalid templates reach this line, so a template that failed to parse is
        // stored anyway, and the user decides whether to correct it.
        return true;
    }

    public SsmlChangeListener(SettingsActivity.SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }
}
