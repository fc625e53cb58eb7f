// Stand-in for Google Mobile Ads' AdRequest: no ad service here, so a request carries nothing.
package com.google.android.gms.ads;

/** An empty ad request. */
public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
