// Stand-in for Google Mobile Ads' interstitial: there is no ad service here, so no ad ever loads
// and isLoaded() is always false.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {}

    public void setAdUnitId(String adUnitId) {}

    public void loadAd(AdRequest adRequest) {}

    public boolean isLoaded() {
        // This stub always returns false. The library returns true once an ad has loaded.
        return false;
    }

    public void show() {}

    public void setAdListener(AdListener adListener) {}
}
