/*
 * Drives the whole app once as a launcher would and prints each screen as text, so a run shows
 * what a user would see; nothing is asserted. Before any activity starts, start seeds the fakes
 * the screens read: two named sensors, three running processes over two installed apps, storage
 * figures and a sticky battery broadcast. It then walks through the splash, main, each of the
 * three tabs and the settings round trip. Only when crashreport.url is set does it end with an
 * uncaught crash. Host supplies the looper idling, the waiting and the text dumps between steps.
 */
package nl.evbezo.hardwareinfo;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.BatteryManager;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.SeekBar;

import java.lang.reflect.Proxy;
import java.util.Arrays;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import nl.evbezo.hardwareinfofree.R;

/**
 * The app's start under Robolectric, its host here (not one of the tests): starts SplashActivity
 * as the launcher does, plays the device's part (two sensors, a few processes, a battery, a GL
 * surface) and prints what each screen shows. With -Dcrashreport.url set it ends with an
 * exception that no code catches, and prints the crash dialog.
 * Run: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(accelerometer).setName("Accelerometer");
        Sensor light = ShadowSensor.newInstance(Sensor.TYPE_LIGHT);
        shadowOf(light).setName("Light sensor");
        shadowOf(sensors).addSensor(accelerometer);
        shadowOf(sensors).addSensor(light);
        // Two processes share the mail package, one with a :sync suffix, and the phone process
        // belongs to an app installed with FLAG_SYSTEM below, so the task list meets several
        // processes of one package and a system app.
        ActivityManager.RunningAppProcessInfo[] processes = {
                new ActivityManager.RunningAppProcessInfo("com.example.mail", 4120, null),
                new ActivityManager.RunningAppProcessInfo("com.example.mail:sync", 4121, null),
                new ActivityManager.RunningAppProcessInfo("com.android.phone", 1033, null)};
        Host.install("com.example.mail", "Mail", 0);
        Host.install("com.android.phone", "Phone", ApplicationInfo.FLAG_SYSTEM);
        // Each call gives total, free and available block counts for the directory; at 4096 bytes
        // a block, 4000000 blocks come to 16384000000 bytes, exactly 15625 Mb.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 4000000, 1000000, 900000);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 8000000, 3000000, 3000000);
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Arrays.asList(processes));
        // Sent sticky so that a receiver registered later still gets it on registration: level 80
        // of scale 100, plugged value 2, temperature 312 in tenths of a degree and voltage 4100
        // mV.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_PRESENT, true).putExtra(BatteryManager.EXTRA_LEVEL, 80)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_PLUGGED, 2)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion")
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 312).putExtra(BatteryManager.EXTRA_VOLTAGE, 4100));

        // Launched with the launcher's action and category so the splash starts the way it does on
        // a device.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        print("Splash", splash.findViewById(R.id.textLogo));
        // Host.started waits for the intent the splash fires after its delay, and passing that
        // intent on keeps its extras for MainActivity.
        MainActivity main = Host.startMain(Host.started(splash));
        System.out.println("Splash finished: " + splash.isFinishing());
        System.out.println("Ad container shown: " + (main.adContainer.getVisibility() == View.VISIBLE)
                + ", ad view shown: " + (main.adView.getVisibility() == View.VISIBLE));
        print("Ad banner", main.findViewById(R.id.adcontainer));

        Fragment device = Host.tab(main, 0);
        // A dynamic proxy answers glGetString by its argument: renderer, vendor, and the version
        // for anything else. It returns null from every other method.
        GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
                (proxy, method, args) -> method.getName().equals("glGetString")
                        ? (Integer) args[0] == GL10.GL_RENDERER ? "Host GPU" : (Integer) args[0] == GL10.GL_VENDOR
                        ? "Host vendor" : "OpenGL ES 3.2" : null);
        // The renderer is read from GLSurfaceView's private mRenderer field and called on the test
        // thread. A second of idling then lets any work it posts to the main looper reach the
        // table.
        GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(
                device.getView().findViewById(R.id.glSurfaceViewID), "mRenderer");
        renderer.onSurfaceCreated(gl, null);
        Host.idle(1000);
        print("Tab " + main.getSupportActionBar().getSelectedTab().getText(), device.getView());

        Fragment sensorPage = Host.tab(main, 1);
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[] {0.12f, 9.78f, 0.5f}).build());
        print("Tab " + main.getSupportActionBar().getSelectedTab().getText(), sensorPage.getView());

        TaskManagerFragment tasks = (TaskManagerFragment) Host.tab(main, 2);
        // Idling a second before the click lets the list fill; clicking position 0 with no view
        // then acts on the first entry.
        Host.idle(1000);
        tasks.listView.performItemClick(null, 0, 0);
        Host.idle(100);
        print("Tab " + main.getSupportActionBar().getSelectedTab().getText(), tasks.getView());

        // Settings is opened through startActivityForResult, so the request is taken from the
        // shadow and SettingsActivity is built from its intent by hand.
        shadowOf(main).clickMenuItem(R.id.action_settings);
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, request.intent)
                .setup().get();
        print("Settings", settings.findViewById(android.R.id.content));
        ((SeekBar) settings.findViewById(R.id.textFontSelector)).setProgress(50);
        print("Settings, font bar moved to the end", settings.findViewById(android.R.id.content));
        // Back press sets the result, and receiveResult hands it to main as if settings had
        // closed; the printed size shows whether main applied the new font.
        settings.onBackPressed();
        shadowOf(main).receiveResult(request.intent, shadowOf(settings).getResultCode(),
                shadowOf(settings).getResultIntent());
        System.out.println("Main screen text size after settings: " + main.adText.getTextSize() + " px\n");

        // Runs only with -Dcrashreport.url, so a plain run never posts a report.
        if (System.getProperty("crashreport.url") != null) {
            Thread crash = new Thread(() -> {
                throw new IllegalStateException("uncaught on a new thread");
            });
            crash.start();
            // join waits until the thread, and with it the uncaught-exception handling on that
            // thread, has finished before the dialog is looked for.
            crash.join();
            Dialog dialog = Host.crashDialog();
            print("Crash dialog", dialog.getWindow().getDecorView());
            // Quits the dialog's looper so its thread ends before Robolectric tears the
            // environment down.
            Host.close(dialog);
        }
    }

    /**
     * Prints a heading and then the visible text under view, one line per view and one per table
     * row.
     */
    private static void print(String title, View view) {
        System.out.println("== " + title + "\n" + Host.texts(view));
    }
}
