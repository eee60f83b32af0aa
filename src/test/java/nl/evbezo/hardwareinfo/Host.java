package nl.evbezo.hardwareinfo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import nl.evbezo.hardwareinfofree.R;

/** What Robolectric's host does between the app's screens, for the tests and AppStart. */
public class Host {

    /** Runs the main looper's tasks that fall due within the given time. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The intent that the activity started, waited for up to three seconds. */
    public static Intent started(Activity activity) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(10);
        }
        return null;
    }

    /** The crash dialog once its thread shows it, waited for up to five seconds. */
    public static Dialog crashDialog() throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                return dialog;
            }
            Thread.sleep(10);
        }
        return null;
    }

    /** Ends the crash dialog's thread, as the process would end, before the host is torn down. */
    public static void close(Dialog dialog) {
        ((Handler) ReflectionHelpers.getField(dialog, "mHandler")).getLooper().quitSafely();
    }

    /** Installs an app that the task manager can find by its package name. */
    public static void install(String name, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(packages).installPackage(info);
        shadowOf(packages).setApplicationIcon(name, new ColorDrawable());
    }

    public static MainActivity startMain(Intent intent) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle(200);
        return main;
    }

    /** Selects the tab through the action bar and gives the fragment of its page. */
    public static Fragment tab(MainActivity main, int index) {
        main.getSupportActionBar().selectTab(main.getSupportActionBar().getTabAt(index));
        idle(200);
        return main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + index);
    }

    /** The text of the visible views under view, a line each, a table row on one line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TableRow) {
            ViewGroup row = (ViewGroup) view;
            for (int i = 0; i < row.getChildCount(); i++) {
                out.append(i > 0 ? ": " : "").append(texts(row.getChildAt(i)).trim());
            }
            return out.append('\n').toString();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.append(texts(group.getChildAt(i)));
            }
        } else if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        return out.toString();
    }
}
