/*
 * Yes-button handler of the restore-default-SSML dialog. It writes the preference_default_ssml
 * string resource into the EditTextPreference, replacing the empty value that SsmlChangeListener
 * rejected. setText stores the value without calling the change listeners again.
 */
package app.settings;

import android.content.DialogInterface;

import androidx.preference.EditTextPreference;
import androidx.preference.Preference;

import com.talvimex.tts.R;

public class RestoreDefaultSsmlListener implements DialogInterface.OnClickListener {
    public final SsmlChangeListener parent;
    public final Preference preference;

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        ((EditTextPreference) this.preference).setText(this.parent.fragment.getString(R.string.preference_default_ssml));
    }

    public RestoreDefaultSsmlListener(SsmlChangeListener ssmlChangeListener, Preference preference) {
        this.parent = ssmlChangeListener;
        this.preference = preference;
    }
}
