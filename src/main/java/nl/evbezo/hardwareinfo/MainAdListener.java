/*
 * Swaps between the ad view and a text placeholder in the main activity: a loaded ad shows the
 * view, and a failed load shows the text instead.
 */
package nl.evbezo.hardwareinfo;

import android.view.View;

import com.google.android.gms.ads.AdListener;

class MainAdListener extends AdListener {

final MainActivity activity;

MainAdListener(MainActivity mainActivity) {
	activity = mainActivity;
}
@Override
public void onAdLoaded() {
	super.onAdLoaded();
	activity.adView.setVisibility(View.VISIBLE);
	activity.adText.setVisibility(View.INVISIBLE);
}

@Override
public void onAdFailedToLoad(int errorCode) {
	super.onAdFailedToLoad(errorCode);	
	activity.adView.setVisibility(View.INVISIBLE);
	activity.adText.setVisibility(View.VISIBLE);
}

}
