package english.grammaronline.ads;

import android.app.Activity;
import android.util.Log;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

/**
 * Audience Network banner and full-screen ads for one screen.
 */
public class FaceBookManager {
    private static final String TAG = "FaceBookManager";
    private final Activity activity;

    public FaceBookManager(Activity activity) {
        this.activity = activity;
    }

    /** Puts a banner for the placement in the container, in place of any earlier one. */
    public void banner(LinearLayout container, String placementId) {
        AdView adView = new AdView(activity, placementId, AdSize.BANNER_HEIGHT_50);
        container.removeAllViews();
        container.addView(adView);
        adView.loadAd();
    }

    /** Loads a full-screen ad and shows it once it arrives. */
    public void facebookFull(String placementId) {
        final InterstitialAd interstitialAd = new InterstitialAd(activity, placementId);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                interstitialAd.show();
            }

            @Override
            public void onError(Ad ad, AdError error) {
                Log.d(TAG, "Full-screen ad not loaded: " + error.getErrorMessage());
            }
        });
        interstitialAd.loadAd();
    }
}
