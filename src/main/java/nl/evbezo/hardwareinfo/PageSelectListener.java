package nl.evbezo.hardwareinfo;

import android.support.v4.view.co;

/**
 * When the user swipes the screen, the right tab must be selected
 */
class PageSelectListener extends co {

    final MainActivity activity;

    PageSelectListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void a(int position) {
        // The swiped page position is used as the tab index, so pages and tabs must keep the same
        // order.
        activity.actionBar = activity.g();
        activity.actionBar.b(position);
    }
}
