/*
 * Timer task that re-enables a dialog button and gives it the screen-reader notice label. run() is
 * called on the timer's background thread, so the view changes are posted with runOnUiThread,
 * because views may only be touched on the UI thread.
 */
package app.settings;

import android.widget.Button;

import com.talvimex.tts.R;
import com.talvimex.tts.SettingsActivity;

import java.util.TimerTask;

public class ScreenReaderButtonTask extends TimerTask {
    public final Button button;
    public final SettingsActivity activity;

    @Override
    public void run() {
        this.activity.runOnUiThread(() -> {
            this.button.setText(this.activity.getString(R.string.dialog_button_notice_screen_reader));
            this.button.setEnabled(true);
        });
    }

    public ScreenReaderButtonTask(SettingsActivity settingsActivity, Button button) {
        this.activity = settingsActivity;
        this.button = button;
    }
}
