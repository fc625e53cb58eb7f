/*
 * Loads one native ad through the Google Mobile Ads `AdLoader` with the unit id from string
 * resources. It inflates `R.layout.ad_unified`, binds the ad's assets and puts the result in the
 * given `FrameLayout`, replacing whatever was there. A single static `nativeAd` holds the current
 * ad: each new load destroys the previous one, and `onDestroy` releases the last. The context
 * passed in must be an `Activity`, because the inflater is obtained by casting it.
 */
package com.bramerel.editor.change.background.photo.activity;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.bramerel.editor.change.background.photo.R;

import java.util.List;

public class NativeAdvanceHelper {
    public static String TAG = "Ads_123";
    /**
     * One live ad is shared by every caller, since this field is static; a load into any frame
     * replaces it.
     */
    public static UnifiedNativeAd nativeAd;

    public static void loadAd(final Context mContext, final FrameLayout frameLayout) {

        AdLoader.Builder builder = new AdLoader.Builder(mContext, mContext.getString(R.string.nativead_unit_id));

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // The previous ad is destroyed before the reference is overwritten, so it is not
                // left alive unreferenced.
                if (nativeAd != null) {
                    nativeAd.destroy();
                }
                nativeAd = unifiedNativeAd;

                // Inflated with a null parent, so the view gets default layout params when it is
                // added to the frame.
                UnifiedNativeAdView adView = (UnifiedNativeAdView) ((Activity) mContext).getLayoutInflater()
                        .inflate(R.layout.ad_unified, null);
                populateUnifiedNativeAdView(unifiedNativeAd, adView);
                // Any earlier ad view or placeholder in the frame is cleared before the new one is
                // added.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failed load is only logged, and the frame keeps its current contents.
                Log.i(TAG, "onAdFailedToLoad: " + errorCode);
            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    private static void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {

        MediaView mediaView = adView.findViewById(R.id.ad_media);
        ImageView mainImageView = adView.findViewById(R.id.ad_image);

        VideoController vc = nativeAd.getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        // If the ad has video, the `MediaView` shows it and the static image view is hidden;
        // otherwise the first image is shown and the media view is hidden.
        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);

            List<NativeAd.Image> images = nativeAd.getImages();
            // If the ad has an empty image list, the image view is registered but left blank.
            if (images.size() != 0)
                mainImageView.setImageDrawable(images.get(0).getDrawable());
        }

        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // When no icon is supplied, the icon view is hidden rather than left showing a stale
        // drawable.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // Called last, after every asset view has been registered and filled.
        adView.setNativeAd(nativeAd);
    }

    public static void onDestroy() {
        // Destroys the ad but leaves the static reference set, so a later load calls `destroy` on
        // it again before replacing it.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }
}
