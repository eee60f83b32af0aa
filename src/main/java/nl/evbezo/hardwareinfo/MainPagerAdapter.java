/*
 * Supplies the three pages of the main ViewPager: position 0 is a DeviceFragment, 1 a
 * SensorFragment and 2 a TaskManagerFragment, each created new when the fragment manager asks for
 * it.
 */
package nl.evbezo.hardwareinfo;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public class MainPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

	public MainPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int pos) {
		switch (pos) {
			case 0:
				return new DeviceFragment();
			case 1:
				return new SensorFragment();
			case 2:
				return new TaskManagerFragment();
			default:
				// Not reached while getCount returns 3, since the pager only asks for positions 0
				// to 2.
				return null;
		}
	}

	@Override
	public int getCount() {
		return 3;
	}

}
