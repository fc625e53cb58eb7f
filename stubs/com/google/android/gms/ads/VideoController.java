// Stand-in for Google Mobile Ads' VideoController: no ad service here, so ads never hold video.
package com.google.android.gms.ads;

/** Video state of an ad; the stand-in ads have no video. */
public class VideoController {
    /** Accepted for compatibility; with no video the callbacks never fire. */
    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public boolean hasVideoContent() {
        return false;
    }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
