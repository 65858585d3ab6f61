/*
 * OK-button handler of the receive-upgrade-by-voice dialog. It checks the checkbox that
 * ReceiveUpgradeByVoiceChangeListener vetoed. setChecked stores the value without calling the
 * change listener, so no second dialog appears.
 */
package app.settings;

import android.content.DialogInterface;

import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;

public class UpgradeByVoiceConfirmListener implements DialogInterface.OnClickListener {
    public final Preference preference;

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        ((CheckBoxPreference) this.preference).setChecked(true);
    }

    public UpgradeByVoiceConfirmListener(ReceiveUpgradeByVoiceChangeListener upgradeByVoiceChangeListener, Preference preference) {
        this.preference = preference;
    }
}
