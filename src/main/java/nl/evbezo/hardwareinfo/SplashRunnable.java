/*
 * Busy-waits on a background thread until one second after the splash's startTime, then starts
 * MainActivity with the splash's k extra and finishes the splash.
 */
package nl.evbezo.hardwareinfo;

import android.content.Intent;

class SplashRunnable implements Runnable {
	final SplashActivity	activity;

	SplashRunnable(SplashActivity activity) {
		this.activity = activity;
	}

	public void run() {
		while (System.currentTimeMillis() <= this.activity.startTime + 1000) {
		}
		Intent mainActivity = new Intent(this.activity, MainActivity.class);
		// Forwards the key so MainActivity can repeat the same license check.
		mainActivity.putExtra("k", this.activity.getIntent().getStringExtra("k"));
		this.activity.startActivity(mainActivity);
		this.activity.finish();
	}

}
