/*
 * Dialog button handler that stores true in the given SharedPreferences under a key produced by
 * StringDecoder; the activity argument is not kept.
 */
package app.settings;

import app.StringDecoder;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.talvimex.tts.SettingsActivity;

public class SpeechPreferenceSaveListener implements DialogInterface.OnClickListener {
    public final SharedPreferences preferences;

    public SpeechPreferenceSaveListener(SettingsActivity settingsActivity, SharedPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // apply() writes asynchronously, so the click returns without waiting for the disk.
        this.preferences.edit().putBoolean(StringDecoder.decode(new byte[]{}, ""), true).apply();
    }
}
