/*
 * Turns the font-size slider position into a percentage label and a size stored under the
 * "fontSize" preference, saved on every move of the slider.
 */
package nl.evbezo.hardwareinfo;

import android.widget.SeekBar;
import android.widget.TextView;

import nl.evbezo.hardwareinfofree.R;

class FontSizeSeekListener implements SeekBar.OnSeekBarChangeListener {
    final SettingsActivity settings;

    FontSizeSeekListener(SettingsActivity settingsIn) {
        settings = settingsIn;

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        TextView indicator = (TextView)settings.findViewById(R.id.textFontIndicator);
        indicator.setText(settings.getString(R.string.settings_textsize) + " " + String.valueOf(75 + progress) + "%");
        // The percentage is 75 plus the progress, scaled from a base of 16 and rounded: progress 0
        // gives 12, 25 gives 16, 50 gives 20.
        settings.prefsEditor.putInt("fontSize", Math.round(16 * ((75 + progress) / 100.0f)));
        settings.prefsEditor.apply();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {


    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
