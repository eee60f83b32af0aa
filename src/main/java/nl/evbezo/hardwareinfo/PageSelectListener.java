package nl.evbezo.hardwareinfo;

import android.support.v4.view.ViewPager;

/**
 * When the user swipes the screen, the right tab must be selected
 */
class PageSelectListener extends ViewPager.SimpleOnPageChangeListener {

    final MainActivity activity;

    PageSelectListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onPageSelected(int position) {
        // The swiped page position is used as the tab index, so pages and tabs must keep the same
        // order.
        activity.actionBar = activity.getSupportActionBar();
        activity.actionBar.setSelectedNavigationItem(position);
    }
}
