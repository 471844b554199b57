// Stand-in for Google AdMob's native ad (com.google.android.gms.ads.nativead); none is served.
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
