/*
 * Handles the hide-home-icon checkbox. Turning it on is vetoed here, and the checkbox becomes
 * checked only later, when the user confirms a dialog whose HomeIconConfirmListener disables the
 * launcher component. If the activity was started with an intent action equal to a decoded string,
 * a toast is shown instead of the dialog. Turning it off re-enables MainActivity at once and
 * accepts the change.
 */
package app.settings;

import app.StringDecoder;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;

import com.talvimex.tts.MainActivity;
import com.talvimex.tts.R;
import com.talvimex.tts.SettingsActivity;

public class HideHomeIconChangeListener implements Preference.OnPreferenceChangeListener {
    public final SettingsActivity.SettingsFragment fragment;

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if ((boolean) newValue) {
            if (StringDecoder.decode(new byte[]{}, "").equals(this.fragment.getActivity().getIntent().getAction())) {
                Toast.makeText(this.fragment.getActivity(), this.fragment.getString(R.string.toast_message_hide_home_icon), Toast.LENGTH_SHORT).show();
            } else {
                new AlertDialog.Builder(this.fragment.getActivity()).setTitle(R.string.dialog_title_hide_home_icon).setMessage(R.string.dialog_message_hide_home_icon).setNegativeButton(this.fragment.getString(android.R.string.cancel), null).setPositiveButton(this.fragment.getString(android.R.string.ok), new HomeIconConfirmListener(this, preference)).show();
            }
            // Returning false keeps the checkbox unchecked until HomeIconConfirmListener checks it
            // explicitly.
            return false;
        }
        // DONT_KILL_APP keeps the running process alive while the component state changes.
        this.fragment.getContext().getPackageManager().setComponentEnabledSetting(new ComponentName(this.fragment.getContext(), MainActivity.class), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        return true;
    }

    public HideHomeIconChangeListener(SettingsActivity.SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }
}
