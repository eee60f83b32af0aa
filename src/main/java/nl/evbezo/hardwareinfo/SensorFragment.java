/*
 * Lists every sensor on the device as a caption, a live value line and a divider, and rewrites the
 * value line on each sensor event. Values are matched by position: the n-th sensor from
 * SensorManager owns the n-th value view. Listening starts in onCreateView and onResume with the
 * rate stored under "sensorUpdate", and stops in onPause.
 */
package nl.evbezo.hardwareinfo;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import nl.evbezo.crashreport.CrashHandler;
import nl.evbezo.hardwareinfofree.R;

public class SensorFragment extends Fragment implements SensorEventListener {

	/**
	 * The sensor list as SensorManager returned it; its order fixes the index used for valueViews.
	 */
	private List sensors;
	private SensorManager sensorManager;
	/**
	 * Value text views, one per sensor, in the same order as sensors.
	 */
	private List valueViews;
	private CrashHandler logger;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Logger and preferences come from static fields of MainActivity, so that activity must
		// have set them before this tab is created.
		logger = MainActivity.crashHandler;
		prefs = MainActivity.prefs;
		prefsEditor = MainActivity.prefsEditor;

		logger.logEvent("tab SENSOR created");

		View rootView = inflater.inflate(R.layout.fragment_sensor, container,
				false);

		final LinearLayout layout = (LinearLayout) rootView
				.findViewById(R.id.layout);

		sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);

		// TYPE_ALL returns every sensor, including ones with no display format below.
		sensors = sensorManager.getSensorList(Sensor.TYPE_ALL);

		valueViews = new ArrayList();

		// Each sensor adds three views to the layout in order: caption, value line, divider.
		for (Sensor sensor : (List<Sensor>) sensors) {

			logger.logEvent("sensor " + sensor.getName());

			TextView caption = new TextView(getActivity());
			caption.setText(sensor.getName());
			caption.setGravity(Gravity.CENTER_HORIZONTAL
					| Gravity.CENTER_VERTICAL);

			caption.setTextColor(getResources().getColor(R.color.sensorname));
			
			layout.addView(caption);

			TextView value = new TextView(getActivity());
			// The placeholder stays until the first event for that sensor arrives.
			value.setText(getString(R.string.sensor_not_init));
			value.setGravity(Gravity.CENTER_HORIZONTAL
					| Gravity.CENTER_VERTICAL);
			
			value.setTextColor(getResources().getColor(R.color.value));
			
			layout.addView(value);

			// Added in the same loop step as its sensor, which keeps the two lists aligned.
			valueViews.add(value);

			View div = new View(getActivity());
			div.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 2));
			
			div.setBackgroundColor(getResources().getColor(R.color.divider));
			
			layout.addView(div);

			// The rate is whatever int is stored under "sensorUpdate", or SENSOR_DELAY_UI when it
			// is unset.
			sensorManager.registerListener(this, sensor, prefs.getInt("sensorUpdate", SensorManager.SENSOR_DELAY_UI));

		}

		return rootView;

	}

	/**
	 * Registers every sensor again with the current "sensorUpdate" value, because onPause() removes all
	 * registrations of this listener.
	 */
	public void onResume()
	{
		super.onResume();
		logger.logEvent("tab SENSOR resume");
		for (Sensor sensor : (List<Sensor>) sensors) {
			sensorManager.registerListener(this, sensor, prefs.getInt("sensorUpdate", SensorManager.SENSOR_DELAY_UI));
		}
	}
	
	public void onPause()
	{
		super.onPause();
		logger.logEvent("tab SENSOR pause");
		// Removes this listener from every sensor at once.
		sensorManager.unregisterListener(this);
	}
	
	/**
	 * Accuracy changes are ignored; only values are shown.
	 */
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public void onSensorChanged(SensorEvent event) {

		// When isAdded() is false the event is dropped and the value line keeps its last text.
		if (isAdded()) {

			// Axes that are not copied stay 0. Arrays of 3 or more values give their first three.
			float value1 = 0;
			float value2 = 0;
			float value3 = 0;

			// List.indexOf finds the event's sensor, and its position selects the matching value
			// view.
			int index = sensors.indexOf(event.sensor);

			if (event.values.length == 1)
				value1 = event.values[0];
			if (event.values.length == 2) {
				value1 = event.values[0];
				value2 = event.values[1];
			}

			if (event.values.length >= 3) {
				value1 = event.values[0];
				value2 = event.values[1];
				value3 = event.values[2];
			}

			TextView valueView = (TextView) valueViews.get(index);

			// Every case formats with Locale.US so decimals use a point on any device; for example
			// accelerometer values 0.12, 9.81 and -0.3 show as "X: 0.12 m/s²", "Y: 9.81 m/s²" and
			// "Z: -0.30 m/s²" on three lines.
			switch (event.sensor.getType()) {
			case Sensor.TYPE_ACCELEROMETER:
				valueView.setText("X: "
						+ String.format(Locale.US, "%.2f", value1)
						+ " m/s\u00B2\nY: "
						+ String.format(Locale.US, "%.2f", value2)
						+ " m/s\u00B2\nZ: "
						+ String.format(Locale.US, "%.2f", value3)
						+ " m/s\u00B2");
				break;
			// Reads values[0] directly; for any non-empty array this equals value1.
			case Sensor.TYPE_AMBIENT_TEMPERATURE:
				valueView.setText("Temp: "
						+ String.format(Locale.US, "%.2f", event.values[0]));
				break;
			case Sensor.TYPE_GRAVITY:
				valueView.setText("X: "
						+ String.format(Locale.US, "%.2f", value1)
						+ " m/s\u00B2\nY: "
						+ String.format(Locale.US, "%.2f", value2)
						+ " m/s\u00B2\nZ: "
						+ String.format(Locale.US, "%.2f", value3)
						+ " m/s\u00B2");
				break;
			case Sensor.TYPE_GYROSCOPE:
				valueView.setText("X: "
						+ String.format(Locale.US, "%.2f", value1)
						+ " rad/s\nY: "
						+ String.format(Locale.US, "%.2f", value2)
						+ " rad/s\nZ: "
						+ String.format(Locale.US, "%.2f", value3)
						+ " rad/s");
				break;
			// Light is a single value in lux.
			case Sensor.TYPE_LIGHT:
				valueView.setText("Light: "
						+ String.format(Locale.US, "%.2f", event.values[0]) + " lux");
				break;
			case Sensor.TYPE_LINEAR_ACCELERATION:
				valueView.setText("X: "
						+ String.format(Locale.US, "%.2f", value1)
						+ " m/s\u00B2\nY: "
						+ String.format(Locale.US, "%.2f", value2)
						+ " m/s\u00B2\nZ: "
						+ String.format(Locale.US, "%.2f", value3)
						+ " m/s\u00B2");
				break;
			case Sensor.TYPE_MAGNETIC_FIELD:
				valueView.setText("X: "
						+ String.format(Locale.US, "%.2f", value1)
						+ " \u00B5T\nY: "
						+ String.format(Locale.US, "%.2f", value2)
						+ " \u00B5T\nZ: "
						+ String.format(Locale.US, "%.2f", value3)
						+ " \u00B5T");
				break;
			// Orientation values are shown in degrees.
			case Sensor.TYPE_ORIENTATION:
				valueView.setText("X: "
						+ String.format(Locale.US, "%.2f", value1) + " \u00B0\nY: "
						+ String.format(Locale.US, "%.2f", value2) + " \u00B0\nZ: "
						+ String.format(Locale.US, "%.2f", value3) + " \u00B0");
				break;
			// Pressure uses only the first value, in hPa.
			case Sensor.TYPE_PRESSURE:
				valueView.setText("Pressure: "
						+ String.format(Locale.US, "%.2f", value1) + " hPa");
				break;
			// Distance uses only the first value, in centimetres.
			case Sensor.TYPE_PROXIMITY:
				valueView.setText("Distance: "
						+ String.format(Locale.US, "%.2f", value1) + " cm");
				break;
			case Sensor.TYPE_RELATIVE_HUMIDITY:
				valueView.setText("X: "
						+ String.format(Locale.US, "%.2f", value1));
				break;
			// Rotation vector components are shown without a unit.
			case Sensor.TYPE_ROTATION_VECTOR:
				valueView.setText("X: "
						+ String.format(Locale.US, "%.2f", value1) + "\nY: "
						+ String.format(Locale.US, "%.2f", value2) + "\nZ: "
						+ String.format(Locale.US, "%.2f", value3));
				break;

			case Sensor.TYPE_TEMPERATURE:
				valueView.setText("Temp: "
						+ String.format(Locale.US, "%.2f", value1));
				break;

				case Sensor.TYPE_GAME_ROTATION_VECTOR:
					valueView.setText("X: "
							+ String.format(Locale.US, "%.2f", value1) + "\nY: "
							+ String.format(Locale.US, "%.2f", value2) + "\nZ: "
							+ String.format(Locale.US, "%.2f", value3));
					break;

			// Uncalibrated magnetic events carry more than three values; only the first three are
			// shown.
			case Sensor.TYPE_MAGNETIC_FIELD_UNCALIBRATED:
				valueView.setText("X: "
						+ String.format(Locale.US, "%.2f", value1)
						+ " \u00B5T\nY: "
						+ String.format(Locale.US, "%.2f", value2)
						+ " \u00B5T\nZ: "
						+ String.format(Locale.US, "%.2f", value3)
						+ " \u00B5T");
				break;

			// Like the uncalibrated magnetic case, only the first three values are shown, here
			// without a unit.
			case Sensor.TYPE_GYROSCOPE_UNCALIBRATED:
				valueView.setText("X: "
						+ String.format(Locale.US, "%.2f", value1) + "\nY: "
						+ String.format(Locale.US, "%.2f", value2) + "\nZ: "
						+ String.format(Locale.US, "%.2f", value3));
				break;

			case Sensor.TYPE_SIGNIFICANT_MOTION:
				valueView.setText("X: "
						+ String.format(Locale.US, "%.2f", value1) + "\nY: "
						+ String.format(Locale.US, "%.2f", value2) + "\nZ: "
						+ String.format(Locale.US, "%.2f", value3));
				break;

			// Step counts arrive as floats, so they show with two decimals, e.g. 1234 steps as
			// "Steps: 1234.00".
			case Sensor.TYPE_STEP_COUNTER:
				valueView.setText("Steps: "
						+ String.format(Locale.US, "%.2f", value1));
				break;

			case Sensor.TYPE_STEP_DETECTOR:
				valueView.setText("Steps: "
						+ String.format(Locale.US, "%.2f", value1));
				break;
				
				
			case Sensor.TYPE_GEOMAGNETIC_ROTATION_VECTOR:
				valueView.setText("X: "
						+ String.format(Locale.US, "%.2f", value1) + "\nY: "
						+ String.format(Locale.US, "%.2f", value2) + "\nZ: "
						+ String.format(Locale.US, "%.2f", value3));
				break;
			
			// Sensor types not listed here replace the placeholder with the "not supported" text.
			default:
				valueView.setText(getString(R.string.sensor_not_supported));
				break;
			}

		}
	}
}
