/*
 * Positive-button handler of the hide-home-icon dialog. It disables the MainActivity component,
 * then checks the checkbox itself, because HideHomeIconChangeListener vetoed the original change.
 */
package app.settings;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;

import com.talvimex.tts.MainActivity;

public class HomeIconConfirmListener implements DialogInterface.OnClickListener {
    public final HideHomeIconChangeListener parent;
    public final Preference preference;

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Disabling the activity component removes its launcher entry. The setChecked call that
        // follows does not pass through the change listener, so the veto does not run again.
        this.parent.fragment.getContext().getPackageManager().setComponentEnabledSetting(
                new ComponentName(this.parent.fragment.getContext(), MainActivity.class),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
        ((CheckBoxPreference) this.preference).setChecked(true);
    }

    public HomeIconConfirmListener(HideHomeIconChangeListener hideHomeIconChangeListener, Preference preference) {
        this.parent = hideHomeIconChangeListener;
        this.preference = preference;
    }
}
