// Stand-in for Google AdMob (com.google.android.gms.ads), an ad service not rebuilt here.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context) {
    }
}
