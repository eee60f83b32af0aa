/*
 * Stand-in for the ad service's banner view (no ad network here): an empty view that the
 * activity_main layout inflates. Every load fails, as it would with no network, and tells its
 * listener so; it shows no ads.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    /** The error code of a load that failed for want of a network. */
    static final int ERROR_NETWORK = 2;

    private AdListener listener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        if (listener != null) {
            listener.onAdFailedToLoad(ERROR_NETWORK);
        }
    }

    /** There is nothing to pause. */
    public void pause() {
    }

    /** There is nothing to resume. */
    public void resume() {
    }
}
