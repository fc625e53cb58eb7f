// Stand-in for Google Mobile Ads' NativeAd: no ad service here; only its Image type is used.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

/** Holder of the native-ad image type. */
public abstract class NativeAd {
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
