/*
 * Sets from the checkbox whether system processes are listed, and rebuilds the list at once.
 */
package nl.evbezo.hardwareinfo;

import android.widget.CompoundButton;

class SystemAppsToggleListener implements CompoundButton.OnCheckedChangeListener {
final TaskManagerFragment fragment;

SystemAppsToggleListener(TaskManagerFragment frag)
{
	fragment = frag;
}

@Override
public void onCheckedChanged(CompoundButton buttonView,
		boolean isChecked) {

	fragment.logger.logEvent("toggled system apps");

	fragment.showSystem = buttonView.isChecked();
	fragment.refreshList();

}
}
