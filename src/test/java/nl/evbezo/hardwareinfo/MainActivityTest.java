/*
 * Checks MainActivity's shell. Its three action-bar tabs stay in step with the pager in both
 * directions. The ad container swaps between ad view and fallback text as its listener reports
 * loads and failures. The settings round trip starts with request code 1, and a stored font size
 * is pushed to text views by a repeating handler task. Tabs are selected and the looper idled
 * through Host.
 */
package nl.evbezo.hardwareinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import nl.evbezo.hardwareinfofree.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void tabsShowTheirPagesAndSwipedPagesSelectTheirTabs() {
        MainActivity main = Host.startMain(new Intent());
        assertEquals(3, main.getSupportActionBar().getTabCount());
        assertEquals("Sensors", main.getSupportActionBar().getTabAt(1).getText());

        assertTrue(Host.tab(main, 2) instanceof TaskManagerFragment);
        // Selecting a tab moves the pager to the same index, and swiping the pager back below
        // selects tab 0 in turn.
        assertEquals(2, main.pager.getCurrentItem());
        assertTrue(Host.tab(main, 1) instanceof SensorFragment);
        assertEquals(1, main.pager.getCurrentItem());

        main.pager.setCurrentItem(0);
        Host.idle(200);
        assertEquals(0, main.getSupportActionBar().getSelectedNavigationIndex());
        assertTrue(main.pagerAdapter.getItem(0) instanceof DeviceFragment);
    }

    @Test
    public void unlicensedShowsTheAdContainerWithExactlyOneOfAdAndText() {
        // A k extra that is not a valid key leaves the app unlicensed, so the ad container shows.
        MainActivity main = Host.startMain(new Intent().putExtra("k", "a wrong key"));
        assertEquals(View.VISIBLE, main.adContainer.getVisibility());
        // no ad network: the load failed
        assertEquals(View.VISIBLE, main.adText.getVisibility());
        assertEquals(View.INVISIBLE, main.adView.getVisibility());

        // Calling the listener directly plays a successful load. Each result shows one of adView
        // and adText and makes the other invisible, not gone, so it still takes its space.
        main.adListener.onAdLoaded();
        assertEquals(View.VISIBLE, main.adView.getVisibility());
        assertEquals(View.INVISIBLE, main.adText.getVisibility());
        // A failure after a success swaps back to the text; the code 3 is only passed through.
        main.adListener.onAdFailedToLoad(3);
        assertEquals(View.INVISIBLE, main.adView.getVisibility());
        assertEquals(View.VISIBLE, main.adText.getVisibility());
    }

    @Test
    public void settingsStoreBothBarsAndMainReappliesTheFontSizeOnReturn() {
        MainActivity main = Host.startMain(new Intent());
        shadowOf(main).clickMenuItem(R.id.action_settings);
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // Request code 1 is what main must match when the result comes back.
        assertEquals(1, request.requestCode);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, request.intent).setup().get();
        assertEquals("Text size: 100%", text(settings, R.id.textFontIndicator));
        assertEquals("Sensor speed: Normal", text(settings, R.id.textSensorIndicator));

        ((SeekBar) settings.findViewById(R.id.textFontSelector)).setProgress(50);
        ((SeekBar) settings.findViewById(R.id.textSensorSelector)).setProgress(0);
        // Progress 50 shows 125% and stores 20 under fontSize, and sensor progress 0 shows Slow
        // and stores 3 under sensorUpdate. Both are saved as the bars move, before back is
        // pressed.
        assertEquals("Text size: 125%", text(settings, R.id.textFontIndicator));
        assertEquals(20, settings.prefs.getInt("fontSize", 0));
        assertEquals("Sensor speed: Slow", text(settings, R.id.textSensorIndicator));
        assertEquals(3, settings.prefs.getInt("sensorUpdate", 0));

        settings.onBackPressed();
        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        // Delivering RESULT_OK makes main apply the stored 20 px at once.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(settings).getResultIntent());
        assertEquals(20f, main.adText.getTextSize(), 0.01f);
    }

    @Test
    public void theStoredFontSizeReachesEveryTextViewWithinHalfASecondUntilDestroyed() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // prefsEditor is static and shared with main. The commit only changes storage, so the new
        // size must come from main's repeating task within the half second idled next.
        MainActivity.prefsEditor.putInt("fontSize", 12).commit();
        Host.idle(500);
        assertEquals(12f, main.adText.getTextSize(), 0.01f);
        // Device rows are found by their label's string id as tag, and they must get the size too.
        TextView rowValue = (TextView) Host.tab(main, 0).getView().findViewWithTag(R.string.device_model);
        assertEquals(12f, rowValue.getTextSize(), 0.01f);
        controller.destroy();
        // destroy must remove the repeating runnable so it stops touching views after the activity
        // is gone.
        assertFalse(main.handler.hasCallbacks(main.runnable));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
