/*
 * Tries to end the process selected in the task manager; without a selection the click is only
 * logged.
 */
package nl.evbezo.hardwareinfo;

import android.view.View;

class KillTaskClickListener implements View.OnClickListener {
final TaskManagerFragment fragment;

KillTaskClickListener(TaskManagerFragment frag)
{
	fragment = frag;
}

@Override
public void onClick(View v) {

	fragment.logger.logEvent("kill task");

	if (fragment.selectedProcess != null) {
		/* request to stop the process in two ways */

		android.os.Process.killProcess(fragment.selectedProcess.processInfo.pid);

		// This call gets the full process name, suffix included, while the settings listener
		// strips it.
		fragment.activityManager
				.killBackgroundProcesses(fragment.selectedProcess.processInfo.processName);

	}

}
}
