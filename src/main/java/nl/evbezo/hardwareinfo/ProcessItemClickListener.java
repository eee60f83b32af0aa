/*
 * Selects the tapped process by pid and refreshes the list at once.
 */
package nl.evbezo.hardwareinfo;

import android.view.View;
import android.widget.AdapterView;

class ProcessItemClickListener implements AdapterView.OnItemClickListener {
final TaskManagerFragment fragment;

ProcessItemClickListener(TaskManagerFragment frag)
{
	fragment = frag;
}

@Override
public void onItemClick(AdapterView parent, View view, int position,
		long id) {

	fragment.logger.logEvent("clicked item");

	ProcessEntry entry = (ProcessEntry) fragment.processes
			.get(position);

	// The pid is kept rather than the entry, because each refresh rebuilds the list and looks the
	// entry up again by pid.
	fragment.selectedPid = entry.processInfo.pid;
	fragment.refreshList();
}
}
