/*
 * Settings screen with two seek bars, text size and sensor update speed, each paired with a label.
 * It reads the current values from the package's private preferences, and the listeners receive
 * the activity itself. The seekBar and indicator fields are reused, so after onCreate they point
 * to the sensor controls. finish always returns RESULT_OK with a result extra of 0, and it runs
 * both on back and on pause.
 */
package nl.evbezo.hardwareinfo;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.widget.SeekBar;
import android.widget.TextView;

import nl.evbezo.hardwareinfofree.R;

public class SettingsActivity extends Activity {

	TextView					indicator;
	SeekBar						seekBar;
	SharedPreferences			prefs;
	SharedPreferences.Editor	prefsEditor;

	/**
	 * Maps delay index 0 to 3 to the fastest, fast, normal and slow labels; any other value gives
	 * an empty string.
	 */
	final String getSensorLabel(int i) {
		if (i == 0) {
			return getString(R.string.settings_sensor_fastest);
		} else if (i == 1) {
			return getString(R.string.settings_sensor_fast);
		} else if (i == 2) {
			return getString(R.string.settings_sensor_normal);
		} else if (i == 3) {
			return getString(R.string.settings_sensor_slow);
		} else {
			return "";
		}
	}

	public void finish() {
		Intent data = new Intent();
		data.putExtra("result", 0);
		this.setResult(RESULT_OK, data);
		super.finish();
	}

	public void onBackPressed() {
		this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_settings);
		this.prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
		this.prefsEditor = this.prefs.edit();
		this.seekBar = (SeekBar) findViewById(R.id.textFontSelector);
		this.indicator = (TextView) findViewById(R.id.textFontIndicator);
		this.seekBar.setOnSeekBarChangeListener(new FontSizeSeekListener(this));
		// Progress is the font size as a percentage of 16, minus 75: fontSize 20 gives round(125)
		// - 75 = 50, and the label then shows 50 + 75 = 125%.
		this.seekBar.setProgress(Math.round(this.prefs.getInt("fontSize", 16) / 16f * 100) - 75);
		this.indicator.setText(getString(R.string.settings_textsize) + " " + String.valueOf(this.seekBar.getProgress() + 75) + "%");
		// From here on the fields refer to the sensor controls.
		this.seekBar = (SeekBar) findViewById(R.id.textSensorSelector);
		this.indicator = (TextView) findViewById(R.id.textSensorIndicator);
		this.seekBar.setOnSeekBarChangeListener(new SensorSpeedListener(this));
		// Inverted so faster rates sit further right: stored delay 3 gives progress 0 and delay 0
		// gives 3; the label undoes this with 3 - progress.
		this.seekBar.setProgress(3 - this.prefs.getInt("sensorUpdate", SensorManager.SENSOR_DELAY_UI));
		this.indicator.setText(getString(R.string.settings_sensor_speed) + " " + getSensorLabel(3 - this.seekBar.getProgress()));
	}

	@Override
	public void onPause() {
		// Closes the screen whenever it leaves the foreground, returning its result to the caller.
		this.finish();
		super.onPause();
	}

}
