/*
 * Guards turning on the receive-upgrade-by-voice checkbox. Unchecking is accepted at once.
 * Checking is vetoed and replaced by a confirmation dialog whose OK button checks the box through
 * UpgradeByVoiceConfirmListener, while cancel leaves it unchecked.
 */
package app.settings;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;

import com.talvimex.tts.R;
import com.talvimex.tts.SettingsActivity;

public class ReceiveUpgradeByVoiceChangeListener implements Preference.OnPreferenceChangeListener {
    public final SettingsActivity.SettingsFragment fragment;

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (!((Boolean) newValue)) {
            return true;
        }
        new AlertDialog.Builder(this.fragment.getActivity()).setTitle(R.string.dialog_title_receive_upgrade_by_voice).setMessage(R.string.dialog_message_receive_upgrade_by_voice).setNegativeButton(this.fragment.getString(android.R.string.cancel), null).setPositiveButton(this.fragment.getString(android.R.string.ok), new UpgradeByVoiceConfirmListener(this, preference)).show();
        // Rejecting the change here means the checkbox can become checked only through the
        // dialog's positive button.
        return false;
    }

    public ReceiveUpgradeByVoiceChangeListener(SettingsActivity.SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }
}
