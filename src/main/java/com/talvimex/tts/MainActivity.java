/*
 * Acts as a launcher entry that only forwards: it starts SettingsActivity with a decoded action
 * and category, then finishes so no screen of its own remains.
 */
package com.talvimex.tts;

import app.StringDecoder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class MainActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		{
			Intent intent = new Intent(this, SettingsActivity.class)
				.setAction(StringDecoder.decode(new byte[]{}, ""))
				.addCategory(StringDecoder.decode(new byte[]{}, ""))
			;
			startActivity(intent);
		}

		this.finish();
	}

}
