/*
 * Maps the chosen sort radio button to sortMode 1, 2 or 3 and re-sorts the list at once.
 */
package nl.evbezo.hardwareinfo;

import android.widget.RadioGroup;

import nl.evbezo.hardwareinfofree.R;

class SortModeChangeListener implements RadioGroup.OnCheckedChangeListener {
final TaskManagerFragment fragment;

SortModeChangeListener(TaskManagerFragment frag)
{
	fragment = frag;
}
@Override
public void onCheckedChanged(RadioGroup group, int checkedId) {
	fragment.logger.logEvent("changed sorting");

	// An unknown button id keeps the current mode, but the list is still refreshed.
	switch (checkedId) {
	case R.id.processSortPid:
		fragment.sortMode = 1;
		break;
	case R.id.processSortName:
		fragment.sortMode = 2;
		break;
	case R.id.processSortPack:
		fragment.sortMode = 3;
		break;
	}

	fragment.refreshList();

}
}
