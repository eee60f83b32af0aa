/*
 * Checks SplashActivity's two ways out. With a k extra it shows the app name, waits about a
 * second, starts MainActivity with the same extra and finishes. Without one, when the paid package
 * has a launcher activity, it starts that instead and finishes at once.
 */
package nl.evbezo.hardwareinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import nl.evbezo.hardwareinfofree.R;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void showsTheNameThenOpensMainWithTheKeyAfterASecond() throws Exception {
        // Timed with nanoTime from before setup, since Host.started polls in real time with
        // sleeps.
        long start = System.nanoTime();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent().putExtra("k", "not a key")).setup().get();
        assertEquals("Device Details", ((TextView) splash.findViewById(R.id.textLogo)).getText().toString());

        Intent main = Host.started(splash);
        // More than 0.9 s must pass from launch to the started intent.
        assertTrue(System.nanoTime() - start > 900_000_000L);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The key must arrive at MainActivity unchanged.
        assertEquals("not a key", main.getStringExtra("k"));
        // the splash's thread finishes it right after starting main
        for (int i = 0; i < 100 && !splash.isFinishing(); i++) {
            Thread.sleep(10);
        }
        assertTrue(splash.isFinishing());
    }

    @Test
    public void opensThePaidPackageWhenItIsInstalledAndNoKeyCame() {
        ComponentName paid = new ComponentName("nl.evbezo.hardwareinfo", "nl.evbezo.hardwareinfo.SplashActivity");
        PackageInfo info = new PackageInfo();
        info.packageName = paid.getPackageName();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(paid);
        // The package manager resolves the launcher intent only to activities with a matching
        // filter, so the component needs both the installed package and the filter.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(paid, launcher);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // Checked right after setup without waiting, so this path must start the paid app during
        // setup rather than after the delay.
        assertEquals(paid, shadowOf(splash).getNextStartedActivity().getComponent());
        assertTrue(splash.isFinishing());
    }
}
