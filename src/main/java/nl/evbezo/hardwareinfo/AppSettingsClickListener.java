/*
 * Opens the system app-details settings page for the process selected in the task manager, by
 * package name; with no selection the click is only logged.
 */
package nl.evbezo.hardwareinfo;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class AppSettingsClickListener implements View.OnClickListener {
final TaskManagerFragment fragment;

AppSettingsClickListener(TaskManagerFragment frag)
{
	fragment = frag;
}
@Override
public void onClick(View v) {

	fragment.logger.logEvent("show settings");

	/* Open the system settings page of that app */
	try {

		if (fragment.selectedProcess != null) {

			Intent intent = new Intent(
					android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			// The part after the last colon is dropped, so "com.example.app:remote" becomes
			// "package:com.example.app".
			intent.setData(Uri
					.parse("package:"
							+ fragment.stripProcessSuffix(fragment.selectedProcess.processInfo.processName)));
			fragment.startActivity(intent);

		}
	} catch (Exception e) {
		e.printStackTrace();
		fragment.logger.logEvent(e.getMessage());
	}

}

}
