/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): what an ad reports. The
 * error with details hands on to the one with a code alone.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
        onAdFailedToLoad(loadAdError.getCode());
    }

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
