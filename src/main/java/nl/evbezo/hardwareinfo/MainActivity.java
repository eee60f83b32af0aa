/*
 * Main screen. It installs the crash handler, checks a launch extra to decide whether to hide the
 * ad banner, links a three-page ViewPager to action bar tabs, loads a banner ad, opens the private
 * preferences and schedules a PeriodicUpdateTask after 100 ms. The static prefs, editor and crash
 * handler are set in onCreate, and the other methods use them, so they depend on onCreate having
 * run. The settings screen is started with request code 1; when it returns, the stored font size
 * is applied again to every text view in the content tree.
 */
package nl.evbezo.hardwareinfo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import nl.evbezo.crashreport.CrashHandler;
import nl.evbezo.hardwareinfofree.R;

public class MainActivity extends android.support.v7.app.AppCompatActivity {

    MainPagerAdapter pagerAdapter;
    ViewPager pager;
    ActionBar actionBar;
    TextView adText;
    RelativeLayout adContainer;
    AdView adView;
    AdListener adListener;
    Handler handler;
    Runnable runnable;
    /**
     * Static, so each onCreate overwrites the values left by an earlier instance.
     */
    static SharedPreferences prefs;
    static SharedPreferences.Editor prefsEditor;
    static CrashHandler crashHandler;
    /**
     * True only when the launch intent carried the expected key; when true, the ad container is
     * hidden.
     */
    static boolean licensed = false;

    /**
     * Depth-first walk: it recurses into every ViewGroup and sets each TextView leaf, buttons
     * included, to the stored fontSize in sp, 16 by default. Each call catches its own exceptions,
     * so a failure skips only that view and its subtree.
     */
    void applyFontSize(Context context, View view) {
        try {
            if (view instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) view;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    applyFontSize(context, child);
                }
            } else if (view instanceof TextView) {
                ((TextView) view).setTextSize(prefs.getInt("fontSize", 16));
                view.invalidate();
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onActivityResult(int callerCode, int returnCode, Intent returnData) {
        crashHandler.logEvent("activity result");
        // Only request code 1, the settings screen, triggers reapplying the font size and a
        // relayout; other codes are only logged.
        switch (callerCode) {
            case 1:
                crashHandler.logEvent("reload settings");
                applyFontSize(this, this.findViewById(android.R.id.content));
                this.findViewById(android.R.id.content).invalidate();
                this.findViewById(android.R.id.content).requestLayout();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created first so the startup events land in any later report; the constructor also
        // installs it as the default uncaught-exception handler.
        crashHandler = new CrashHandler(this, true);
        crashHandler.logEvent("main started");

        licensed = false;
        if (this.getIntent().getStringExtra("k") != null) {
            crashHandler.logEvent("key found");
            // Matches only the device's build fingerprint followed by a fixed suffix; a missing or
            // different value leaves licensed false.
            if (this.getIntent().getStringExtra("k").equals(Build.FINGERPRINT + "hwiKey" + String.valueOf(1181))) {
                crashHandler.logEvent("key accepted");
                licensed = true;
            }
        }
        // Must precede every findViewById below, which look up views in this layout.
        this.setContentView(R.layout.activity_main);

        if (licensed) {
            ((this.findViewById(R.id.adcontainer))).setVisibility(View.GONE);
        } else {
            ((this.findViewById(R.id.adcontainer))).setVisibility(View.VISIBLE);
        }


        // Adapter positions 0 to 2 correspond to the three tabs added below in the same order.
        this.pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        this.pager = (ViewPager) findViewById(R.id.pager);
        this.pager.setOnPageChangeListener(new PageSelectListener(this));
        this.pager.setAdapter(this.pagerAdapter);

        this.actionBar = getSupportActionBar();
        this.actionBar.setLogo(R.drawable.logo_trans);
        this.actionBar.setDisplayShowTitleEnabled(false);
        this.actionBar.setDisplayShowHomeEnabled(true);
        this.actionBar.setDisplayUseLogoEnabled(true);
        // Tabs are added in the adapter's page order (device, sensor, task manager), so tab index
        // N names the page at position N.
        this.actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        MainTabListener tabListener = new MainTabListener(this);
        this.actionBar.addTab(this.actionBar.newTab().setText(getString(R.string.tab_device)).setTabListener(tabListener));
        this.actionBar.addTab(this.actionBar.newTab().setText(getString(R.string.tab_sensor)).setTabListener(tabListener));
        this.actionBar.addTab(this.actionBar.newTab().setText(getString(R.string.tab_taskmanager)).setTabListener(tabListener));

        this.adContainer = (RelativeLayout) findViewById(R.id.adcontainer);
        this.adText = (TextView) findViewById(R.id.adtext);
        this.adView = (AdView) findViewById(R.id.adview);
        this.adListener = new MainAdListener(this);
        this.adView.setAdListener(this.adListener);
        // Emulators are registered as test devices, so they receive test ads.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build();
        // The ad is requested even when licensed; in that case only its container is hidden.
        this.adView.loadAd(adRequest);

        // Must be set before applyFontSize below, which reads the fontSize preference from it.
        MainActivity.prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        MainActivity.prefsEditor = MainActivity.prefs.edit();

        this.runnable = new PeriodicUpdateTask(this);
        this.handler = new Handler();
        // First run 100 ms after creation; onDestroy removes any pending post of the same
        // runnable.
        this.handler.postDelayed(this.runnable, 100);

        applyFontSize(this.getApplicationContext(), this.findViewById(android.R.id.content));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes queued posts of the task so it does not run after the activity is destroyed.
        this.handler.removeCallbacks(this.runnable);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            case R.id.action_settings:
                // Request code 1 is what onActivityResult checks to reload settings.
                startActivityForResult(new Intent(this, SettingsActivity.class), 1);
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    public void onPause() {
        super.onPause();
        crashHandler.logEvent("main pause");

        // The ad view is paused and resumed together with the activity.
        this.adView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        crashHandler.logEvent("main resume");

        this.adView.resume();

    }

}
