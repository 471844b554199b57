// Stand-in for Meta Audience Network (com.facebook.ads): the answer to a full-screen ad request.
package com.facebook.ads;

public interface InterstitialAdListener {
    void onAdLoaded(Ad ad);

    void onError(Ad ad, AdError error);
}
