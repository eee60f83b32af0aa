/*
 * Orders process entries by the fragment's sortMode, read at each comparison: 1 by pid, 2 by
 * label, 3 by process name, the last two ignoring case.
 */
package nl.evbezo.hardwareinfo;

import java.util.Comparator;

class ProcessComparator implements Comparator {
final ProcessRefreshTask refresher;

ProcessComparator(ProcessRefreshTask refresher)
{
	this.refresher = refresher;
}

public int compareByMode(ProcessEntry one, ProcessEntry two) {

	int retValue = 0;

	switch (refresher.fragment.sortMode) {
	case 1:
		retValue = one.processInfo.pid - two.processInfo.pid;
		break;
	case 2:
		retValue = one.label.compareToIgnoreCase(two.label);
		break;
	case 3:
		retValue = one.processInfo.processName.compareToIgnoreCase(two.processInfo.processName);
		break;
	}
	// Any other mode returns 0 for every pair, so the sort keeps the existing order.
	return retValue;
}

public int compare(Object first, Object second) {
	return compareByMode((ProcessEntry) first, (ProcessEntry) second);
}

}
