/*
 * Stand-in for the ad service's listener class (no ad network here): only the members that
 * nl.evbezo.hardwareinfo.MainAdListener overrides and calls through super.
 */
package com.google.android.gms.ads;

public class AdListener {

    /** An ad was loaded. */
    public void onAdLoaded() {
    }

    /** Loading an ad failed with the given error code. */
    public void onAdFailedToLoad(int errorCode) {
    }
}
