/*
 * Turns battery broadcast intents into text for the battery rows of a DeviceFragment's table.
 * DeviceFragment registers it for battery-change broadcasts, and each delivery is recorded in the
 * fragment's crash log and reads the intent extras. Only when a battery is reported present does
 * it write technology, health, charge percentage, power source, status, temperature and voltage
 * through the fragment's InfoTable, which must already hold those rows.
 */
package nl.evbezo.hardwareinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import java.util.Locale;

import nl.evbezo.hardwareinfofree.R;

/**
 * Keeps the fragment rather than its table, so screen and log are read at delivery time;
 * onCreateView sets both before it registers the receiver.
 */
class BatteryReceiver extends BroadcastReceiver {

    // fragment access
    final DeviceFragment fragment;
    BatteryReceiver(DeviceFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent batteryIntent) {
        fragment.log.logEvent("battery received");

        // With no EXTRA_PRESENT the default false skips every update, so the battery rows keep
        // their previous text, at first the unknown placeholder that addRow put there.
        boolean present = batteryIntent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false);
        String technology = batteryIntent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
        int plugged = batteryIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        int health = batteryIntent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
        int status = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int voltage = batteryIntent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
        int temperature = batteryIntent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);

        if(present) {
            // Integer percentage of level over scale: level 57 of scale 100 gives 57, level 3 of
            // scale 5 gives 60 (300 / 5). A missing level or a scale of zero or less leaves 0 and
            // never divides.
            int percentage = 0; if(level >= 0 && scale > 0) { percentage = (level * 100)/scale; }

            // A null technology extra is shown as the unknown text, because setValue substitutes
            // it for null.
            fragment.screen.setValue(R.string.device_battery_tech, technology);
            // Each term adds its label only when health equals that constant, and the constants
            // are distinct, so at most one label is produced; a value matching none yields an
            // empty string rather than the unknown text.
            fragment.screen.setValue(R.string.device_battery_health,
                    (health == BatteryManager.BATTERY_HEALTH_UNKNOWN   ? fragment.getString(R.string.battery_health_unknown)  : "") +
                    (health == BatteryManager.BATTERY_HEALTH_GOOD      ? fragment.getString(R.string.battery_health_good)     : "") +
                    (health == BatteryManager.BATTERY_HEALTH_OVERHEAT  ? fragment.getString(R.string.battery_health_overheat) : "") +
                    (health == BatteryManager.BATTERY_HEALTH_DEAD      ? fragment.getString(R.string.battery_health_dead)     : "") +
                    (health == BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE ? fragment.getString(R.string.battery_health_overvolt): "") +
                    (health == BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE ? fragment.getString(R.string.battery_health_error)   : "") +
                    (health == BatteryManager.BATTERY_HEALTH_COLD ? fragment.getString(R.string.battery_health_cold)     : "")
            );
            fragment.screen.setValue(R.string.device_battery_level, String.valueOf(percentage) + " %");
            // A combined value or the -1 default matches none of the plug flags and leaves the
            // row blank.
            fragment.screen.setValue(R.string.device_battery_source,
                    (plugged == 0                                      ? fragment.getString(R.string.battery_source_unplugged)  : "") +
                    (plugged == BatteryManager.BATTERY_PLUGGED_AC       ? fragment.getString(R.string.battery_source_ac)         : "") +
                    (plugged == BatteryManager.BATTERY_PLUGGED_USB      ? fragment.getString(R.string.battery_source_usb)        : "") +
                    (plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS ? fragment.getString(R.string.battery_source_wireless)   : "")
            );
            // Built like the health row: at most one status label, and an empty string when no
            // constant matches.
            fragment.screen.setValue(R.string.device_battery_status,
                    (status == BatteryManager.BATTERY_STATUS_UNKNOWN         ? fragment.getString(R.string.battery_status_unknown)        : "") +
                    (status == BatteryManager.BATTERY_STATUS_CHARGING        ? fragment.getString(R.string.battery_status_charging)       : "") +
                    (status == BatteryManager.BATTERY_STATUS_DISCHARGING     ? fragment.getString(R.string.battery_status_discharging)    : "") +
                    (status == BatteryManager.BATTERY_STATUS_NOT_CHARGING    ? fragment.getString(R.string.battery_status_notcharging)    : "") +
                    (status == BatteryManager.BATTERY_STATUS_FULL            ? fragment.getString(R.string.battery_status_full)           : "")
            );
            // temperature is reported in tenths of a degree
            fragment.screen.setValue(R.string.device_battery_temp, String.format(Locale.US, "%.01f", temperature/10.0F) + " °C");
            // The voltage extra is shown unchanged with a mV suffix, so a missing extra shows "0
            // mV".
            fragment.screen.setValue(R.string.device_battery_voltage, String.valueOf(voltage) + " mV");
        }
    }

}
