// Stand-in for the Google Mobile Ads SDK, which is not served here; ad services are not rebuilt.
package com.google.android.gms.ads;

/** Ad events; no ad ever loads, so onAdLoaded is never called. */
public class AdListener {
    public void onAdLoaded() {
    }
}
