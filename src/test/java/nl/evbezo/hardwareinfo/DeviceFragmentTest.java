/*
 * Checks the device tab of MainActivity. It covers the rows built from Build, the display, the
 * runtime and StatFs, the root check, and a RAM row refreshed on a one-second timer while resumed.
 * It also covers battery rows filled from ACTION_BATTERY_CHANGED broadcasts and GPU rows read
 * through GL. Each test reaches the tab through Host, which idles the main looper so posted work
 * lands before texts flattens the view tree into "label: value" lines.
 */
package nl.evbezo.hardwareinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.BatteryManager;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import nl.evbezo.hardwareinfofree.R;

@RunWith(RobolectricTestRunner.class)
public class DeviceFragmentTest {

    @Test
    public void rowsComeFromBuildDisplayProcAndTheDataDirectory() {
        ShadowBuild.setModel("Phone 7");
        ShadowBuild.setProduct("phone7eu");
        ShadowBuild.setVersionRelease("15");
        ShadowBuild.setTags("release-keys");
        ShadowStatFs.registerStats(Environment.getRootDirectory(), 500, 1, 1);
        // Block counts are total, free and available, and Internal storage uses the available 250,
        // not the free 500: 1000 × 4096 = 4096000 bytes ÷ 1048576 = 3.906, shown as 3.91, and 250
        // blocks give 0.977, shown as 0.98.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 500, 250);
        String rows = Host.texts(Host.tab(Host.startMain(new Intent()), 0).getView());

        assertTrue(rows, rows.contains("Model: Phone 7 (phone7eu)\n"));
        // The release string comes from ShadowBuild, and the number in brackets is the SDK level
        // of this run.
        assertTrue(rows, rows.contains("OS: 15 (35)\n"));
        assertTrue(rows, rows.contains("Root: No\n"));
        // These are Robolectric's default screen figures, so the assert pins the row format rather
        // than a real display.
        assertTrue(rows, rows.contains("Resolution: 320x470 pixels\nDensity: 160.0 dpi\n"));
        assertTrue(rows, rows.contains("Cores: " + Runtime.getRuntime().availableProcessors() + "\n"));
        // RAM figures depend on the host, so only the two-decimal Mb format is checked.
        assertTrue(rows, rows.matches("(?s).*RAM\nTotal: \\d+\\.\\d\\d Mb\nAvailable: \\d+\\.\\d\\d Mb\n.*"));
        // 1000 and 250 blocks of 4096 bytes
        assertTrue(rows, rows.contains("Internal storage\nTotal: 3.91 Mb\nAvailable: 0.98 Mb\n"));
    }

    @Test
    public void rootIsJudgedFromTestKeysOrAnSuBinary() {
        ShadowBuild.setTags("test-keys");
        assertTrue(RootCheck.isRooted());
        ShadowBuild.setTags("release-keys");
        // no su in the usual binary folders of this host
        assertFalse(RootCheck.isRooted());
    }

    @Test
    public void availableRamIsRefreshedEverySecondWhileResumedOnly() {
        // The controller is kept so the activity can be paused later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TextView available = (TextView) Host.tab(controller.get(), 0).getView()
                .findViewWithTag(R.string.device_ram_available);
        // Overwriting the text makes a refresh visible: after one second of idling, the timer must
        // have written a value in Mb again.
        available.setText("stale");
        Host.idle(1000);
        assertTrue(available.getText().toString().endsWith(" Mb"));

        controller.pause();
        available.setText("stale");
        // Two seconds would cover two ticks, so the unchanged text shows that the timer stopped
        // when the activity paused.
        Host.idle(2000);
        assertEquals("stale", available.getText().toString());
    }

    @Test
    public void batteryBroadcastFillsTheRowsUnlessNoBatteryIsPresent() {
        MainActivity main = Host.startMain(new Intent());
        Fragment device = Host.tab(main, 0);
        // registered once, though the tab was created and resumed
        assertEquals(1, shadowOf(main.getApplication()).getReceiversForIntent(battery(true, 2, 3)).size());
        main.sendBroadcast(battery(true, 2, 3));
        Host.idle(10);
        String rows = Host.texts(device.getView());
        // Level 2 of scale 3 gives 66 %, that is 200 / 3 truncated; plugged 2 is
        // BATTERY_PLUGGED_USB; a temperature of 300 tenths gives 30.0 °C.
        assertTrue(rows, rows.contains("Battery\nTechnology: Li-ion\nHealth: Good\nLevel: 66 %\nPower source: USB\n"
                + "Status: Charging\nTemperature: 30.0 °C\nVoltage: 4000 mV\n"));

        main.sendBroadcast(battery(false, 1, 3));
        Host.idle(10);
        // A broadcast with EXTRA_PRESENT false must leave every row as it was, though its level 1
        // of 3 would otherwise give 33 %.
        assertEquals(rows, Host.texts(device.getView()));
    }

    @Test
    public void gpuRowsAreReadOnTheGlThreadAndTheGlViewLeavesTheTable() {
        Fragment device = Host.tab(Host.startMain(new Intent()), 0);
        GLSurfaceView glView = (GLSurfaceView) device.getView().findViewById(R.id.glSurfaceViewID);
        // An array so the lambda can see the flag flip after the callback.
        boolean[] current = {true};
        // like a device, GL answers only on the thread where its context is current
        GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
                (proxy, method, args) -> !method.getName().equals("glGetString") || !current[0] ? null
                        : (Integer) args[0] == GL10.GL_RENDERER ? "Tile GPU 9"
                        : (Integer) args[0] == GL10.GL_VENDOR ? "Tile Inc." : "OpenGL ES 1.1");
        ((GLSurfaceView.Renderer) ReflectionHelpers.getField(glView, "mRenderer")).onSurfaceCreated(gl, null);
        // From here on GL answers null, so only values read inside onSurfaceCreated can reach the
        // rows.
        current[0] = false;
        Host.idle(100);

        String rows = Host.texts(device.getView());
        assertTrue(rows, rows.contains("GPU: Tile GPU 9\nVendor: Tile Inc.\nOpenGL version: OpenGL ES 1.1\n"));
        // Once the values are read the GL view is removed from the table, so the lookup gives
        // null.
        assertNull(device.getView().findViewById(R.id.glSurfaceViewID));
    }

    /**
     * Builds a battery broadcast whose other extras stay fixed: USB power, Li-ion, good health,
     * charging, 300 tenths of a degree and 4000 mV.
     */
    private static Intent battery(boolean present, int level, int scale) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PRESENT, present)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, scale)
                .putExtra(BatteryManager.EXTRA_PLUGGED, 2).putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion")
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 300).putExtra(BatteryManager.EXTRA_VOLTAGE, 4000);
    }
}
