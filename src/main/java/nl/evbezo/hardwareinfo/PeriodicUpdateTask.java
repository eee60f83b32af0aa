/*
 * Reapplies the stored font size to the activity's content view every 500 ms.
 */
package nl.evbezo.hardwareinfo;

class PeriodicUpdateTask implements Runnable {
    final MainActivity activity;

    PeriodicUpdateTask(MainActivity mainActivity) {
        activity = mainActivity;
    }

    /**
     * The cycle repeats only while activity.runnable refers to this task, since that field, not
     * this object, is what gets posted.
     */
    @Override
    public void run() {

        activity.applyFontSize(activity.getApplicationContext(), activity.findViewById(android.R.id.content));

        /* Schedule the next run */
        activity.handler
            .postDelayed(
    activity.runnable, 500);
    }
}
