/*
 * Handler for the Correct button of the invalid-SSML-template dialog: it reopens the preference's
 * edit dialog through the fragment's preference manager so the user can fix the template that was
 * just saved.
 */
package app.settings;

import android.content.DialogInterface;

import androidx.preference.Preference;

public class InvalidSsmlRetryListener implements DialogInterface.OnClickListener {
    public final SsmlChangeListener parent;
    public final Preference preference;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.parent.fragment.getPreferenceManager().showDialog(this.preference);
    }

    public InvalidSsmlRetryListener(SsmlChangeListener ssmlChangeListener, Preference preference) {
        this.parent = ssmlChangeListener;
        this.preference = preference;
    }
}
