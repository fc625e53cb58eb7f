// Stand-in for Google Mobile Ads' AdListener: no ad service here; callers override the events they need.
package com.google.android.gms.ads;

/** Receives ad events; every event does nothing by default. */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
