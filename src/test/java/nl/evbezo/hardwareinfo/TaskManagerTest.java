/*
 * Drives the task manager tab of MainActivity under Robolectric against a shadowed activity
 * manager that reports four processes from three installed apps, one of them flagged as a system
 * app. Each test flips a checkbox or radio button or clicks a row, waits through Host.idle, and
 * then checks the adapter's order, the detail views, or the kill and intent the buttons cause.
 */
package nl.evbezo.hardwareinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowProcess;

import nl.evbezo.hardwareinfofree.R;

@RunWith(RobolectricTestRunner.class)
public class TaskManagerTest {

    private ShadowActivityManager activityManager;
    private MainActivity main;
    private TaskManagerFragment tasks;

    @Before
    public void startWithFourProcesses() {
        Context context = RuntimeEnvironment.getApplication();
        Host.install( "org.zeta.notes", "Notes", 0);
        Host.install( "org.alpha.mail", "Mail", 0);
        Host.install( "com.android.phone", "Phone", ApplicationInfo.FLAG_SYSTEM);
        activityManager = shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        activityManager.setProcesses(Arrays.asList(new RunningAppProcessInfo("org.zeta.notes", 300, null),
                new RunningAppProcessInfo("org.alpha.mail:sync", 500, null),
                new RunningAppProcessInfo("com.android.phone", 100, null),
                new RunningAppProcessInfo("org.alpha.mail", 400, null)));
        // selectedPid is static, so it outlives the previous test; resetting it keeps one test's
        // selection from leaking into the next.
        TaskManagerFragment.selectedPid = -1;
        main = Host.startMain(new Intent());
        tasks = (TaskManagerFragment) Host.tab(main, 2);
        Host.idle(1000);
    }

    @Test
    public void listsUserProcessesByPidAndSystemOnesOnRequest() {
        // The system process, pid 100, is hidden by default, and the rest are listed in ascending
        // pid order.
        assertEquals(Arrays.asList(300, 400, 500), pids());
        ((CheckBox) tasks.getView().findViewById(R.id.processShowSystem)).setChecked(true);
        Host.idle(10);
        assertEquals(Arrays.asList(100, 300, 400, 500), pids());
    }

    @Test
    public void radioButtonsSortByLabelAndByProcessName() {
        ((RadioButton) tasks.getView().findViewById(R.id.processSortName)).setChecked(true);
        Host.idle(10);
        assertEquals("Mail", ((ProcessEntry) tasks.processes.get(0)).label);
        // Sorted by label, both Mail processes (400 and 500) come before Notes, so Notes' pid 300
        // lands at index 2.
        assertEquals(300, (int) pids().get(2));
        ((RadioButton) tasks.getView().findViewById(R.id.processSortPack)).setChecked(true);
        Host.idle(10);
        // Sorted by process name, "org.alpha.mail" < "org.alpha.mail:sync" < "org.zeta.notes",
        // which gives 400, 500, 300.
        assertEquals(Arrays.asList(400, 500, 300), pids());
    }

    @Test
    public void aClickedRowShowsItsDetailsAndStopAndSettingsAct() {
        // In the default pid order, position 2 is pid 500, the ":sync" process.
        tasks.listView.performItemClick(null, 2, 0);
        Host.idle(10);
        assertEquals("Mail", tasks.processNameView.getText().toString());
        assertEquals("org.alpha.mail:sync", tasks.processPackView.getText().toString());
        assertTrue(tasks.stopButton.isEnabled());

        tasks.stopButton.performClick();
        assertTrue(ShadowProcess.wasKilled(500));
        // The background kill is given the full process name, including its ":sync" suffix.
        assertEquals("org.alpha.mail:sync", activityManager.getBackgroundPackage());

        tasks.settingsButton.performClick();
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        // The settings URI, by contrast, names the package with the ":sync" suffix stripped.
        assertEquals("package:org.alpha.mail", details.getDataString());
    }

    @Test
    public void aSystemProcessCannotBeStoppedAndAGoneOneIsDeselected() {
        ((CheckBox) tasks.getView().findViewById(R.id.processShowSystem)).setChecked(true);
        Host.idle(10);
        // With system processes shown, position 0 is pid 100, the Phone system process.
        tasks.listView.performItemClick(null, 0, 0);
        Host.idle(10);
        assertEquals("Phone", tasks.processNameView.getText().toString());
        assertFalse(tasks.stopButton.isEnabled());
        assertTrue(tasks.settingsButton.isEnabled());

        // Leaves only pid 300 running, so the next refresh no longer finds the selected pid 100.
        activityManager.setProcesses(Arrays.asList(new RunningAppProcessInfo("org.zeta.notes", 300, null)));
        Host.idle(1000);
        assertEquals(-1, TaskManagerFragment.selectedPid);
        assertEquals("No process selected", tasks.processNameView.getText().toString());
        assertFalse(tasks.settingsButton.isEnabled());
    }

    /**
     * Collects pids in the adapter's current display order, which is the order the sort assertions
     * compare.
     */
    private List<Integer> pids() {
        List<Integer> pids = new ArrayList<>();
        for (int i = 0; i < tasks.adapter.getCount(); i++) {
            pids.add(((ProcessEntry) tasks.adapter.getItem(i)).processInfo.pid);
        }
        return pids;
    }
}
