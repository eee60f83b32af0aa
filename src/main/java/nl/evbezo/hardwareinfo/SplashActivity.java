/*
 * Launcher splash screen. With no k extra, if the package named in packageName is installed, that
 * package is launched instead and this activity finishes. Otherwise it shows the splash, chooses
 * the title by whether k matches the fingerprint-based key, records startTime and starts a
 * SplashRunnable on a new thread.
 */
package nl.evbezo.hardwareinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import nl.evbezo.hardwareinfofree.R;

public class SplashActivity extends Activity {

	static boolean	licensed	= false;
	long			startTime;
	String			packageName	= "nl.evbezo.hardwareinfo";
	Context			context;

	/**
	 * The package counts as installed when the package manager can look it up;
	 * NameNotFoundException means it is absent.
	 */
	private boolean isPackageInstalled(String packagename, Context context) {
		PackageManager pm = context.getPackageManager();
		final boolean result;
		try {
			pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
			result = true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		return result;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The installed-package check is skipped when a key is present, so a keyed launch always
		// shows the splash.
		if (getIntent().getStringExtra("k") == null && this.isPackageInstalled(this.packageName, this)) {
			Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage(this.packageName);
			this.startActivity(LaunchIntent);
			this.finish();
		} else {
			this.setContentView(R.layout.activity_splash);
			this.context = this;
			licensed = false;
			if (getIntent().getStringExtra("k") != null) {
				if (getIntent().getStringExtra("k").equals(Build.FINGERPRINT + "hwiKey" + String.valueOf(1181))) {
					licensed = true;
				}
			}
			if (licensed) {
				((TextView) this.findViewById(R.id.textLogo)).setText(getString(R.string.app_name_payed));
			} else {
				((TextView) this.findViewById(R.id.textLogo)).setText(getString(R.string.app_name));
			}
			// Must be set before the runnable starts, because it measures its delay from this
			// value.
			this.startTime = System.currentTimeMillis();
			new Thread(new SplashRunnable(this)).start();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
