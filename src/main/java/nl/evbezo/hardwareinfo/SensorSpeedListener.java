/*
 * Shows the chosen sensor speed label on the settings screen whenever the seek bar moves, and
 * saves that value to preferences through the activity's shared editor, so each change is stored
 * at once.
 */
package nl.evbezo.hardwareinfo;

import android.widget.SeekBar;
import android.widget.TextView;

import nl.evbezo.hardwareinfofree.R;

class SensorSpeedListener implements SeekBar.OnSeekBarChangeListener {

    final SettingsActivity activity;

    SensorSpeedListener(SettingsActivity activity){
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The stored sensor speed value runs opposite to the seek bar position
        TextView txtView = (TextView) activity.findViewById(R.id.textSensorIndicator);
        // For example, progress 1 gives value 2; the label and the stored value use the same
        // inverted number, so they stay in step.
        txtView.setText(activity.getString(R.string.settings_sensor_speed) + " " + activity.getSensorLabel(3 - progress));
        activity.prefsEditor.putInt("sensorUpdate", (3 - progress));
        activity.prefsEditor.apply();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
