// Stand-in for Google Mobile Ads: ad event callbacks with empty defaults.
package com.google.android.gms.ads;

/**
 * The SDK class also has onAdClicked, onAdOpened and onAdClosed.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
