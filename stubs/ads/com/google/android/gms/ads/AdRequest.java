/*
 * Stand-in for the ad service's request class (no ad network here): the constant and the builder
 * calls that nl.evbezo.hardwareinfo.MainActivity makes. A request carries nothing, as no network
 * gets it.
 */
package com.google.android.gms.ads;

public class AdRequest {

    /** The device that MainActivity names as a test device. */
    public static final String DEVICE_ID_EMULATOR = "emulator";

    public static class Builder {

        /** Names a test device. */
        public Builder addTestDevice(String device) {
            return this;
        }

        /** Builds the request. */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
