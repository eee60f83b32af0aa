/*
 * Checks the sensors tab. It must list every sensor the SensorManager reports, each as a caption
 * followed by a value line, format each event by sensor type, and hold its listener registrations
 * only while resumed. The @Before method adds three named sensors before MainActivity is built, so
 * the fragment finds them when it registers. The tests feed events through the shadow's
 * sendSensorEventToListeners.
 */
package nl.evbezo.hardwareinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import nl.evbezo.hardwareinfofree.R;

@RunWith(RobolectricTestRunner.class)
public class SensorFragmentTest {

    private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    private final Sensor rotation = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
    private final Sensor heartRate = ShadowSensor.newInstance(Sensor.TYPE_HEART_RATE);
    private ShadowSensorManager sensors;
    private ActivityController<MainActivity> controller;
    private SensorFragment fragment;
    private LinearLayout layout;

    @Before
    public void startWithThreeSensors() {
        shadowOf(accelerometer).setName("Accel");
        shadowOf(rotation).setName("Rotation");
        shadowOf(heartRate).setName("Heart");
        sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(accelerometer);
        sensors.addSensor(rotation);
        sensors.addSensor(heartRate);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        fragment = (SensorFragment) Host.tab(controller.get(), 1);
        layout = (LinearLayout) fragment.getView().findViewById(R.id.layout);
    }

    @Test
    public void eachSensorGetsACaptionAndAValueLineInItsTypesUnits() {
        // Three sensors give nine children in the page's layout, and a sensor with no event yet
        // reads Waiting for data….
        assertEquals(9, layout.getChildCount());
        assertEquals("Waiting for data…", value("Heart"));

        send(accelerometer, 0.5f, 9.81f, -1f);
        send(heartRate, 72f);
        // Accelerometer values print with two decimals and m/s². A heart-rate event leaves the
        // line at Not supported, so a type without formatting is marked only once data arrives.
        assertEquals("X: 0.50 m/s²\nY: 9.81 m/s²\nZ: -1.00 m/s²", value("Accel"));
        assertEquals("Not supported", value("Heart"));
    }

    @Test
    public void aFiveValueRotationVectorShowsItsFirstThreeValues() {
        send(rotation, 0.1f, 0.2f, 0.3f, 0.9f, 0.05f);
        // The rotation vector's fourth and fifth values are dropped, and its values carry no unit.
        assertEquals("X: 0.10\nY: 0.20\nZ: 0.30", value("Rotation"));
    }

    @Test
    public void pauseUnregistersAndResumeRegistersAgain() {
        // The fragment itself is the listener, registered for each sensor.
        assertTrue(sensors.hasListener(fragment, rotation));
        controller.pause();
        // After pause, no registration for the fragment is left on any sensor.
        assertFalse(sensors.hasListener(fragment));
        controller.resume();
        assertTrue(sensors.hasListener(fragment, accelerometer));
        assertTrue(sensors.hasListener(fragment, heartRate));
    }

    private void send(Sensor sensor, float... values) {
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, values).build());
    }

    /** The value line that follows the sensor's caption. */
    private String value(String caption) {
        // Stops one short of the end so that getChildAt(i + 1) is always in range; a caption that
        // is last or absent gives null.
        for (int i = 0; i < layout.getChildCount() - 1; i++) {
            if (layout.getChildAt(i) instanceof TextView
                    && ((TextView) layout.getChildAt(i)).getText().toString().equals(caption)) {
                return ((TextView) layout.getChildAt(i + 1)).getText().toString();
            }
        }
        return null;
    }
}
