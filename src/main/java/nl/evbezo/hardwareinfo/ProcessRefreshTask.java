/*
 * Rebuilds the task manager's process list, adds package data to each entry, sorts it and redraws
 * the detail panel for the selected pid. It reposts itself on the fragment's handler every second,
 * so refreshList and the fragment lifecycle control the loop by removing and posting it. Entries
 * and selection live in the fragment and are shared with the click listeners.
 */
package nl.evbezo.hardwareinfo;

import android.app.ActivityManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.Collections;
import java.util.List;

import nl.evbezo.hardwareinfofree.R;

class ProcessRefreshTask implements Runnable{
final TaskManagerFragment fragment;

ProcessRefreshTask(TaskManagerFragment frag)
{
	fragment = frag;
}

public void run() {

	fragment.processes.clear();

	List piList = fragment.activityManager.getRunningAppProcesses();

	for (ActivityManager.RunningAppProcessInfo pi : (List<ActivityManager.RunningAppProcessInfo>) piList) {

		ApplicationInfo appInfo = null;

		try {
			appInfo = fragment.packageManager.getApplicationInfo(fragment.stripProcessSuffix(pi.processName), 0);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// A process counts as system if its package has FLAG_SYSTEM or its name contains
		// "android." or "com.google"; such entries are kept only while showSystem is on.
		if ((appInfo != null && ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0))
				|| pi.processName.contains("android.") || pi.processName.contains("com.google")) {

			if (fragment.showSystem)
				fragment.processes.add(new ProcessEntry(pi, 2));

		} else {
			fragment.processes.add(new ProcessEntry(pi, 1));
		}

	}

	for (ProcessEntry entry : (List<ProcessEntry>) fragment.processes) {

		ApplicationInfo appInfo = null;

		try {
			appInfo = fragment.packageManager.getApplicationInfo(
					fragment.stripProcessSuffix(entry.processInfo.processName),
					PackageManager.GET_META_DATA);
		} catch (Exception ex) {
		}

		entry.appInfo = appInfo;

		try {
			if (appInfo == null) {
				entry.icon = null;
			} else {
				entry.icon = fragment.packageManager
						.getApplicationIcon(fragment.stripProcessSuffix(entry.processInfo.processName));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// The label starts empty so that a failed lookup, including one with no app info, leaves
		// "" rather than null for sorting by label.
		entry.label = "";

		try {
			entry.label = fragment.packageManager.getApplicationLabel(appInfo)
					.toString();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	Collections.sort(fragment.processes, new ProcessComparator(this));

	fragment.adapter.notifyDataSetChanged();

	fragment.selectedProcess = null;

	for (ProcessEntry entry : (List<ProcessEntry>) fragment.processes) {
		if (entry.processInfo.pid == fragment.selectedPid) {
			fragment.selectedProcess = entry;
		}
	}

	if (fragment.selectedProcess != null) {
		fragment.processNameView.setText(fragment.selectedProcess.label);
		fragment.processPackView
				.setText(fragment.selectedProcess.processInfo.processName);
        fragment.processIconView
        		.setImageDrawable(fragment.selectedProcess.icon);
		// Only user apps (kind 1) can be stopped; settings stay enabled for any selected entry.
		fragment.stopButton.setEnabled(fragment.selectedProcess.kind == 1);
		fragment.settingsButton.setEnabled(true);
	} else {
		// The selected pid is gone from the list or filtered out, so the selection is reset to -1
		// and both buttons are disabled.
		fragment.selectedPid = -1;
		fragment.processNameView.setText(fragment
				.getString(R.string.taskmanager_noprocess));
		fragment.processPackView.setText("");
        fragment.processIconView.setImageDrawable(null);
		fragment.stopButton.setEnabled(false);
		fragment.settingsButton.setEnabled(false);
	}

	fragment.handler.postDelayed(this, 1000);

}
}
