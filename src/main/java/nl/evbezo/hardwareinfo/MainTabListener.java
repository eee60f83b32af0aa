/*
 * Keeps the view pager in step with the action bar tabs; PageSelectListener handles the other
 * direction, from swiped page to tab.
 */
package nl.evbezo.hardwareinfo;

import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;

/**
 * Shows the page of the selected tab.
 */
class MainTabListener implements ActionBar.TabListener {

    final MainActivity activity;

    MainTabListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        // The tab position is used directly as the page index, so tab order must match page order.
        activity.pager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
        // nop
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
        // nop
    }
}
