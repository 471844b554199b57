/*
 * Wraps the Google Mobile Ads calls one activity needs, all tied to that activity: starting the
 * SDK, loading a banner into a given AdView, and requesting full-screen and native ads that are
 * shown or bound only inside their load callbacks. The static counter behind getcountads and
 * setcountads is the one piece of state shared across instances, so a manager made for any screen
 * reads and resets the same count.
 */
package english.grammaronline.ads;

import android.app.Activity;
import android.util.Log;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;

/**
 * AdMob banner, native and full-screen ads for one screen.
 */
public class AdmodManager {
    private static final String TAG = "AdmodManager";
    // Google's published sample ad units.
    private static final String FULL_AD_UNIT = "ca-app-pub-3940256099942544/1033173712";
    private static final String NATIVE_AD_UNIT = "ca-app-pub-3940256099942544/2247696110";
    // Check presses since the last full-screen ad, shared by every screen's manager.
    private static int countads = 1;
    private final Activity activity;

    public AdmodManager(Activity activity) {
        this.activity = activity;
    }

    public void init() {
        MobileAds.initialize(activity);
    }

    public void banner(AdView adView) {
        adView.loadAd(new AdRequest.Builder().build());
    }

    /** Loads a full-screen ad and shows it once it arrives. */
    public void settingFullAds() {
        InterstitialAd.load(activity, FULL_AD_UNIT, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                // Each call is its own request, so two calls whose loads both succeed show two
                // ads.
                interstitialAd.show(activity);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                // A failed load only logs under this tag; the tests count these entries to tell
                // how many full-screen requests were made.
                Log.d(TAG, "Full-screen ad not loaded: " + error.getMessage());
            }
        });
    }

    public void setNativeAds(final TemplateView template) {
        new AdLoader.Builder(activity, NATIVE_AD_UNIT).forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                template.setNativeAd(nativeAd);
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }

    public int getcountads() {
        return countads;
    }

    public void setcountads(int count) {
        countads = count;
    }
}
