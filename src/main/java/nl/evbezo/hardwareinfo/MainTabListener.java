package nl.evbezo.hardwareinfo;

import android.support.v4.app.af;

/**
 * Shows the page of the selected tab.
 */
class MainTabListener implements android.support.v7.app.e {

    final MainActivity activity;

    MainTabListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void a(android.support.v7.app.d tab, af ft) {
        // Tabs and pages must keep the same order for this to open the matching page.
        activity.pager.setCurrentItem(tab.a());
    }

    @Override
    public void b(android.support.v7.app.d tab, af ft) {
        // nop
    }

    @Override
    public void c(android.support.v7.app.d tab, af ft) {
        // nop
    }
}
